// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (R8-renamed build).
package h1;

public interface b_2 {

    default void a(d_2 result) {
    }
}
