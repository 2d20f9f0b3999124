/*
 * The raw reply callback of one channel message: it takes the encoded answer, or null.
 */
package unnamed;

public interface ReplyCallback {
    void send(Object encoded);
}
