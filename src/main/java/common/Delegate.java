/*
 * A value with a role picked by kind: kind 29 provides the package name of the context that its
 * value (a context provider) gives; as the mouse cursor handler the value is the View whose
 * pointer icon activateCursor sets.
 */
package common;

import android.content.Context;
import android.view.PointerIcon;
import android.view.View;

import java.util.HashMap;
import java.util.function.Supplier;

/**
 * Plays one of two roles, chosen by how the value is cast rather than by kind. Get treats the
 * value as a Supplier of a Context and returns its package name. ActivateCursor treats the value
 * as a View and sets its system pointer icon from the CURSORS table. A value of the wrong type
 * makes either method throw ClassCastException.
 */
public final class Delegate implements Supplier<Object> {
    private static final HashMap<String, Integer> CURSORS = new HashMap<>();

    static {
        // Names pair with types by index, so both arrays must keep the same length and order; for
        // example, "click" at index 4 maps to TYPE_HAND.
        String[] names = {"alias", "allScroll", "basic", "cell", "click", "contextMenu", "copy",
                "forbidden", "grab", "grabbing", "help", "move", "none", "noDrop", "precise", "text",
                "resizeColumn", "resizeDown", "resizeUpLeft", "resizeDownRight", "resizeLeft",
                "resizeLeftRight", "resizeRight", "resizeRow", "resizeUp", "resizeUpDown",
                "resizeUpRight", "resizeDownLeft", "verticalText", "wait", "zoomIn", "zoomOut"};
        int[] types = {PointerIcon.TYPE_ALIAS, PointerIcon.TYPE_ALL_SCROLL, PointerIcon.TYPE_ARROW,
                PointerIcon.TYPE_CELL, PointerIcon.TYPE_HAND, PointerIcon.TYPE_CONTEXT_MENU,
                PointerIcon.TYPE_COPY, PointerIcon.TYPE_NO_DROP, PointerIcon.TYPE_GRAB,
                PointerIcon.TYPE_GRABBING, PointerIcon.TYPE_HELP, PointerIcon.TYPE_ALL_SCROLL,
                PointerIcon.TYPE_NULL, PointerIcon.TYPE_NO_DROP, PointerIcon.TYPE_CROSSHAIR,
                PointerIcon.TYPE_TEXT, PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW,
                PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW, PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW,
                PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW, PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW,
                PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW, PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW,
                PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW, PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW,
                PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW, PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW,
                PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW, PointerIcon.TYPE_VERTICAL_TEXT,
                PointerIcon.TYPE_WAIT, PointerIcon.TYPE_ZOOM_IN, PointerIcon.TYPE_ZOOM_OUT};
        // If types were shorter than names, class initialization would fail with
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < names.length; i++) {
            CURSORS.put(names[i], types[i]);
        }
    }

    public final Object value;
    public final int kind;

    public Delegate(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return ((Context) ((Supplier<?>) value).get()).getPackageName();
    }

    /** Shows the system cursor of the given kind over the view; an unknown kind shows the arrow. */
    public void activateCursor(String cursorKind) {
        View view = (View) value;
        Integer type = CURSORS.get(cursorKind);
        // Cursor names missing from CURSORS, and null, fall back to TYPE_ARROW.
        view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(),
                type == null ? PointerIcon.TYPE_ARROW : type));
    }
}
