/*
 * Stand-in for Flutter's FlutterActivity. The Flutter engine and its renderer are not served here,
 * so this activity shows one plain view in place of the Flutter surface: the activity's label.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class FlutterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView surface = new TextView(this);
        surface.setContentDescription("FlutterView");
        surface.setText(getTitle());
        surface.setGravity(Gravity.CENTER);
        surface.setBackgroundColor(Color.WHITE);
        surface.setTextColor(Color.BLACK);
        setContentView(surface);
    }
}
