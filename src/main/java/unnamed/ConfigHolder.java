/*
 * A camera use-case builder over a ConfigMap; the setters return the builder for chaining.
 */
package unnamed;

import android.util.Size;

public interface ConfigHolder {
    Object putSize(Size size);

    Object putIntValue(int value);

    ConfigMap getDelegate();
}
