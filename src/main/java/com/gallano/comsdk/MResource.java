/*
 * Resolves resources by name inside the app's own package; init must run first, since every lookup
 * uses the stored application context.
 */
package com.gallano.comsdk;

import android.content.Context;

/**
 * 按名字查找资源
 */
public class MResource {
	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}

	// 找不到时抛出 Resources.NotFoundException
	public static String getStringByName(String name) {
		return mContext.getResources().getString(getIdByName(name, "string"));
	}

	public static int getDrawableByName(String name) {
		return getIdByName(name, "drawable");
	}

	private static int getIdByName(String name, String type) {
		// getIdentifier returns 0 when nothing matches, and getDrawableByName passes that 0
		// straight back.
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}
}
