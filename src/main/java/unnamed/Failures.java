/*
 * Raises a configuration error whose message is made of the given parts.
 */
package unnamed;

public final class Failures {
    private Failures() {
    }

    public static void raise(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            message.append(part);
        }
        throw new IllegalArgumentException(message.toString());
    }
}
