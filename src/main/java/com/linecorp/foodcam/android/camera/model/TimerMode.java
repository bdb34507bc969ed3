/*
 * Lists self-timer choices, each with an id, a delay in seconds, a label, an icon and a text
 * color; OFF has a zero-second delay.
 */
package com.linecorp.foodcam.android.camera.model;

import com.linecorp.haiio.android.R;

public enum TimerMode {
	OFF         (0, 0, "OFF", 	R.drawable.more_timer_off, 	Integer.MAX_VALUE),
	S_2         (1, 2, "2S", 	R.drawable.more_timer_2,	0xFFFFFFFF),
	S_5         (2, 5, "5S", 	R.drawable.more_timer_5,	0xFFFFFFFF),
	S_10        (3, 10, "10S", 	R.drawable.more_timer_10, 	0xFFFFFFFF);

	public int id;
	public int second;
	public String label;
	public int resourceId;
	public int textColor;

	private TimerMode(int id, int second, String label, int resourceId, int textColor) {
		this.id = id;
		this.second = second;
		this.label = label;
		this.resourceId = resourceId;
		this.textColor = textColor;
	}

}
