/*
 * The host's configuration handed to a handler built over an Adapter.
 */
package host;

public interface HostConfig {
}
