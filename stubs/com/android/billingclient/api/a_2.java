// Stand-in for Google Play Billing's BillingClient (R8-renamed build): the client type the app holds;
// com.android.billingclient.api.b_2 is the implementation.
package com.android.billingclient.api;

import android.app.Activity;

import h1.d_2;

public abstract class a_2 {

    /** launchBillingFlow: the outcome goes to the purchases-updated listener. */
    public abstract d_2 a(Activity activity, c params);
}
