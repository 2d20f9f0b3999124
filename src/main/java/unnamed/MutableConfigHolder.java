/*
 * Gives access to the option map a configuration builder writes into.
 */
package unnamed;

public interface MutableConfigHolder {
    ConfigMap getConfig();
}
