// Stand-in for MagicIndicator's ViewPagerHelper: PageChangeListener is the ViewPager page-change listener
// that bind adds to the pager; it marks the selected page's title in the MagicIndicator.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    public static class PageChangeListener implements ViewPager.OnPageChangeListener {

        public final MagicIndicator indicator;

        public PageChangeListener(MagicIndicator indicator) {
            this.indicator = indicator;
        }

        @Override
        public void onPageSelected(int position) {
            indicator.onPageSelected(position);
        }
    }
}
