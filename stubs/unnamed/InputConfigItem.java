/*
 * Stand-in for androidx.camera's input-configuration implementation: the platform
 * InputConfiguration.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;

public class InputConfigItem {
    public final InputConfiguration configuration;

    public InputConfigItem(InputConfiguration configuration) {
        this.configuration = configuration;
    }
}
