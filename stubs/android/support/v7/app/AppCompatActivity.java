/*
 * Stand-in for the support library's AppCompatActivity, which no reachable registry serves:
 * a plain Activity. MainActivity calls only Activity's own members.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * This accepts any theme; the library class throws without an AppCompat theme.
 */
public class AppCompatActivity extends Activity {
}
