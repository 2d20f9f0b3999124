/*
 * A channel's binding to its platform handler; the handler is null until the host sets it.
 */
package bindings;

public class ChannelBinding {
    public Object handler;
}
