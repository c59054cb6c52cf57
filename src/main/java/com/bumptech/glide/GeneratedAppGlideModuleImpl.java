/*
 * Connects Glide's start-up to the app's module. Three hooks Glide calls (options, component
 * registration and the manifest-parsing flag) go to one com.mirefen.core.Glide instance built in
 * the constructor. No library modules are excluded, and the request manager factory builds
 * GlideRequests, so with calls return that subclass.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.mirefen.core.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide looks up by this name: it applies the app's module, com.mirefen.core.Glide, and
 * makes GlideRequests the request manager of every with call.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final com.mirefen.core.Glide appGlideModule;

  /**
   * The Context argument is not used here.
   */
  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new com.mirefen.core.Glide();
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
    return Collections.emptySet();
  }

  @NonNull
  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // The constructor reference matches the factory's build signature (glide, lifecycle, treeNode,
    // context).
    return GlideRequests::new;
  }
}
