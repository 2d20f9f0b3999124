/*
 * Takes the decoded answer to one channel message; it is encoded before it goes back.
 */
package unnamed;

public interface ReplyHandler {
    void reply(Object o);
}
