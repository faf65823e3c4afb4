// Stand-in for Google Play Billing's purchases-updated broadcast receiver (R8-renamed build): a is the
// app's purchases listener, b whether it is registered, c the holder (androidx.appcompat.widget.m) that
// owns it. The stand-in store sends no PURCHASES_UPDATED broadcast, so the receiver hands nothing on.
package h1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class p_2 extends BroadcastReceiver {

    public final g_2 a;
    public boolean b;
    public final androidx.appcompat.widget.m c;

    public p_2(androidx.appcompat.widget.m holder, g_2 listener) {
        c = holder;
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
