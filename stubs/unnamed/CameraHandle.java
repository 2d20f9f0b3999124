/*
 * Stand-in for androidx.camera's tag bundle: the tags a capture request carried, handed back with
 * its result.
 */
package unnamed;

public class CameraHandle {
}
