// Stand-in for AndroidX AppCompatDelegate (R8-renamed build): the calls an activity routes through
// its delegate. The platform activity and window do the work (AppCompatDelegateImpl).
package d;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

public abstract class AppCompatDelegate {
    /** setTitle */
    public abstract void A(CharSequence title);

    /** addContentView */
    public abstract void c(View view, ViewGroup.LayoutParams params);

    /** getMenuInflater */
    public abstract MenuInflater h();

    /** getSupportActionBar */
    public abstract ActionBarWrapper i();

    /** installViewFactory */
    public abstract void j();

    /** invalidateOptionsMenu */
    public abstract void k();

    /** onConfigurationChanged */
    public abstract void l(Configuration newConfig);

    /** onCreate */
    public abstract void m(Bundle savedInstanceState);

    /** onDestroy */
    public abstract void n();

    /** onPostCreate */
    public abstract void o(Bundle savedInstanceState);

    /** onPostResume */
    public abstract void p();

    /** onStop */
    public abstract void s();

    /** setContentView(int) */
    public abstract void v(int layoutResId);

    /** setContentView(View) */
    public abstract void w(View view);

    /** setContentView(View, LayoutParams) */
    public abstract void x(View view, ViewGroup.LayoutParams params);

    /** setSupportActionBar: the toolbar becomes the activity's action bar. */
    public abstract void y(Toolbar toolbar);

    /** The activity's action bar (the window's, or the toolbar set with y), read at each call. */
    public static class ActionBarWrapper {
        final Activity activity;

        ActionBarWrapper(Activity activity) {
            this.activity = activity;
        }

        /** setDisplayHomeAsUpEnabled: shows the home arrow. */
        public void m(boolean showHomeAsUp) {
            activity.getActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
        }

        /** setDisplayShowTitleEnabled */
        public void n(boolean showTitle) {
            activity.getActionBar().setDisplayShowTitleEnabled(showTitle);
        }
    }
}
