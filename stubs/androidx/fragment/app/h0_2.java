// Stand-in for AndroidX FragmentPagerAdapter (R8-renamed build: androidx.fragment.app.h0_2).
// The ViewPager stand-in reads c() (the page count) and getItem(position), and shows each page
// with getItem(position).performCreateView(container).
package androidx.fragment.app;

public abstract class h0_2 {
    public final a0_2 manager;

    public h0_2(a0_2 manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    /** The number of pages. */
    public abstract int c();
}
