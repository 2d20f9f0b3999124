/*
 * The accessibility channel's state: the handler that acts on its messages, or null.
 */
package unnamed;

public final class AccessibilityHolder {
    public Object handler;
}
