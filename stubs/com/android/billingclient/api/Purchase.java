// Stand-in for Google Play Billing's Purchase: the purchase JSON (c) and its signature. The stand-in
// store knows each purchase by its token, so acknowledging a token (h1.s_2) marks that purchase's
// JSON "acknowledged". Purchase.a_2 is the PurchasesResult of a purchases query.
package com.android.billingclient.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import h1.d_2;

public class Purchase {

    private static final Map<String, Purchase> byToken = new HashMap<>();

    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        a = json;
        b = signature;
        c = new JSONObject(json);
        synchronized (byToken) {
            byToken.put(c.optString("token", c.optString("purchaseToken")), this);
        }
    }

    /** The purchase with this token, or null. */
    public static Purchase forToken(String token) {
        synchronized (byToken) {
            return byToken.get(token);
        }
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
