// Stand-in for Google Play Billing's BillingFlowParams (R8-renamed build): the SKU details to buy,
// made with the builder c.a_2.
package com.android.billingclient.api;

import java.util.ArrayList;

public class c {

    public ArrayList<SkuDetails> a;

    public static class a_2 {

        public ArrayList<SkuDetails> a;

        public c a() {
            c params = new c();
            params.a = a;
            return params;
        }
    }
}
