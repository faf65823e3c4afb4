// Stand-in for AndroidX AppCompatDelegateImpl (R8-renamed build). Content goes straight to the
// activity's window (never back into the activity's own setContentView overrides), the action bar
// is the platform one, and the lifecycle hooks have nothing to add to what the platform does.
package d;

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
    public void A(CharSequence title) {
        // The platform activity already passes the title to its window and action bar.
    }

    @Override
    public void c(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().addContentView(view, params);
    }

    @Override
    public MenuInflater h() {
        if (menuInflater == null) {
            menuInflater = new MenuInflater(activity);
        }
        return menuInflater;
    }

    @Override
    public ActionBarWrapper i() {
        return new ActionBarWrapper(activity);
    }

    @Override
    public void j() {
        // No view factory: layouts name the stand-in widgets themselves.
    }

    @Override
    public void k() {
        activity.getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
    }

    @Override
    public void l(Configuration newConfig) {
    }

    @Override
    public void m(Bundle savedInstanceState) {
    }

    @Override
    public void n() {
    }

    @Override
    public void o(Bundle savedInstanceState) {
    }

    @Override
    public void p() {
    }

    @Override
    public void s() {
    }

    @Override
    public void v(int layoutResId) {
        activity.getWindow().setContentView(layoutResId);
    }

    @Override
    public void w(View view) {
        activity.getWindow().setContentView(view);
    }

    @Override
    public void x(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().setContentView(view, params);
    }

    @Override
    public void y(Toolbar toolbar) {
        activity.setActionBar(toolbar);
    }
}
