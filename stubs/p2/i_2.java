// Stand-in for Google Play Billing's logger (R8-renamed build): e logs at info, f at warning.
package p2;

import android.util.Log;

public final class i_2 {

    public static void e(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void f(String tag, String msg) {
        Log.w(tag, msg);
    }
}
