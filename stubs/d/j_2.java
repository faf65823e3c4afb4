// Stand-in for AndroidX AppCompatActivity (R8-renamed build: d.j_2): s() the delegate, t() the
// action bar; getSupportFragmentManager() comes from FragmentActivity. The themes are platform
// Material NoActionBar themes, so the delegate sets the toolbar as the platform action bar.
package d;

import androidx.fragment.app.FragmentActivity;

public class j_2 extends FragmentActivity {
    private AppCompatDelegate delegate;

    /** getDelegate */
    public AppCompatDelegate s() {
        if (delegate == null) {
            delegate = new AppCompatDelegateImpl(this, null, null, this);
        }
        return delegate;
    }

    /** getSupportActionBar */
    public AppCompatDelegate.ActionBarWrapper t() {
        return s().i();
    }
}
