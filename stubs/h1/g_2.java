// Stand-in for Google Play Billing's PurchasesUpdatedListener (R8-renamed build).
package h1;

import java.util.List;

import com.android.billingclient.api.Purchase;

public interface g_2 {

    void a(d_2 result, List<Purchase> purchases);
}
