// Stand-in for AndroidX FragmentPagerAdapter. The ViewPager stand-in reads getCount() and
// getItem(position), and shows each page with getItem(position).performCreateView(container).
package androidx.fragment.app;

public abstract class FragmentPagerAdapter {
    public final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    /** The number of pages. */
    public abstract int getCount();
}
