/*
 * Checks that the manifest declares exactly one Glide module, GlideConfiguration, and that its
 * applyOptions sets the builder's decode format to ARGB_8888. ManifestParser reads the module
 * entries from the app's manifest metadata.
 */
package com.solveza.SocialWelfare;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
    @Test
    public void manifestModuleAsksForArgb8888() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<GlideModule> modules = new ManifestParser(context).parse();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);
        GlideBuilder builder = new GlideBuilder(context);
        modules.get(0).applyOptions(context, builder);
        // GlideBuilder has no getter for the format, so the private decodeFormat field is read by
        // reflection. The test depends on that field name, and getDeclaredField throws
        // NoSuchFieldException if the field is absent.
        Field decodeFormat = GlideBuilder.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(builder));
    }
}
