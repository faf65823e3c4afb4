// Stand-in for Google Play Billing's Purchase: the purchase JSON (c) and its signature. Purchase.a_2 is
// the PurchasesResult of a purchases query.
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import h1.d_2;

public class Purchase {

    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        a = json;
        b = signature;
        c = new JSONObject(json);
    }

    public static class a_2 {

        public final List<Purchase> a;
        public final d_2 b;

        public a_2(d_2 result, List<Purchase> purchases) {
            b = result;
            a = purchases;
        }
    }
}
