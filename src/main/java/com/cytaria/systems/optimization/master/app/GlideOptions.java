package com.cytaria.systems.optimization.master.app;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's option type, in which GlideRequests keeps its default request options.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
