/*
 * What a camera2 capture result tells: the request's tags, the 3A and flash states and the sensor
 * timestamp.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;

public interface CameraStateSource {
    CameraHandle getHandle();

    FlashState getFlashState();

    AwbState getAwbState();

    AeState getAeState();

    AfState getAfState();

    long getTimestamp();

    CaptureResult getCaptureResult();
}
