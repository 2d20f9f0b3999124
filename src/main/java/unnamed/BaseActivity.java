/*
 * The app's Flutter host activity, which MainActivity declares; the Flutter side draws the screen.
 */
package unnamed;

import io.flutter.embedding.android.FlutterActivity;

public class BaseActivity extends FlutterActivity {
}
