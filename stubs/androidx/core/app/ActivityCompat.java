// Stand-in for AndroidX Core ActivityCompat: requestPermissions goes to the activity; the answer
// comes back to its onRequestPermissionsResult.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
