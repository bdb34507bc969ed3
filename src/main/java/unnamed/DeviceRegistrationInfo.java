/*
 * Gson model of a device's push registration: serial number, device token and push opt-in,
 * serialized as sno, deviceToken and usePushNotification.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.linecorp.foodcam.android.infra.model.BaseModel;

public final class DeviceRegistrationInfo extends BaseModel {
    @SerializedName("sno")
    public String serialNumber;
    @SerializedName("deviceToken")
    public String deviceToken;
    @SerializedName("usePushNotification")
    public boolean usePushNotification;
}
