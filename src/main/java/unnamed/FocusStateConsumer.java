/*
 * Maps the driver's focus-moving flag onto the shared model: false sets focusStatus to
 * FOCUS_SUCCESS and true sets MOVING. CameraSession.init registers it alongside
 * AutoFocusResultConsumer.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.model.CameraModel;

final class FocusStateConsumer
        implements ValueConsumer
{
    private final CameraSession session;

    private FocusStateConsumer(CameraSession session)
    {
        this.session = session;
    }

    public static ValueConsumer create(CameraSession session)
    {
        return new FocusStateConsumer(session);
    }

    @Override
    public final void accept(Object value)
    {
        if (!((Boolean)value).booleanValue()) {
            session.cameraModel.focusStatus = CameraModel.FocusStatus.FOCUS_SUCCESS;
        } else {
            session.cameraModel.focusStatus = CameraModel.FocusStatus.MOVING;
        }
    }
}
