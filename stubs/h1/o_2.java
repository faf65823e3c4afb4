// Stand-in for Google Play Billing's SKU entry of a details query (R8-renamed build): a is the SKU id.
package h1;

public class o_2 {

    public final String a;

    public o_2(String sku) {
        a = sku;
    }
}
