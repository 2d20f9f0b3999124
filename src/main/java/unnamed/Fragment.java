/*
 * A fragment, known to its manager by the unique key who; subclasses take activity results in
 * onActivityResult.
 */
package unnamed;

import android.content.Intent;

import java.util.UUID;

public class Fragment {
    public final String who = UUID.randomUUID().toString();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
