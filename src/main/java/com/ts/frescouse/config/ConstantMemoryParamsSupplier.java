/*
 * Supplier that hands Fresco the same MemoryCacheParams instance on every get call, so the bitmap
 * memory cache limits stay fixed at the values passed to the constructor.
 */
package com.ts.frescouse.config;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

final class ConstantMemoryParamsSupplier implements Supplier<MemoryCacheParams> {
    private final MemoryCacheParams memoryCacheParams;

    ConstantMemoryParamsSupplier(MemoryCacheParams memoryCacheParams) {
        this.memoryCacheParams = memoryCacheParams;
    }

    @Override
    public final MemoryCacheParams get() {
        return memoryCacheParams;
    }
}
