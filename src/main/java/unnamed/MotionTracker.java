/*
 * The motion events of gestures still in progress, by gesture id.
 */
package unnamed;

import android.util.LongSparseArray;
import android.view.MotionEvent;

public final class MotionTracker {
    public final LongSparseArray<MotionEvent> events = new LongSparseArray<>();
}
