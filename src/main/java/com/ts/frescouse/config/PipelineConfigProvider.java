/*
 * Builds one ImagePipelineConfig lazily and caches it in a static field, so later calls return
 * that same object and ignore their Context argument. The config wires in the progressive JPEG
 * policy, ARGB_4444 bitmaps at 2 bytes per pixel, a bitmap memory cache capped at a quarter of the
 * heap limit, a 40 MB disk cache under the app's cache directory, request logging and
 * downsampling.
 */
package com.ts.frescouse.config;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;

import java.util.HashSet;
import java.util.Set;

public final class PipelineConfigProvider {
    private final static int maxMemory = (int)Runtime.getRuntime().maxMemory();
    /**
     * Computed once at class load; for example, a 256 MB heap limit gives a 64 MB bitmap cache.
     */
    public final static int bitmapCacheSize = maxMemory / 4;
    private static ImagePipelineConfig pipelineConfig;
    static ProgressiveJpegConfig progressiveConfig = new CustomProgressiveJpegConfig();

    public static ImagePipelineConfig getImagePipelineConfig(Context ctx) {
        if (pipelineConfig == null) {
            final ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(ctx);
            builder.setProgressiveJpegConfig(progressiveConfig);
            builder.setBitmapsConfig(Bitmap.Config.ARGB_4444); //低质量显示
            // The byte limits for the cache and for its eviction queue both use bitmapCacheSize,
            // while entry counts and the per-entry size are left at Integer.MAX_VALUE.
            MemoryCacheParams cacheParams = new MemoryCacheParams(bitmapCacheSize, Integer.MAX_VALUE, bitmapCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);
            builder.setBitmapMemoryCacheParamsSupplier(new ConstantMemoryParamsSupplier(cacheParams))
                    .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(ctx).setBaseDirectoryPath(ctx.getApplicationContext().getCacheDir()).setBaseDirectoryName("imagepipeline_cache").setMaxCacheSize(40 * ByteConstants.MB).build());
            final Set<RequestListener> requestListeners = new HashSet<>(); //对请求的监听 可添加任意监听
            requestListeners.add(new RequestLoggingListener());
            builder.setRequestListeners(requestListeners);
            builder.setDownsampleEnabled(true);
            pipelineConfig = builder.build();
        }
        return pipelineConfig;
    }
}
