// Stand-in for Google Play Billing's SkuDetailsParams (R8-renamed build): SKU type a, SKU ids b.
package h1;

import java.util.List;

public class h_2 {

    public String a;
    public List<String> b;
}
