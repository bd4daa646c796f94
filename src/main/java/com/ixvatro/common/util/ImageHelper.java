package com.ixvatro.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageHelper
{
	/**
	 * The drawable of that name in the app's resources as a Bitmap, or null if there is none.
	 */
	public static Bitmap getBitmap(Context context, String name)
	{
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (id == 0)
			return null;
		return BitmapFactory.decodeResource(context.getResources(), id);
	}
}
