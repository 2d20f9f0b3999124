/*
 * A discovered component: the class name of its registrar and how it is loaded (kind).
 */
package unnamed;

public final class ComponentRecord {
    public final String className;
    public final int kind;

    public ComponentRecord(String className, int kind) {
        this.className = className;
        this.kind = kind;
    }
}
