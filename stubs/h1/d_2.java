// Stand-in for Google Play Billing's BillingResult (R8-renamed build): response code a, debug message b.
package h1;

public class d_2 {

    public final int a;
    public final String b;

    public d_2(int responseCode, String debugMessage) {
        a = responseCode;
        b = debugMessage;
    }
}
