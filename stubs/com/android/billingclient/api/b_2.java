// Stand-in for Google Play Billing's BillingClientImpl (R8-renamed build). A plain stand-in, not the
// library: the app's own code binds the Play Store billing service (h1.m reports the connection); once
// connected the store owns nothing for this user, gives SKU details for the SKUs asked, and every
// purchase flow ends unpaid (the purchases listener hears USER_CANCELED and no purchase).
// State `a`: 0 disconnected, 1 connecting, 2 connected, 3 closed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.m;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import h1.d_2;
import h1.n_2;
import h1.p_2;

public class b_2 extends a_2 {

    public int a = 0;
    /** The library version sent to the billing service when binding. */
    public String b = "4.0.0";
    /** Main-thread handler: results reach the app's listeners there. */
    public Handler c = new Handler(Looper.getMainLooper());
    /** Holds the context (b) and the purchases-updated receiver (c, a h1.p_2). */
    public m d = new m();
    public Context e;
    public h1.m g;
    /** Whether the connected service acknowledges purchases. */
    public boolean k;

    public b_2(boolean enablePendingPurchases, Context context, h1.g_2 listener) {
        e = context.getApplicationContext();
        d.b = e;
        d.c = new p_2(d, listener);
    }

    /** isReady. */
    public boolean b() {
        return a == 2;
    }

    public Handler c() {
        return c;
    }

    /** The result for work that could not be submitted. */
    public d_2 e() {
        return a == 0 || a == 3 ? n_2.k : n_2.i;
    }

    /**
     * Runs a request against the service. The stand-in service answers at once, so the work is
     * done when this returns and the timeout never fires.
     */
    public <T> Future<T> g(Callable<T> work, long timeoutMs, Runnable onTimeout, Handler handler) {
        FutureTask<T> task = new FutureTask<>(work);
        task.run();
        return task;
    }

    @Override
    public d_2 a(Activity activity, c params) {
        h1.g_2 listener = ((p_2) d.c).a;
        if (!b()) {
            listener.a(n_2.k, null);
            return n_2.k;
        }
        c.post(() -> listener.a(new d_2(1, ""), null));
        return n_2.j;
    }
}
