/*
 * Request builder that narrows every fluent option of Glide's RequestBuilder to return
 * GlideRequest<TranscodeType>, so chains started from GlideRequests keep this type to the end.
 * Each override only calls the base method and casts the result; the cast holds because the base
 * methods return this builder or a clone of it, and a clone keeps the runtime class. The two
 * constructors either start a fresh builder for a request manager or copy another builder's state
 * under a new result type.
 */
package com.mirefen.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * The request builder that will be used to build a request to load a resource.
 *
 * @param <TranscodeType> The type of resource that will be transcoded from the decoded and
 *                        transformed unencoded resource.
 */
@SuppressWarnings("unused")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Copies the model and options of another builder while switching the result type;
   * getDownloadOnlyRequest uses it to retarget the current request to File.
   */
  GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Starts an empty builder bound to the request manager that will track its requests.
   */
  GlideRequest(@NonNull com.bumptech.glide.Glide glide, @NonNull RequestManager requestManager,
      Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  @CheckResult
  protected GlideRequest<File> getDownloadOnlyRequest() {
    // Keeps the current model and options but yields the cached File, applying the base class's
    // download-only options on top.
    return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>sizeMultiplier(float value) {
    // The base class rejects values outside 0 to 1 with an IllegalArgumentException; 0.5 asks for
    // half the target size.
    return  (GlideRequest<TranscodeType>) super.sizeMultiplier(value);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>useUnlimitedSourceGeneratorsPool(boolean flag) {
    return  (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>useAnimationPool(boolean flag) {
    return  (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>onlyRetrieveFromCache(boolean flag) {
    // When true, the load fails instead of fetching from the source if the resource is in no
    // cache.
    return  (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>diskCacheStrategy( DiskCacheStrategy strategy) {
    return  (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>priority( Priority priority) {
    return  (GlideRequest<TranscodeType>) super.priority(priority);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>placeholder( Drawable drawable) {
    return  (GlideRequest<TranscodeType>) super.placeholder(drawable);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>placeholder(@DrawableRes int resourceId) {
    return  (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>fallback( Drawable drawable) {
    // The fallback is shown when the model is null, while error below is shown when a load fails.
    return  (GlideRequest<TranscodeType>) super.fallback(drawable);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>fallback(@DrawableRes int resourceId) {
    return  (GlideRequest<TranscodeType>) super.fallback(resourceId);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>error( Drawable drawable) {
    return  (GlideRequest<TranscodeType>) super.error(drawable);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>error(@DrawableRes int resourceId) {
    return  (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>theme( Resources.Theme theme) {
    return  (GlideRequest<TranscodeType>) super.theme(theme);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>skipMemoryCache(boolean flag) {
    // Skips only the memory cache; disk caching is set separately through diskCacheStrategy.
    return  (GlideRequest<TranscodeType>) super.skipMemoryCache(flag);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>override(int width, int height) {
    // Fixes the decoded size in pixels instead of using the target's measured size; override(size)
    // uses one value for width and height.
    return  (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>override(int size) {
    return  (GlideRequest<TranscodeType>) super.override(size);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>signature( Key key) {
    return  (GlideRequest<TranscodeType>) super.signature(key);
  }

  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType>set( Option<Y> option, Y y) {
    // The shared type Y ties each option to a value of its own type at compile time.
    return  (GlideRequest<TranscodeType>) super.set(option, y);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>decode( Class<?> clazz) {
    return  (GlideRequest<TranscodeType>) super.decode(clazz);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>encodeFormat( Bitmap.CompressFormat format) {
    // Format used when transformed bitmaps are written to the disk cache.
    return  (GlideRequest<TranscodeType>) super.encodeFormat(format);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>encodeQuality(int value) {
    return  (GlideRequest<TranscodeType>) super.encodeQuality(value);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>frame( @IntRange( from = 0) long value) {
    // Selects the video frame at the given time in microseconds; the annotation documents that it
    // must not be negative.
    return  (GlideRequest<TranscodeType>) super.frame(value);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>format( DecodeFormat format) {
    return  (GlideRequest<TranscodeType>) super.format(format);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>disallowHardwareConfig() {
    // Keeps decoded bitmaps in a software config, so their pixels can be read or drawn to a
    // software canvas.
    return  (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>downsample( DownsampleStrategy strategy) {
    // Chooses how the source is scaled down toward the target size while decoding.
    return  (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>timeout(int value) {
    // Timeout in milliseconds for loads that go over HTTP.
    return  (GlideRequest<TranscodeType>) super.timeout(value);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>optionalCenterCrop() {
    // Optional transformations are skipped for resource types that have no matching
    // transformation, while the non-optional ones such as centerCrop below make such a load fail.
    return  (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>centerCrop() {
    return  (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>optionalFitCenter() {
    return  (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>fitCenter() {
    return  (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>optionalCenterInside() {
    return  (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>centerInside() {
    return  (GlideRequest<TranscodeType>) super.centerInside();
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>optionalCircleCrop() {
    return  (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>circleCrop() {
    return  (GlideRequest<TranscodeType>) super.circleCrop();
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>transform( Transformation<Bitmap> transformation) {
    return  (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  @SuppressWarnings({"unchecked", "varargs"})
  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>transform( Transformation<Bitmap>... transformations) {
    // Applies all given transformations in order as one combined transformation.
    return  (GlideRequest<TranscodeType>) super.transform(transformations);
  }

  @SuppressWarnings({"unchecked", "varargs"})
  @CheckResult
  @Override
  @Deprecated
  public  GlideRequest<TranscodeType>transforms( Transformation<Bitmap>... transformations) {
    // Same effect as transform with several arguments.
    return  (GlideRequest<TranscodeType>) super.transforms(transformations);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>optionalTransform( Transformation<Bitmap> transformation) {
    return  (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
  }

  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType>optionalTransform( Class<Y> clazz,  Transformation<Y> transformation) {
    // The Class argument picks which decoded resource type the transformation applies to.
    return  (GlideRequest<TranscodeType>) super.optionalTransform(clazz, transformation);
  }

  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType>transform( Class<Y> clazz,  Transformation<Y> transformation) {
    return  (GlideRequest<TranscodeType>) super.transform(clazz, transformation);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>dontTransform() {
    return  (GlideRequest<TranscodeType>) super.dontTransform();
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>dontAnimate() {
    return  (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  @Override
  public  GlideRequest<TranscodeType>lock() {
    // Freezes the options: later changes throw unless autoClone is called, which makes each change
    // act on a copy instead.
    return  (GlideRequest<TranscodeType>) super.lock();
  }

  @Override
  public  GlideRequest<TranscodeType>autoClone() {
    return  (GlideRequest<TranscodeType>) super.autoClone();
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>apply( BaseRequestOptions<?> options) {
    // Merges the given options into this builder; values set there replace the ones set here.
    return  (GlideRequest<TranscodeType>) super.apply(options);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>transition( TransitionOptions<?, ? super TranscodeType> options) {
    return  (GlideRequest<TranscodeType>) super.transition(options);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>listener( RequestListener<TranscodeType> listener) {
    // Replaces any listeners already set, while addListener below keeps them and appends.
    return  (GlideRequest<TranscodeType>) super.listener(listener);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>addListener( RequestListener<TranscodeType> listener) {
    return  (GlideRequest<TranscodeType>) super.addListener(listener);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>error( RequestBuilder<TranscodeType> builder) {
    // The given request starts only if this one fails.
    return  (GlideRequest<TranscodeType>) super.error(builder);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>error( Object object) {
    return  (GlideRequest<TranscodeType>) super.error(object);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>thumbnail( RequestBuilder<TranscodeType> builder) {
    // Runs the given request alongside this one and shows its result until the full one is ready.
    return  (GlideRequest<TranscodeType>) super.thumbnail(builder);
  }

  @SafeVarargs
  @SuppressWarnings({"unchecked", "varargs"})
  @CheckResult
  @Override
  public final  GlideRequest<TranscodeType>thumbnail( RequestBuilder<TranscodeType>... builders) {
    // Final because Java allows @SafeVarargs here only on final, static or private methods.
    return  (GlideRequest<TranscodeType>) super.thumbnail(builders);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>thumbnail( List<RequestBuilder<TranscodeType>> builders) {
    return  (GlideRequest<TranscodeType>) super.thumbnail(builders);
  }

  @CheckResult
  @Override
  @Deprecated
  public  GlideRequest<TranscodeType>thumbnail( float value) {
    // Loads the same model scaled by this factor, between 0 and 1, as a thumbnail.
    return  (GlideRequest<TranscodeType>) super.thumbnail(value);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>load( Object object) {
    // The runtime class of the model decides which registered loader fetches it.
    return  (GlideRequest<TranscodeType>) super.load(object);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>load( Bitmap bitmap) {
    return  (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>load( Drawable drawable) {
    return  (GlideRequest<TranscodeType>) super.load(drawable);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>load( String string) {
    return  (GlideRequest<TranscodeType>) super.load(string);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>load( Uri uri) {
    return  (GlideRequest<TranscodeType>) super.load(uri);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>load( File file) {
    return  (GlideRequest<TranscodeType>) super.load(file);
  }

  @CheckResult
  @SuppressWarnings("CheckResult")
  @Override
  public  GlideRequest<TranscodeType>load(@RawRes @DrawableRes @Nullable Integer resourceId) {
    // Null is accepted; a null model shows the fallback, or the error drawable when no fallback is
    // set.
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  @CheckResult
  @Override
  @Deprecated
  public  GlideRequest<TranscodeType>load( URL url) {
    return  (GlideRequest<TranscodeType>) super.load(url);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>load( byte[] bytes) {
    // The byte array is decoded directly as image data.
    return  (GlideRequest<TranscodeType>) super.load(bytes);
  }

  @CheckResult
  @Override
  public  GlideRequest<TranscodeType>clone() {
    // Copies the builder so one base request can be turned into several without affecting the
    // others.
    return  (GlideRequest<TranscodeType>) super.clone();
  }
}
