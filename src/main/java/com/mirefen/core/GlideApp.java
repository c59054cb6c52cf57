/*
 * Static entry point that forwards each call to the Glide library singleton. The with() overloads
 * cast the returned request manager to GlideRequests, so call sites get builders typed as
 * GlideRequest; the cast succeeds only when Glide is configured to create that manager type.
 */
package com.mirefen.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * The Glide library api.
 *
 * <p>Delegates to the Glide library and returns {@link GlideRequests} request managers.
 */
@SuppressWarnings("unused")
public final class GlideApp {
  /**
   * Private so the class is used only through its static methods.
   */
  private GlideApp() { }

  public static File getPhotoCacheDir(Context context) {
    return com.bumptech.glide.Glide.getPhotoCacheDir(context);
  }

  public static File getPhotoCacheDir(Context context, String cacheName) {
    return com.bumptech.glide.Glide.getPhotoCacheDir(context, cacheName);
  }

  public static com.bumptech.glide.Glide get(Context context) {
    return com.bumptech.glide.Glide.get(context);
  }

  /**
   * Replaces the global instance directly; the overload taking a GlideBuilder builds it from
   * options instead.
   */
  @Deprecated
  public static void init(com.bumptech.glide.Glide glide) {
    com.bumptech.glide.Glide.init(glide);
  }

  public static void init(Context context, GlideBuilder builder) {
    com.bumptech.glide.Glide.init(context, builder);
  }

  public static void enableHardwareBitmaps() {
    com.bumptech.glide.Glide.enableHardwareBitmaps();
  }

  public static void tearDown() {
    com.bumptech.glide.Glide.tearDown();
  }

  /**
   * Requests follow the lifetime of the given context; for an application context they last for
   * the whole process.
   */
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) com.bumptech.glide.Glide.with(context);
  }


  @Deprecated
  public static GlideRequests with(@NonNull Activity activity) {
    return (GlideRequests) com.bumptech.glide.Glide.with(activity);
  }

  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) com.bumptech.glide.Glide.with(activity);
  }


  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
  }
  @Deprecated
  public static GlideRequests with(@NonNull android.app.Fragment fragment) {
    return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
  }


  /**
   * Finds the fragment or activity that holds the view and scopes the request to it.
   */
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) com.bumptech.glide.Glide.with(view);
  }
}
