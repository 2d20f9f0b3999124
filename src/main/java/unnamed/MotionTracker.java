/*
 * The motion events of gestures still in progress, by gesture id, and the event a platform
 * view's touch call describes.
 */
package unnamed;

import android.util.LongSparseArray;
import android.view.MotionEvent;

import java.util.List;

public final class MotionTracker {
    public final LongSparseArray<MotionEvent> events = new LongSparseArray<>();

    /**
     * Builds the event from a touch call's entries: view id, down and event time, action, pointer
     * count, pointers, coords, meta and button state, x and y precision, device id, edge flags,
     * source and flags. Each pointer is [id, toolType]; each coords entry is [orientation,
     * pressure, size, toolMajor, toolMinor, touchMajor, touchMinor, x, y], the last six in
     * logical pixels, scaled by density.
     */
    public static MotionEvent toMotionEvent(float density, List<?> touch) {
        List<?> rawProperties = (List<?>) touch.get(5);
        List<?> rawCoords = (List<?>) touch.get(6);
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[rawProperties.size()];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[rawCoords.size()];
        for (int i = 0; i < properties.length; i++) {
            List<?> pointer = (List<?>) rawProperties.get(i);
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = (Integer) pointer.get(0);
            properties[i].toolType = (Integer) pointer.get(1);
        }
        for (int i = 0; i < coords.length; i++) {
            List<?> values = (List<?>) rawCoords.get(i);
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].orientation = ((Double) values.get(0)).floatValue();
            coords[i].pressure = ((Double) values.get(1)).floatValue();
            coords[i].size = ((Double) values.get(2)).floatValue();
            coords[i].toolMajor = (float) ((Double) values.get(3) * density);
            coords[i].toolMinor = (float) ((Double) values.get(4) * density);
            coords[i].touchMajor = (float) ((Double) values.get(5) * density);
            coords[i].touchMinor = (float) ((Double) values.get(6) * density);
            coords[i].x = (float) ((Double) values.get(7) * density);
            coords[i].y = (float) ((Double) values.get(8) * density);
        }
        return MotionEvent.obtain(((Number) touch.get(1)).longValue(), ((Number) touch.get(2)).longValue(),
                (Integer) touch.get(3), (Integer) touch.get(4), properties, coords, (Integer) touch.get(7),
                (Integer) touch.get(8), ((Double) touch.get(9)).floatValue(), ((Double) touch.get(10)).floatValue(),
                (Integer) touch.get(11), (Integer) touch.get(12), (Integer) touch.get(13), (Integer) touch.get(14));
    }
}
