/*
 * A camera device as used from API 28 on, with the parameters of its compatibility layer.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

public final class DeviceHolder {
    public final CameraDevice device;
    public final Object params;

    public DeviceHolder(CameraDevice device, Object params) {
        this.device = device;
        this.params = params;
    }
}
