/*
 * Stand-in for CameraX's ReadableConfig: a thing that hands out its Config.
 */
package androidx.camera.core.impl;

public interface ReadableConfig {
    Config getConfig();
}
