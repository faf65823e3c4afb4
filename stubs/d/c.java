// Stand-in for AndroidX ActionBarDrawerToggle (R8-renamed build: d.c). The toolbar's navigation
// icon (the arrow c) opens and closes the drawer b; as a listener of b it keeps the arrow and the
// icon's description in step. Fields: a toolbar delegate, b drawer, c arrow, d/e open/close
// description resources, f "warned that the icon may not show". (d_2 is imported: inside this
// class the field f hides the package f.)
package d;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import f.d_2;

public class c implements DrawerLayout.DrawerListener {
    public final ToolbarDelegate a;
    public final DrawerLayout b;
    public d_2 c;
    public final int d;
    public final int e;
    public boolean f;

    public c(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openDescRes, int closeDescRes) {
        a = new ToolbarDelegate(toolbar);
        b = drawer;
        c = new d_2(toolbar.getContext());
        d = openDescRes;
        e = closeDescRes;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.isDrawerOpen(Gravity.START)) {
                    b.closeDrawer(Gravity.START);
                } else {
                    b.openDrawer(Gravity.START);
                }
            }
        });
    }

    /** setPosition: 0 shows the three bars, 1 the arrow. */
    public void e(float position) {
        c.setProgress(position);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        e(1f);
        a.b(c, e);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        e(0f);
        a.b(c, d);
    }

    /** Shows the toggle's icon as the toolbar's navigation icon. */
    public static class ToolbarDelegate {
        final Toolbar toolbar;

        ToolbarDelegate(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        /** isNavigationVisible: a toolbar always has room for its navigation icon. */
        public boolean d() {
            return true;
        }

        /** setActionBarUpIndicator: the icon and its content description. */
        public void b(Drawable icon, int contentDescRes) {
            toolbar.setNavigationIcon(icon);
            if (contentDescRes == 0) {
                toolbar.setNavigationContentDescription(null);
            } else {
                toolbar.setNavigationContentDescription(contentDescRes);
            }
        }
    }
}
