/*
 * Builds the finished use-case configuration from the options collected so far.
 */
package unnamed;

public interface CodecProvider {
    ViewTypeKey newCodec();
}
