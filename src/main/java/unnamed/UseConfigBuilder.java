/*
 * Builds the finished configuration of a camera use case from its option map.
 */
package unnamed;

public interface UseConfigBuilder {
    ViewTypeKey createView();
}
