/*
 * The Go tunnel engine as gomobile exposes it: start brings the tunnel up, close ends it.
 */
package io.tm.android.x_android;

public interface Tm {
    void start() throws Exception;

    void close() throws Exception;
}
