package permission;

import android.app.Activity;

/**
 * Asks the user for runtime permissions; the answer comes to the activity's onRequestPermissionsResult.
 */
public class PermissionRequester {
    public static void request(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
