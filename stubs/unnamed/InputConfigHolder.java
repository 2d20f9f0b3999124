/*
 * Stand-in for androidx.camera's InputConfigurationCompat: a reprocessing input (impl).
 */
package unnamed;

public class InputConfigHolder {
    public final InputConfigItem impl;

    public InputConfigHolder(InputConfigItem impl) {
        this.impl = impl;
    }
}
