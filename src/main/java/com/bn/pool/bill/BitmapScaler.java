/*
 * Resizes a bitmap by one factor on both sides, rounding each side to whole pixels, with
 * filtering.
 */
package com.bn.pool.bill;

import android.graphics.Bitmap;

public class BitmapScaler
{
	public static Bitmap scale(Bitmap bitmap, float ratio)
	{
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
				Math.round(bitmap.getHeight() * ratio), true);
	}
}
