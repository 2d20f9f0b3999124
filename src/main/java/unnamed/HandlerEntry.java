/*
 * One entry of a handler table (see PlatformHandler's kind 2).
 */
package unnamed;

public interface HandlerEntry {
}
