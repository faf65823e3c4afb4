// Stand-in for AndroidX DrawerLayout (R8-renamed build). A FrameLayout whose children with a
// start or end layout_gravity are drawers: hidden (GONE) while closed, shown over the content
// while open. Fields/methods the app uses: u the listeners (told on open and close), n(gravity) is
// open, b(gravity) closes; openDrawer(gravity) opens (the drawer toggle calls it).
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

    public List<DrawerListener> u;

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

    /** isDrawerOpen */
    public boolean n(int gravity) {
        View d = drawer(gravity);
        return d != null && d.getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        View d = drawer(gravity);
        if (d != null && !n(gravity)) {
            d.setVisibility(VISIBLE);
            d.bringToFront();
            if (u != null) {
                for (DrawerListener l : u) {
                    l.onDrawerOpened(d);
                }
            }
        }
    }

    /** closeDrawer */
    public void b(int gravity) {
        View d = drawer(gravity);
        if (n(gravity)) {
            d.setVisibility(GONE);
            if (u != null) {
                for (DrawerListener l : u) {
                    l.onDrawerClosed(d);
                }
            }
        }
    }
}
