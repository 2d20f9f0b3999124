/*
 * Stand-in for CameraX's obfuscated Quirk marker type, the entries of a quirk list.
 */
package androidx.camera.core.impl;

public interface f0_2 {
}
