/*
 * Stand-in for CameraX's SmallDisplaySizeQuirk, a device quirk looked up in the quirk registry.
 */
package androidx.camera.camera2.internal.compat.quirk;

public final class SmallDisplaySizeQuirk {
}
