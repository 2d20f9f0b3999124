/*
 * Holds a value: kind 26 provides it as is; as the platform views handler it holds the
 * controller, and dispose removes one of its views.
 */
package holders;

import io.flutter.plugin.platform.PlatformViewsController2;

import java.util.function.Supplier;

public final class Holder implements Supplier<Object> {
    public final Object value;
    public final int kind;

    public Holder(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return value;
    }

    public void dispose(int id) {
        PlatformViewsController2 controller = (PlatformViewsController2) value;
        if (controller.views.get(id) == null) {
            throw new IllegalStateException("Disposing unknown platform view with id: " + id);
        }
        controller.views.remove(id);
    }
}
