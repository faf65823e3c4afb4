// Stand-in for the class R8 named androidx.appcompat.widget.m in the app's build, which Google Play
// Billing uses as its broadcast manager: a holder of the context (b) and the purchases-updated
// receiver (c, an h1.p_2).
package androidx.appcompat.widget;

public class m {

    public Object b;
    public Object c;
}
