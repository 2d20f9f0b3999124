/*
 * Stand-in for androidx.camera's output-configuration implementation: the platform
 * OutputConfiguration and the physical camera it names, if any.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;

public class OutputDetails {
    private final OutputConfiguration configuration;
    private final String physicalCameraId;

    public OutputDetails(OutputConfiguration configuration, String physicalCameraId) {
        this.configuration = configuration;
        this.physicalCameraId = physicalCameraId;
    }

    public Object getOutputConfiguration() {
        return configuration;
    }

    public String getPhysicalCameraId() {
        return physicalCameraId;
    }
}
