// Stand-in for AndroidX DrawerLayout. A FrameLayout whose children with a start or end
// layout_gravity are drawers: hidden (GONE) while closed, shown over the content while open.
// mListeners are told on open and close; the drawer toggle calls openDrawer and closeDrawer.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class DrawerLayout extends FrameLayout {
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    public List<DrawerListener> mListeners;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (side(child) != 0) {
            child.setVisibility(GONE);
        }
    }

    /** Gravity.LEFT or RIGHT for a drawer child, 0 for content. */
    int side(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        int h = gravity == LayoutParams.UNSPECIFIED_GRAVITY ? 0
                : Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return h == Gravity.LEFT || h == Gravity.RIGHT ? h : 0;
    }

    View drawer(int gravity) {
        int h = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            if (side(getChildAt(i)) == h) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public boolean isDrawerOpen(int gravity) {
        View d = drawer(gravity);
        return d != null && d.getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        View d = drawer(gravity);
        if (d != null && !isDrawerOpen(gravity)) {
            d.setVisibility(VISIBLE);
            d.bringToFront();
            if (mListeners != null) {
                for (DrawerListener l : mListeners) {
                    l.onDrawerOpened(d);
                }
            }
        }
    }

    public void closeDrawer(int gravity) {
        View d = drawer(gravity);
        if (isDrawerOpen(gravity)) {
            d.setVisibility(GONE);
            if (mListeners != null) {
                for (DrawerListener l : mListeners) {
                    l.onDrawerClosed(d);
                }
            }
        }
    }
}
