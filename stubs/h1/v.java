// Stand-in for Google Play Billing's querySkuDetails task (R8-renamed build): the stand-in store has
// every SKU asked for on sale; the details reach the listener on the client's handler.
package h1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;

public class v implements Callable<Void> {

    private final b_2 client;
    private final String skuType;
    private final List<o_2> products;
    private final i_2 listener;

    public v(b_2 client, String skuType, List<o_2> products, i_2 listener) {
        this.client = client;
        this.skuType = skuType;
        this.products = products;
        this.listener = listener;
    }

    @Override
    public Void call() throws JSONException {
        List<SkuDetails> details = new ArrayList<>();
        for (o_2 product : products) {
            JSONObject json = new JSONObject()
                    .put("productId", product.a)
                    .put("type", skuType)
                    .put("title", product.a);
            details.add(new SkuDetails(json.toString()));
        }
        client.c().post(() -> listener.b(n_2.j, details));
        return null;
    }
}
