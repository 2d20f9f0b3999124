/*
 * Stands for a type that cannot be built: construct fails with the message saying why. kind
 * tells which check refused it.
 */
package unnamed;

public final class ErrorCreator implements ObjectConstructor {
    private final String message;
    public final int kind;

    public ErrorCreator(String message, int kind) {
        this.message = message;
        this.kind = kind;
    }

    @Override
    public Object construct() {
        throw new IllegalStateException(message);
    }
}
