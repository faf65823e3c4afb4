// Stand-in for Google Play Billing's queryPurchases task (R8-renamed build): the stand-in store owns
// nothing for this user, so the answer is OK with no purchases.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import h1.n_2;

public class e_2 implements Callable<Purchase.a_2> {

    public e_2(b_2 client, String skuType) {
    }

    @Override
    public Purchase.a_2 call() {
        return new Purchase.a_2(n_2.j, new ArrayList<>());
    }
}
