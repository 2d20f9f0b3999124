/*
 * The key of a session state entry; keys with the same name are equal.
 */
package unnamed;

public final class SessionKey {
    public final String name;

    public SessionKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SessionKey && name.equals(((SessionKey) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
