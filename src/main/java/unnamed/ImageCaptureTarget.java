/*
 * The image-capture use case; its class is the target class of an image-capture configuration.
 */
package unnamed;

public final class ImageCaptureTarget {
}
