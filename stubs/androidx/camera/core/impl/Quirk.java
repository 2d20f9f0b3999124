/*
 * Stand-in for CameraX's Quirk marker type, the entries of a quirk list.
 */
package androidx.camera.core.impl;

public interface Quirk {
}
