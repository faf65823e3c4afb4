// Stand-in for AndroidX AppCompatActivity: the delegate and the action bar; the fragment manager
// comes from FragmentActivity. The themes are platform Material NoActionBar themes, so the
// delegate sets the toolbar as the platform action bar.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private AppCompatDelegate delegate;

    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = new AppCompatDelegateImpl(this, null, null, this);
        }
        return delegate;
    }

    public AppCompatDelegate.ActionBarWrapper getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }
}
