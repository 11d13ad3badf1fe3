package com.solveza.SocialWelfare;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // PREFER_ARGB_8888 asks for 32-bit bitmaps with alpha.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
