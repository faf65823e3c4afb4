// Stand-in for Google Play Billing's SkuDetailsResponseListener (R8-renamed build).
package h1;

import java.util.List;

public interface i_2 {

    void b(d_2 result, List details);
}
