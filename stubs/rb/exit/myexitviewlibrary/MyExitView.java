/*
 * Stand-in for an ad library's exit screen (an ad service, not rebuilt): init keeps the activity,
 * and OpenExitScreen ends it as that screen's exit does.
 */
package rb.exit.myexitviewlibrary;

import android.app.Activity;

public class MyExitView {

    private static Activity activity;

    public static void init(Activity exitActivity) {
        activity = exitActivity;
    }

    public static void OpenExitScreen() {
        activity.finish();
    }
}
