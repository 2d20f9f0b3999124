/*
 * Launches MainActivity under Robolectric and checks that the first child of the
 * android.R.id.content frame is shown and is a TextView reading "vproxy"; any other kind of first
 * child fails the cast with ClassCastException.
 */
package aldalio.vproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsAndShowsItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(screen.isShown());
        assertEquals("vproxy", ((TextView) screen).getText().toString());
    }
}
