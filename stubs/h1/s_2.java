// Stand-in for Google Play Billing's acknowledgePurchase task (R8-renamed build): the stand-in store
// accepts the acknowledgement and tells the listener on the client's handler.
package h1;

import java.util.concurrent.Callable;

public class s_2 implements Callable<Void> {

    private final com.android.billingclient.api.b_2 client;
    private final b_2 listener;

    public s_2(com.android.billingclient.api.b_2 client, a_2 params, b_2 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Void call() {
        client.c().post(() -> listener.a(n_2.j));
        return null;
    }
}
