/*
 * The adapter a handler is built over; the handler keeps it as its value.
 */
package adapters;

public interface Adapter {
}
