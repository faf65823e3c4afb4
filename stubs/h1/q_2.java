// Stand-in for Google Play Billing's timeout task (R8-renamed build): tells the waiting listener that the
// service timed out; kind 0 is an acknowledge listener (h1.b_2), kind 1 a SKU details listener (h1.i_2).
package h1;

public class q_2 implements Runnable {

    private final Object listener;
    private final int kind;

    public q_2(Object listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((b_2) listener).a(n_2.l);
        } else {
            ((i_2) listener).b(n_2.l, null);
        }
    }
}
