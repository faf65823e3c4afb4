// Stand-in for AndroidX Core ActivityCompat (R8-renamed build: y.a_2); d is requestPermissions.
package y;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class a_2 extends ActivityCompat {
    public static void d(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }
}
