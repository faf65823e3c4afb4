// Stand-in for MagicIndicator's ViewPagerHelper listener (R8-renamed build, h4.c): a ViewPager page-change
// listener that marks the selected page's title in the MagicIndicator.
package h4;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class c implements ViewPager.OnPageChangeListener {

    public final MagicIndicator indicator;

    public c(MagicIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onPageSelected(position);
    }
}
