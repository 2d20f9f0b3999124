/*
 * Stand-in for androidx.camera's OutputConfigurationCompat: one session output (impl).
 */
package unnamed;

public class OutputItem {
    public final OutputDetails impl;

    public OutputItem(OutputDetails impl) {
        this.impl = impl;
    }
}
