// Stand-in for AndroidX AppCompatDelegateImpl. Content goes straight to the
// activity's window (never back into the activity's own setContentView overrides), the action bar
// is the platform one, and the lifecycle hooks have nothing to add to what the platform does.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

public class AppCompatDelegateImpl extends AppCompatDelegate {
    final Activity activity;
    MenuInflater menuInflater;

    /** The host activity is the context; the window is always the activity's own. */
    public AppCompatDelegateImpl(Context context, Window window, Object callback, Activity host) {
        activity = host;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The platform activity already passes the title to its window and action bar.
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().addContentView(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        if (menuInflater == null) {
            menuInflater = new MenuInflater(activity);
        }
        return menuInflater;
    }

    @Override
    public ActionBarWrapper getSupportActionBar() {
        return new ActionBarWrapper(activity);
    }

    @Override
    public void installViewFactory() {
        // No view factory: layouts name the stand-in widgets themselves.
    }

    @Override
    public void invalidateOptionsMenu() {
        activity.getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onPostResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void setContentView(int layoutResId) {
        activity.getWindow().setContentView(layoutResId);
    }

    @Override
    public void setContentView(View view) {
        activity.getWindow().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().setContentView(view, params);
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        activity.setActionBar(toolbar);
    }
}
