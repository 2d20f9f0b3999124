/*
 * Stand-in for CameraX's obfuscated ReadableConfig: a thing that hands out its Config.
 */
package androidx.camera.core.impl;

public interface j0_2 {
    J_2 t();
}
