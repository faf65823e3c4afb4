// Stand-in for AndroidX ViewPager: shows the current page's fragment view (the adapter's
// getItem(position).performCreateView(this)); setCurrentItem or a horizontal swipe switches the page and tells
// each listener in mOnPageChangeListeners; a new adapter replaces the old pages and starts at 0.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public List<OnPageChangeListener> mOnPageChangeListeners;
    public FragmentPagerAdapter adapter;
    public int current;
    public float downX;
    public float downY;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        showCurrent();
    }

    public void setCurrentItem(int item) {
        int count = adapter == null ? 0 : adapter.getCount();
        item = Math.max(0, Math.min(item, count - 1));
        if (count == 0 || item == current) {
            return;
        }
        current = item;
        showCurrent();
        if (mOnPageChangeListeners != null) {
            for (int i = 0; i < mOnPageChangeListeners.size(); i++) {
                mOnPageChangeListeners.get(i).onPageSelected(item);
            }
        }
    }

    /**
     * Only the current page's view is created and attached, unlike AndroidX ViewPager, which also
     * keeps the neighbouring pages laid out off screen.
     */
    public void showCurrent() {
        removeAllViews();
        if (adapter != null && adapter.getCount() > 0) {
            addView(adapter.getItem(current).performCreateView(this));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            return dx > ViewConfiguration.get(getContext()).getScaledPagingTouchSlop() && dx > Math.abs(event.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The page switches at once on release, with no drag-following or scroll animation as
            // in AndroidX ViewPager.
            float dx = event.getX() - downX;
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledPagingTouchSlop()) {
                setCurrentItem(current + (dx < 0 ? 1 : -1));
            }
        }
        return true;
    }
}
