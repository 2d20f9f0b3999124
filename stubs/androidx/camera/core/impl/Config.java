/*
 * Stand-in for CameraX's Config type: the option set a camera use case reads.
 */
package androidx.camera.core.impl;

public interface Config {
}
