/*
 * Wraps Fresco's drawee API so screens can show a URL in a SimpleDraweeView with one call. Each
 * display variant builds a GenericDraweeHierarchy, usually starting from getBuilder with the
 * placeholder and failure resources fixed at construction. It then either sets the URI directly or
 * attaches a built controller for retry, listeners, animation or progressive decoding. A single
 * instance is shared through getInstance, and the cache-clearing methods forward to the global
 * Fresco image pipeline. Most methods turn a null URL into an empty string before parsing.
 */
package com.ts.frescouse.loader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ts.frescouse.widget.BitmapFailureDrawable;

public class ImageLoader {
    private Context context;
    /**
     * Default placeholder, failure and retry resource ids; 0 means none, and getBuilder and
     * displayRetry skip a zero id.
     */
    private int placeholderResId;
    private int failureResId;
    private int retryResId;

    /**
     * Volatile so a thread that reads a non-null reference also sees the fields the constructor
     * wrote.
     */
    private static volatile ImageLoader instance = null;

    private ImageLoader(Context context, int placeholderResId, int failureResId, int retryResId) {
        this.context = context;
        this.placeholderResId = placeholderResId;
        this.failureResId = failureResId;
        this.retryResId = retryResId;
    }

    /**
     * Double-checked locking: only the first call creates the loader, so the context and resource
     * ids passed on later calls are ignored. The unlocked first read avoids taking the lock once
     * the instance exists.
     */
    public static ImageLoader getInstance(Context context, int placeholderResId, int failureResId, int retryResId) {
        ImageLoader img = instance;
        if (instance == null) {
            synchronized (ImageLoader.class) {
                img = instance;
                if (instance == null) {
                    img = new ImageLoader(context, placeholderResId, failureResId, retryResId);
                    instance = img;
                }
            }
        }
        return img;
    }

    public void clearAllCaches() {
        Fresco.getImagePipeline().clearCaches();
    }

    /**
     * A null URL is replaced by an empty string so Uri.parse is never handed null; the same guard
     * recurs in the other per-URL clearing methods.
     */
    public void clearAllCaches(String url) {
        if (url == null) url = "";
        Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
    }

    public void clearDiskCaches() {
        Fresco.getImagePipeline().clearDiskCaches();
    }

    public void clearDiskCaches(String url) {
        if (url == null) url = "";
        Fresco.getImagePipeline().evictFromDiskCache(Uri.parse(url));
    }

    public void clearMemoryCaches() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    public void clearMemoryCaches(String url) {
        if (url == null) url = "";
        Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(url));
    }

    /**
     * Rebuilds the hierarchy from the default resources on every call, replacing whatever look the
     * view had before.
     */
    public void display(SimpleDraweeView imageView, String url) {
        GenericDraweeHierarchyBuilder builder = getBuilder();
        imageView.setHierarchy(builder.build());
        if (url == null) url = "";
        imageView.setImageURI(Uri.parse(url));
    }

    public void display(SimpleDraweeView imageView, String url, int placeholderResourceId, int failureResourceId) {
        GenericDraweeHierarchyBuilder builder = getBuilder();
        GenericDraweeHierarchy hierarchy = builder.build();
        // A zero id keeps the default from getBuilder, and a non-zero one overrides it. The
        // placeholder goes in by resource id, while the failure image is set as a Drawable loaded
        // through the context.
        if (placeholderResourceId != 0) hierarchy.setPlaceholderImage(placeholderResourceId);
        if (failureResourceId != 0) hierarchy.setFailureImage(ContextCompat.getDrawable(context, failureResourceId));
        imageView.setHierarchy(hierarchy);
        if (url == null) url = "";
        imageView.setImageURI(Uri.parse(url));
    }

    /**
     * Builds its own hierarchy rather than using getBuilder, so the loader's default placeholder
     * and failure images are not applied here. A zero id simply means no image of that kind.
     */
    public void display(SimpleDraweeView imageView, String url, int placeholderResourceId, int failureResourceId, int retryResourceId, ControllerListener<ImageInfo> listener, Drawable progressDrawable, boolean autoPlayAnimations) {
        if (url == null) url = "";
        Uri uri = Uri.parse(url);
        Drawable placeholder = null;
        Drawable failure = null;
        if (placeholderResourceId != 0) placeholder = ContextCompat.getDrawable(context, placeholderResourceId);
        if (failureResourceId != 0) failure = ContextCompat.getDrawable(context, failureResourceId);
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(autoPlayAnimations);
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        builder.setFadeDuration(100).setFailureImage(failure, ScaleType.FOCUS_CROP).setPlaceholderImage(placeholder, ScaleType.FOCUS_CROP);
        // Tap-to-retry is enabled only when a retry image is given. The view's current controller
        // is passed in so it can be reused.
        if (retryResourceId != 0) {
            controller = controller.setTapToRetryEnabled(true);
            controller = controller.setOldController(imageView.getController());
            builder.setRetryImage(ContextCompat.getDrawable(context, retryResourceId), ScaleType.FOCUS_CROP);
        }
        // The listener and progress drawable are optional; a null leaves the controller or
        // hierarchy without that piece.
        if (listener != null) controller.setControllerListener(listener);
        if (progressDrawable != null) builder.setProgressBarImage(progressDrawable);
        imageView.setHierarchy(builder.build());
        imageView.setController(controller.build());
    }

    public void displayCircle(SimpleDraweeView imageView, String url) {
        displayCircle(imageView, url, 0, 0);
    }

    /**
     * A border is drawn only when borderWidth is positive, so the two-argument overload, which
     * passes width 0, yields a plain circle.
     */
    public void displayCircle(SimpleDraweeView imageView, String url, int borderColor, float borderWidth) {
        RoundingParams params = RoundingParams.asCircle();
        if (borderWidth > 0) params.setBorder(borderColor, borderWidth);
        GenericDraweeHierarchyBuilder builder = getBuilder();
        builder.setRoundingParams(params);
        imageView.setHierarchy(builder.build());
        if (url == null) url = "";
        imageView.setImageURI(Uri.parse(url));
    }

    /**
     * Uses a fresh hierarchy builder, so the default failure image is not set; only the given
     * placeholder appears, and only if its id is non-zero.
     */
    public void displayCircle(SimpleDraweeView imageView, String url, int borderColor, float borderWidth, int placeholderResourceId) {
        RoundingParams params = RoundingParams.asCircle();
        if (borderWidth > 0) params.setBorder(borderColor, borderWidth);
        Drawable placeholder = null;
        if (placeholderResourceId != 0) placeholder = ContextCompat.getDrawable(context, placeholderResourceId);
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        builder.setFadeDuration(100).setPlaceholderImage(placeholder, ScaleType.FOCUS_CROP).setRoundingParams(params);
        imageView.setHierarchy(builder.build());
        if (url == null) url = "";
        imageView.setImageURI(Uri.parse(url));
    }


    public void displayCircle(SimpleDraweeView imageView, String url, int borderColor, float borderWidth, int placeholderResourceId, int failureResourceId) {
        RoundingParams params = RoundingParams.asCircle();
        if (borderWidth > 0) params.setBorder(borderColor, borderWidth);
        Drawable placeholder = null;
        Drawable failure = null;
        if (placeholderResourceId != 0) placeholder = ContextCompat.getDrawable(context, placeholderResourceId);
        if (failureResourceId != 0) failure = ContextCompat.getDrawable(context, failureResourceId);
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        // The failure resource must load as a BitmapDrawable, or the cast throws
        // ClassCastException. Its bitmap is then wrapped in a BitmapFailureDrawable.
        builder.setFadeDuration(100).setPlaceholderImage(placeholder, ScaleType.FOCUS_CROP).setFailureImage(failure == null ? null : new BitmapFailureDrawable(((BitmapDrawable)failure).getBitmap()), ScaleType.FOCUS_CROP).setRoundingParams(params);
        imageView.setHierarchy(builder.build());
        if (url == null) url = "";
        imageView.setImageURI(Uri.parse(url));
    }


    /**
     * Sets only the URI and leaves the view's existing hierarchy, such as one from its XML
     * attributes, as it is.
     */
    public void displayDefault(SimpleDraweeView imageView, String url) {
        if (url == null) url = "";
        imageView.setImageURI(Uri.parse(url));
    }

    public void displayDefaultFailure(SimpleDraweeView imageView, String url, int placeholderResourceId) {
        // Passes 0 as the failure id, so the failure image stays the loader default while the
        // placeholder is overridden.
        display(imageView, url, placeholderResourceId, 0);
    }

    public void displayDefaultLoad(SimpleDraweeView imageView, String url, int failureResourceId) {
        // Mirror case: the failure image is overridden and the placeholder stays the default.
        display(imageView, url, 0, failureResourceId);
    }

    public void displayGif(SimpleDraweeView imageView, String url) {
        displayGif(imageView, url, true);
    }

    public void displayGif(SimpleDraweeView imageView, String url, boolean autoPlay) {
        displayGif(imageView, url, autoPlay, null);
    }

    /**
     * Only a controller is set, so the view keeps its current hierarchy. autoPlay decides whether
     * an animated image starts playing once loaded.
     */
    public void displayGif(SimpleDraweeView imageView, String url, boolean autoPlay, ControllerListener<ImageInfo> listener) {
        if (url == null) url = "";
        Uri gifUri = Uri.parse(url);
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setUri(gifUri).setAutoPlayAnimations(autoPlay);
        if (listener != null) controller.setControllerListener(listener);
        imageView.setController(controller.build());
    }

    public void displayJPEGProgressive(SimpleDraweeView imageView, String url) {
        if (url == null) url = "";
        // Progressive rendering lets the pipeline show partial scans as they arrive, at the scan
        // numbers chosen by its ProgressiveJpegConfig.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(imageView.getController()).build();
        imageView.setController(controller);
    }

    public void displayRetry(SimpleDraweeView imageView, String url) {
        displayRetry(imageView, url, 0);
    }

    /**
     * Picks the retry image in this order: the argument if non-zero, else the loader's retryResId,
     * else plain display without tap-to-retry. Both retry branches build the same controller and
     * hierarchy and differ only in which resource id they load.
     */
    public void displayRetry(SimpleDraweeView imageView, String url, int retryResourceId) {
        if (retryResourceId != 0) {
            if (url == null) url = "";
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url)).setTapToRetryEnabled(true);
            builder = builder.setOldController(imageView.getController());
            AbstractDraweeController controller = builder.build();
            GenericDraweeHierarchyBuilder hierarchyBuilder = getBuilder();
            hierarchyBuilder.setRetryImage(ContextCompat.getDrawable(context, retryResourceId), ScaleType.FOCUS_CROP);
            imageView.setHierarchy(hierarchyBuilder.build());
            imageView.setController(controller);
        } else {
            if (this.retryResId != 0) {
                if (url == null) url = "";
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url)).setTapToRetryEnabled(true);
                builder = builder.setOldController(imageView.getController());
                AbstractDraweeController controller = builder.build();
                GenericDraweeHierarchyBuilder hierarchyBuilder = getBuilder();
                hierarchyBuilder.setRetryImage(ContextCompat.getDrawable(context, retryResId), ScaleType.FOCUS_CROP);
                imageView.setHierarchy(hierarchyBuilder.build());
                imageView.setController(controller);
            } else {
                display(imageView, url);
            }
        }
    }

    public void displayRound(SimpleDraweeView imageView, String url, float roundWH) {
        displayRound(imageView, url, roundWH, roundWH, roundWH, roundWH, 0, 0);
    }

    public void displayRound(SimpleDraweeView imageView, String url, float roundTL, float roundTR, float roundBL, float roundBR) {
        displayRound(imageView, url, roundTL, roundTR, roundBL, roundBR, 0, 0);
    }

    public void displayRound(SimpleDraweeView imageView, String url, float roundTL, float roundTR, float roundBL, float roundBR, int borderColor, float borderWidth) {
        // fromCornersRadii takes top-left, top-right, bottom-right, bottom-left, so the two bottom
        // arguments are swapped from this method's parameter order. With roundWH 8, every corner
        // gets radius 8.
        RoundingParams params = RoundingParams.fromCornersRadii(roundTL, roundTR, roundBR, roundBL);
        if (borderWidth > 0) params.setBorder(borderColor, borderWidth);
        GenericDraweeHierarchyBuilder builder = getBuilder();
        builder.setRoundingParams(params);
        imageView.setHierarchy(builder.build());
        if (url == null) url = "";
        imageView.setImageURI(Uri.parse(url));
    }

    public void displayRound(SimpleDraweeView imageView, String url, float roundWH, int borderColor, float borderWidth) {
        displayRound(imageView, url, roundWH, roundWH, roundWH, roundWH, borderColor, borderWidth);
    }

    public void displayWithListener(SimpleDraweeView imageView, String url, ControllerListener<ImageInfo> listener) {
        GenericDraweeHierarchyBuilder builder = getBuilder();
        imageView.setHierarchy(builder.build());
        // Passes url to the String overload of setUri and reuses the view's current controller;
        // the default hierarchy is set first.
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setUri(url).setOldController(imageView.getController());
        controller.setControllerListener(listener);
        imageView.setController(controller.build());
    }

    public void displayWithProgress(SimpleDraweeView imageView, String url) {
        displayWithProgress(imageView, url, null);
    }

    public void displayWithProgress(SimpleDraweeView imageView, String url, Drawable progressDrawable) {
        GenericDraweeHierarchyBuilder builder = getBuilder();
        // A null progress drawable falls back to Fresco's ProgressBarDrawable, so this method
        // always installs a progress bar drawable.
        if (progressDrawable == null) progressDrawable = new ProgressBarDrawable();
        builder.setProgressBarImage(progressDrawable);
        imageView.setHierarchy(builder.build());
        if (url == null) url = "";
        imageView.setImageURI(Uri.parse(url));
    }

    /**
     * Returns a new builder on each call, so callers can add rounding, retry or progress images
     * without affecting one another. The fade is 100 ms and both images use FOCUS_CROP. Zero
     * resource ids leave the placeholder or failure image null.
     */
    public GenericDraweeHierarchyBuilder getBuilder() {
        Drawable placeholder = null;
        Drawable failure = null;
        if (placeholderResId != 0) placeholder = ContextCompat.getDrawable(context, placeholderResId);
        if (failureResId != 0) failure = ContextCompat.getDrawable(context, failureResId);
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        builder.setFadeDuration(100).setFailureImage(failure, ScaleType.FOCUS_CROP).setPlaceholderImage(placeholder, ScaleType.FOCUS_CROP);
        return builder;
    }
}
