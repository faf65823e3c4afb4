/*
 * Lets a PreferenceActivity use an AppCompatDelegate. Content views, the menu inflater, menu
 * invalidation, title changes and lifecycle events are forwarded to one delegate, which
 * getDelegate creates on first use and keeps in a field. Subclasses get AppCompat views and bars
 * without extending AppCompatActivity.
 */
package app.ringtone;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDelegateImpl;

public abstract class DelegatingPreferenceActivity extends PreferenceActivity {

    public AppCompatDelegate delegate;

    //this will return the delegate or create a new one with current activity
    public final AppCompatDelegate getDelegate() {
        // Created on first use, so any override may call getDelegate first; later calls return the
        // same instance, which holds the activity's AppCompat state.
        if (delegate == null) {
            delegate = new AppCompatDelegateImpl(this, null, null, this);
        }

        return delegate;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view factory must be installed and the delegate told about creation before
        // super.onCreate, so inflation during creation already goes through AppCompat.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // After creation, each lifecycle callback runs the platform step first and then lets the
        // delegate react.
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Passes the new title on so the delegate's bar shows it; the color argument is not
        // forwarded.
        getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(int resId) {
        getDelegate().setContentView(resId);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }
}
