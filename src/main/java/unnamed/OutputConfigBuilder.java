/*
 * Sets a camera use case's output options; each setter returns the builder for chaining.
 */
package unnamed;

import android.util.Size;

public interface OutputConfigBuilder {
    Object setIndex(int index);

    Object setSize(Size size);
}
