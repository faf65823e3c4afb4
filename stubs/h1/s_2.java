// Stand-in for Google Play Billing's acknowledgePurchase task (R8-renamed build): the store marks the
// purchase with that token acknowledged, then tells the listener on the client's handler.
package h1;

import java.util.concurrent.Callable;

import org.json.JSONException;

import com.android.billingclient.api.Purchase;

public class s_2 implements Callable<Void> {

    private final com.android.billingclient.api.b_2 client;
    private final a_2 params;
    private final b_2 listener;

    public s_2(com.android.billingclient.api.b_2 client, a_2 params, b_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() throws JSONException {
        Purchase purchase = Purchase.forToken(params.a);
        if (purchase != null) {
            synchronized (purchase) {
                purchase.c.put("acknowledged", true);
            }
        }
        client.c().post(() -> listener.a(n_2.j));
        return null;
    }
}
