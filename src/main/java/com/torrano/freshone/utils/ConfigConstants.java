/*
 * Builds a Fresco ImagePipelineConfig whose main disk cache sits in a named folder under the app's
 * cache directory with a size cap, and which decodes images downsampled.
 */
package com.torrano.freshone.utils;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * The Fresco image pipeline configuration. Only the Java parts of Fresco are used: buffer memory
 * chunks and the Java transcoder, no native modules.
 */
public class ConfigConstants {
    /**
     * 50 MiB, that is 50 × 1024 × 1024 = 52,428,800 bytes; the L suffix keeps the product a long.
     */
    private static final long MAX_DISK_CACHE_SIZE = 50L * 1024 * 1024;
    private static final String IMAGE_PIPELINE_CACHE_DIR = "imagepipeline_cache";

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .build();
        // With downsampling on, images requested with resize options are decoded at a smaller
        // sample size.
        return ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
    }
}
