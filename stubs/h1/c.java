// Stand-in for Google Play Billing's BillingClientStateListener (R8-renamed build): a(result) when setup
// ends.
package h1;

public interface c {

    void a(d_2 result);
}
