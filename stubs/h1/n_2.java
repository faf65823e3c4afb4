// Stand-in for Google Play Billing's table of ready-made BillingResults (R8-renamed build), with the
// library's response codes: OK 0, USER_CANCELED 1, BILLING_UNAVAILABLE 3, DEVELOPER_ERROR 5, ERROR 6,
// SERVICE_DISCONNECTED -1, FEATURE_NOT_SUPPORTED -2, SERVICE_TIMEOUT -3.
package h1;

public final class n_2 {

    public static final d_2 b = new d_2(-2, "Client does not support this feature.");
    public static final d_2 c = new d_2(3, "Billing service unavailable on device.");
    public static final d_2 d = new d_2(5, "Client is already in the process of connecting to billing service.");
    public static final d_2 e = new d_2(5, "SKU list must be set.");
    public static final d_2 f = new d_2(5, "SKU type must be set.");
    public static final d_2 h = new d_2(5, "Invalid purchase token.");
    public static final d_2 i = new d_2(6, "An internal error occurred.");
    public static final d_2 j = new d_2(0, "");
    public static final d_2 k = new d_2(-1, "Service connection is disconnected.");
    public static final d_2 l = new d_2(-3, "Timeout communicating with service.");
}
