/*
 * The kind of camera use case a configuration is for.
 */
package unnamed;

public enum PreviewMode {
    PREVIEW,
    IMAGE_CAPTURE
}
