/*
 * Gives out one lazily created instance that is shared by the whole process; the private
 * constructor means getInstance is the only way to get it.
 */
package com.ixtefen.airpay.sdk.helper;

import android.widget.ImageView;

public class AirPayImageHelper {
	
	/**
	 * volatile makes a fully built instance visible to threads that read the field outside the
	 * lock.
	 */
	private static volatile AirPayImageHelper __instance = null;
	
	public static AirPayImageHelper getInstance() {
		if(__instance == null) {
			synchronized(AirPayImageHelper.class) {
				if(__instance == null) {
					__instance = new AirPayImageHelper();
				}
			}
		}
		return __instance;
	}
	
	private AirPayImageHelper() {
		
	}
	
	public void loadImage(ImageView imageView, String imageUrl) {
	}

}
