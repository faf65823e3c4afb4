// Stand-in for Google Play Billing's table of ready-made BillingResults (R8-renamed build): the response
// codes the app reads (OK 0, unavailable 3, developer error 5, error 6, disconnected -1, not supported -2,
// timeout -3), with empty debug messages.
package h1;

public final class n_2 {

    public static final d_2 b = new d_2(-2, "");
    public static final d_2 c = new d_2(3, "");
    public static final d_2 d = new d_2(5, "");
    public static final d_2 e = new d_2(5, "");
    public static final d_2 f = new d_2(5, "");
    public static final d_2 h = new d_2(5, "");
    public static final d_2 i = new d_2(6, "");
    public static final d_2 j = new d_2(0, "");
    public static final d_2 k = new d_2(-1, "");
    public static final d_2 l = new d_2(-3, "");
}
