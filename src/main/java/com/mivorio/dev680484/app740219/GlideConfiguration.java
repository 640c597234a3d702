package com.mivorio.dev680484.app740219;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule
{
    /**
     * ARGB_8888 costs 4 bytes per pixel: 1080x1920 takes about 8.3 MB.
     */
    @Override public final void applyOptions(Context context, GlideBuilder builder)
    {
        // Prefer full colour bitmap decoding
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override public final void registerComponents(Context context, Glide glide)
    {
        // Nothing to register: the default loaders serve
    }
}
