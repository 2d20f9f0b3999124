/*
 * Watches completed captures to settle a pending torch request. It completes the waiting completer
 * once a capture's flash mode matches the torch state the control expects.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

public final class FlashCaptureListener implements CaptureResultListener {

    public final TorchControl state;

    public FlashCaptureListener(TorchControl state) {
        this.state = state;
    }

    @Override
    public final boolean onCaptureCompleted(TotalCaptureResult result) {
        TorchControl control;
        CaptureRequest request;
        Integer num;
        boolean torchRequested;
        boolean flashModeUpdate;
        control = state;

        if (control.pendingCompleter != null) {
            request = result.getRequest();
            // A missing FLASH_MODE entry gives null, which counts as not torch.
            num = request.get(CaptureRequest.FLASH_MODE);
            // Flash mode 2 is torch.
            if (num != null && num.intValue() == 2)
                torchRequested = true;
            else torchRequested = false;
            flashModeUpdate = control.torchEnabled;
            // A mismatch leaves the completer pending, so a later capture result can still settle
            // it.
            if (torchRequested == flashModeUpdate) {
                ((ResultCompleter) control.pendingCompleter).set(null);
                // The completer is cleared right after it is set, so it completes only once.
                control.pendingCompleter = null;
            }
        }
        // Always returns false, whether or not a request was settled.
        return false;

    }
}
