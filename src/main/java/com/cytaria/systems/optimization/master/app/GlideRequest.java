/*
 * A typed request builder that only passes Glide, its request manager, the result class and a
 * context up to Glide's RequestBuilder. Its package-private constructor means only code in this
 * package can create one.
 */
package com.cytaria.systems.optimization.master.app;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The app's request type, which GlideRequests hands out for every typed request.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
