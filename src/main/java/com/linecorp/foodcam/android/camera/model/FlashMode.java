/*
 * Enumerates flash settings, each carrying a numeric code, a lowercase string value and an icon
 * drawable; ON, AUTO and TORCH share one icon.
 */
package com.linecorp.foodcam.android.camera.model;

import com.linecorp.haiio.android.R;

public enum FlashMode {
	OFF			(0, "off", 	R.drawable.more_flash_off),
	ON			(1, "on",	R.drawable.more_flash_on),
	AUTO		(2, "auto",	R.drawable.more_flash_on),
	TORCH		(3, "torch",R.drawable.more_flash_on);

	public int code;
	public String value;
	public int iconRes;

	private FlashMode(int code, String value, int drawableRes) {
		this.code = code;
		this.value = value;
		this.iconRes = drawableRes;
	}
}
