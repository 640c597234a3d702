/*
 * Decodes an image stream into a bitmap that fits given bounds. The whole stream is buffered, a
 * bounds-only pass reads the image size, and a second pass decodes with the smallest power-of-two
 * sample size that fits. The static limits are set from outside the class, and decodeBitmap does
 * not read them.
 */
package com.mivorio.dev680484.app740219;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps no larger than a maximum size, sampling larger images down by powers of two.
 */
public final class ImageDecoder
{
	/** Maximum decoded size in pixels; 0 or less means no limit is configured. */
	static int maxWidth = 0;
	static int maxHeight = 0;

	private ImageDecoder()
	{
	}

	public static boolean hasMaxSize()
	{
		return (maxWidth > 0) && (maxHeight > 0);
	}

	public static int getMaxWidth()
	{
		return maxWidth;
	}

	public static int getMaxHeight()
	{
		return maxHeight;
	}

	/**
	 * Decodes the stream so that the bitmap fits maxW x maxH. A limit of 0 or less leaves that
	 * side free. Returns null when the stream holds no image.
	 */
	public static Bitmap decodeBitmap(InputStream is, int maxW, int maxH) throws IOException
	{
		// The stream is read twice, once for the size and once for the pixels
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int len;
		// Copies until the end of the stream; the stream is left open for the caller to close.
		while ((len = is.read(buf)) != -1)
		{
			bytes.write(buf, 0, len);
		}
		byte[] data = bytes.toByteArray();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);

		int sampleSize = 1;
		// Doubles the sample size while a limited side is still too large: 960x640 with maxW 480
		// gives 960 > 480, so 2, then 480 fits and the decode is 480x320. A failed bounds pass
		// reports a width of -1, which leaves the size at 1.
		while (((maxW > 0) && (options.outWidth / sampleSize > maxW))
				|| ((maxH > 0) && (options.outHeight / sampleSize > maxH)))
		{
			sampleSize *= 2;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
