/*
 * The mapper that file-store holders share; kind tells which mapping it does.
 */
package unnamed;

public final class DefaultMapper {
    public final int kind;

    public DefaultMapper(int kind) {
        this.kind = kind;
    }
}
