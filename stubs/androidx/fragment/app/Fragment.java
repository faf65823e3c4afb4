// Stand-in for AndroidX Fragment under its own name; the behaviour is in its renamed form m.
package androidx.fragment.app;

public class Fragment extends m {
}
