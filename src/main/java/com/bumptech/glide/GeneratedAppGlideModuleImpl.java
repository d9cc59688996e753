/*
 * Connects Glide's startup to the app's own module. The constructor builds one XTMyhGlideModule,
 * and Glide's calls to apply options, register components and check manifest parsing go straight
 * to it. No modules are excluded, and the request manager factory makes every manager a
 * GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.cytaria.systems.optimization.master.app.GlideRequests;
import com.cytaria.systems.optimization.master.app.XTMyhGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide looks up by name for the app's module (Glide's annotation processor would write
 * it): it hands on XTMyhGlideModule's options and makes every RequestManager a GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Made once per instance and used for every delegated call, so options and components come
     * from the same module object.
     */
    private final XTMyhGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new XTMyhGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no module. isManifestParsingEnabled from the app module decides
        // whether manifest modules are read at all.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Returns a new factory object on each call. Each build passes Glide's lifecycle, tree
        // node and context unchanged to GlideRequests.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode,
                                        @NonNull Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
