/*
 * Stand-in for androidx.camera's SessionConfigurationCompat: a capture-session configuration
 * (impl) and the conversion of its outputs to platform OutputConfigurations.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;

import java.util.ArrayList;
import java.util.List;

public class SessionConfig {
    public final OutputConfig impl;

    public SessionConfig(OutputConfig impl) {
        this.impl = impl;
    }

    public static List<OutputConfiguration> toNativeConfigs(List<OutputItem> outputs) {
        List<OutputConfiguration> configs = new ArrayList<>(outputs.size());
        for (OutputItem output : outputs) {
            configs.add((OutputConfiguration) output.impl.getOutputConfiguration());
        }
        return configs;
    }
}
