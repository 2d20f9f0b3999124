/*
 * The binary messenger between Dart and the platform, as the back-gesture channel's owner names
 * it: the app's DartMessenger, with no Dart side of its own to send to.
 */
package dart;

import unnamed.DartMessenger;

public class MessageExecutor extends DartMessenger {
    public MessageExecutor() {
        super(null);
    }
}
