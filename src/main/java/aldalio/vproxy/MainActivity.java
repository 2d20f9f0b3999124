/*
 * Declares the app's main activity; all behaviour comes from BaseActivity.
 */
package aldalio.vproxy;

import unnamed.BaseActivity;

public final class MainActivity extends BaseActivity {
}
