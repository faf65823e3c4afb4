// Stand-in for AndroidX AppCompatDelegate: the calls an activity routes through
// its delegate. The platform activity and window do the work (AppCompatDelegateImpl).
package androidx.appcompat.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

public abstract class AppCompatDelegate {
    public abstract void setTitle(CharSequence title);

    public abstract void addContentView(View view, ViewGroup.LayoutParams params);

    public abstract MenuInflater getMenuInflater();

    public abstract ActionBarWrapper getSupportActionBar();

    public abstract void installViewFactory();

    public abstract void invalidateOptionsMenu();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onDestroy();

    public abstract void onPostCreate(Bundle savedInstanceState);

    public abstract void onPostResume();

    public abstract void onStop();

    public abstract void setContentView(int layoutResId);

    public abstract void setContentView(View view);

    public abstract void setContentView(View view, ViewGroup.LayoutParams params);

    /** The toolbar becomes the activity's action bar. */
    public abstract void setSupportActionBar(Toolbar toolbar);

    /** The activity's action bar (the window's, or the toolbar set with setSupportActionBar), read at each call. */
    public static class ActionBarWrapper {
        final Activity activity;

        ActionBarWrapper(Activity activity) {
            this.activity = activity;
        }

        /** Shows the home arrow. */
        public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
            activity.getActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
        }

        public void setDisplayShowTitleEnabled(boolean showTitle) {
            activity.getActionBar().setDisplayShowTitleEnabled(showTitle);
        }
    }
}
