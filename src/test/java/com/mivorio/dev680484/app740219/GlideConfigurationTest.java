/*
 * Builds Glide for the test application and reads its decode format by reflection, expecting the
 * full-colour format that the app's manifest-declared module sets.
 */
package com.mivorio.dev680484.app740219;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest
{
	@Test
	public void glideTakesTheModuleFromTheManifestAndDecodesFullColour() throws Exception
	{
		Glide glide = Glide.get(RuntimeEnvironment.getApplication());
		// Glide keeps its decode format to itself; without the module it is PREFER_RGB_565
		Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
		// getDecodeFormat is not public, so access checks are turned off before invoke.
		decodeFormat.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
	}
}
