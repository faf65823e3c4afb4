// Stand-in for Google Play Billing's billing service connection (R8-renamed build): connected, the client
// is ready (state 2, acknowledgement supported) and the setup listener hears OK; disconnected, the client
// goes back to state 0.
package h1;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.b_2;

public class m implements ServiceConnection {

    private final b_2 client;
    private final c listener;

    public m(b_2 client, c listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.a = 2;
        client.k = true;
        listener.a(n_2.j);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.a = 0;
    }
}
