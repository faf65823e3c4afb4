/*
 * Billing callbacks used in two stages. In a(...), the code first queries the in-app purchases
 * already owned. For each purchase with the tip or unlock product id, it stores the isappunlocked
 * flag and passes the purchase to handlePurchase. It then requests details for those same two ids
 * and hands a new PurchaseRestorer as the listener, whose b(...) stores the returned list on
 * activity.skuDetails. Both callbacks stop early unless result.a is 0, and both stages cast
 * activity.billingClient to the same client class.
 */
package app.ringtone;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.draritro.ringtonemaker.activities.MainActivity;
import com.draritro.ringtonemaker.mainApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

public class PurchaseRestorer implements h1.c, h1.i_2 {

    private final MainActivity activity;

    public PurchaseRestorer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h1.d_2 result) {

        if (result.a != 0) return;

        // Query the in-app purchases already owned
        com.android.billingclient.api.b_2 client = (com.android.billingclient.api.b_2) activity.billingClient;
        Purchase.a_2 purchasesResult;
        if (!client.b()) {
            purchasesResult = new Purchase.a_2(h1.n_2.k, null);
        } else if (TextUtils.isEmpty("inapp")) {
            p2.i_2.f("BillingClient", "Please provide a valid SKU type.");
            purchasesResult = new Purchase.a_2(h1.n_2.f, null);
        } else {
            // The query goes through client.g and is awaited for up to 5000 ms. A timeout or
            // cancellation, and any other exception, each become a result with a different h1.n_2
            // constant instead of being thrown, so the details request below still runs.
            Future future = client.g(new com.android.billingclient.api.e_2(client, "inapp"), 5000L, null, client.c);
            try {
                purchasesResult = (Purchase.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException e) {
                purchasesResult = new Purchase.a_2(h1.n_2.l, null);
            } catch (Exception e) {
                purchasesResult = new Purchase.a_2(h1.n_2.i, null);
            }
        }

        List purchases = purchasesResult.a;
        // A null list skips straight to the details request.
        if (purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                ArrayList<String> productIds = new ArrayList<>();
                // Ids come from purchase.c: its "productIds" array if that key exists (a null
                // array adds nothing), otherwise its single "productId", otherwise none;
                // {"productIds":["x","y"]} yields two ids.
                if (purchase.c.has("productIds")) {
                    JSONArray array = purchase.c.optJSONArray("productIds");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            productIds.add(array.optString(i));
                        }
                    }
                } else if (purchase.c.has("productId")) {
                    productIds.add(purchase.c.optString("productId"));
                }
                for (String productId : productIds) {
                    // Only the tip and unlock ids count, and a purchase holding both sets the flag
                    // and calls handlePurchase twice.
                    if (!productId.equals("com.example.ringtonemaker.tip")
                            && !productId.equals("com.example.ringtonemaker.unlock")) {
                        continue;
                    }
                    // commit() writes the flag synchronously, before handlePurchase runs.
                    mainApp.prefs.edit().putBoolean("isappunlocked", true).commit();
                    activity.handlePurchase(purchase);
                }
            }
        }

        // Query the details of the products on sale
        ArrayList<String> skus = new ArrayList<>();
        skus.add("com.example.ringtonemaker.unlock");
        skus.add("com.example.ringtonemaker.tip");
        ArrayList<String> skuList = new ArrayList<>(skus);
        com.android.billingclient.api.a_2 billingClient = activity.billingClient;
        h1.h_2 params = new h1.h_2();
        params.a = "inapp";
        params.b = skuList;
        // A fresh instance for the same activity receives the details reply through its b(...).
        PurchaseRestorer listener = new PurchaseRestorer(activity);
        com.android.billingclient.api.b_2 clientImpl = (com.android.billingclient.api.b_2) billingClient;
        if (!clientImpl.b()) {
            listener.b(h1.n_2.k, null);
        } else {
            String skuType = params.a;
            List requestedSkus = params.b;
            if (!TextUtils.isEmpty(skuType)) {
                if (requestedSkus != null) {
                    ArrayList products = new ArrayList<>();
                    // An empty id would throw IllegalArgumentException out of a(...); both ids
                    // added above are non-empty constants.
                    for (String sku : (List<String>) requestedSkus) {
                        if (TextUtils.isEmpty(sku)) {
                            throw new IllegalArgumentException("SKU must be set.");
                        }
                        products.add(new h1.o_2(sku));
                    }
                    // If client.g returns null, listener.b is called with clientImpl.e() and null
                    // details, which b(...) discards.
                    if (clientImpl.g(new h1.v(clientImpl, skuType, products, listener), 30000L,
                            new h1.q_2(listener, 1), clientImpl.c()) == null) {
                        listener.b(clientImpl.e(), null);
                    }
                } else {
                    p2.i_2.f("BillingClient",
                            "Please fix the input params. The list of SKUs can't be empty - set SKU list or SkuWithOffer list.");
                    listener.b(h1.n_2.e, null);
                }
            } else {
                p2.i_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
                listener.b(h1.n_2.f, null);
            }
        }
    }

    @Override
    public void b(h1.d_2 result, List details) {
        // Only a successful, non-empty list is stored; a failure or an empty or null reply leaves
        // any earlier skuDetails in place.
        if (result.a != 0) return;
        if (details == null || details.isEmpty()) return;
        activity.skuDetails = details;
    }
}
