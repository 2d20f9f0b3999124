/*
 * The active fragments of a fragment manager, by their who key.
 */
package unnamed;

import java.util.HashMap;

public final class FragmentStore {
    final HashMap<String, Fragment> active = new HashMap<>();

    public void add(Fragment fragment) {
        active.put(fragment.who, fragment);
    }

    public Fragment findFragmentByWho(String who) {
        return active.get(who);
    }
}
