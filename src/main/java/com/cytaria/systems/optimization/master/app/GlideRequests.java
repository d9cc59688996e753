/*
 * Narrows Glide's RequestManager so that every request builder it hands out is typed as
 * GlideRequest and every default options object it stores is a GlideOptions. The as() override is
 * the one place that constructs a GlideRequest; the superclass's asBitmap, asGif, asDrawable,
 * asFile, downloadOnly, download and load methods all build their requests through as(), so the
 * overrides here only cast the superclass result. Methods that return the manager itself are cast
 * to GlideRequests so calls can be chained without losing the subtype.
 */
package com.cytaria.systems.optimization.master.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.File;
import java.net.URL;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {
    public GlideRequests(@NonNull Glide glide,
                  @NonNull Lifecycle lifecycle,
                  @NonNull RequestManagerTreeNode treeNode,
                  @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void setRequestOptions(@NonNull RequestOptions toSet) {
        // RequestManager passes its defaults through here; a plain RequestOptions is copied onto a
        // fresh GlideOptions with apply, so the stored defaults keep the GlideOptions type, while
        // a GlideOptions is stored as it is.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
        // The cast holds because RequestManager returns itself from this method, so the caller
        // gets back this same GlideRequests.
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Creating the GlideRequest here is what makes the casts in the methods below valid, since
        // each superclass builder reaches this factory; for example asBitmap() becomes
        // as(Bitmap.class) plus bitmap decode options.
        return new GlideRequest<ResourceType>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // Merges the given options into the current defaults, whereas setDefaultRequestOptions
        // below replaces them outright.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        // Equivalent to downloadOnly().load(model), so the request yields a File rather than a
        // decoded image.
        return (GlideRequest<File>) super.download(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<File> downloadOnly() {
        // Builds an as(File.class) request with Glide's download-only options, so a load on it
        // fetches the source data into the disk cache and hands back its File.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Every load overload is asDrawable().load(...), so the model type only decides which
        // loader Glide picks; the resource type stays Drawable.
        return (GlideRequest<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @CheckResult
    @Override
    @Deprecated
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Overrides the deprecated superclass overload and, unlike the others, carries no
        // @NonNull.
        return (GlideRequest<Drawable>) super.load(url);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
        // Accepts either a drawable or a raw resource id, as the two annotations allow.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }
}
