/*
 * A mutable, serializable width and height pair, built from a Camera.Size or two ints. Its
 * toString gives the readable form used in log output.
 */
package unnamed;

import android.hardware.Camera;

import com.linecorp.foodcam.android.infra.model.Size;

import java.io.Serializable;

public final class CameraSize implements Serializable {

	public int width;
	public int height;

	public static Size lastSize;

	public CameraSize(Camera.Size size) {
		this(size.width, size.height);
	}
	
	public CameraSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public final String toString() {
		return "width : " + width + ", height : " + height;
	}
}
