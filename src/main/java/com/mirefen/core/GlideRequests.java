/*
 * RequestManager subclass whose as override returns the typed GlideRequest, so chains begun
 * through it, such as asBitmap, stay GlideRequest. GeneratedAppGlideModuleImpl's factory creates
 * it through the public four-argument constructor.
 */
package com.mirefen.core;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The request manager that {@link GlideApp#with} hands out; every load it starts is a
 * {@link GlideRequest}.
 */
public class GlideRequests extends RequestManager {
  public GlideRequests(@NonNull com.bumptech.glide.Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  @NonNull
  @CheckResult
  public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
    // glide and context are the protected fields inherited from RequestManager.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }
}
