package unnamed;

import android.hardware.Camera;

import rx.subjects.BehaviorSubject;

/** Where the open camera is in its life (closed, opening, open, previewing) and its parameters. */
public final class CameraState implements HardwareCameraParameters {
    public enum Phase {CLOSED, OPENING, OPENED, PREVIEW_READY}

    /**
     * A new subscriber gets the current phase at once; it starts at CLOSED.
     */
    public final BehaviorSubject<Phase> state = BehaviorSubject.create(Phase.CLOSED);

    /**
     * Volatile because the camera thread writes it and other threads read it; it is null while the
     * camera is closed.
     */
    volatile Camera.Parameters parameters;

    @Override
    public Camera.Parameters getParameters() {
        return parameters;
    }

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }
}
