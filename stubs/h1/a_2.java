// Stand-in for Google Play Billing's AcknowledgePurchaseParams (R8-renamed build): a is the purchase token.
package h1;

public class a_2 {

    public String a;
}
