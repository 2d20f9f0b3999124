/*
 * A fragment manager: its fragments and the activity results they still wait for, newest last.
 */
package unnamed;

import java.util.ArrayDeque;

public final class FragmentManagerImpl {
    public final ArrayDeque<PendingResult> pendingActivityResults = new ArrayDeque<>();
    public final FragmentStore fragmentStore = new FragmentStore();
}
