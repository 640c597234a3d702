package com.mivorio.dev680484.app740219;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
    /**
     * ARGB_8888 costs 4 bytes per pixel: 1080x1920 takes about 8.3 MB.
     */
    @Override public final void a(f_2 builder)
    {
        // Prefer full colour bitmap decoding
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
