/*
 * Starts the program as Android would (MainActivity under Robolectric) and prints what its
 * screen shows: mvn -q test -Dtest=Launch
 */
package aldalio.vproxy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // holds the laid-out screen when it is printed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("MainActivity started; its screen shows:");
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Depth first, one line per view: simple class name, content description in brackets if set,
     * and for TextView subclasses such as Button the text in quotes; children indent two more
     * spaces. A view that is not VISIBLE is skipped along with everything under it.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getContentDescription() != null) {
            line += " [" + view.getContentDescription() + "]";
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
