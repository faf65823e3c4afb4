// Stand-in for AndroidX AppCompat SearchView (R8-renamed build): the platform SearchView. The
// (Context) constructor serves the menu's android:actionViewClass. l_2 is the query listener; as
// a platform OnQueryTextListener it goes straight to the platform setOnQueryTextListener.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {
    /** OnQueryTextListener: told of each submitted query and each change of the query text. */
    public interface l_2 extends android.widget.SearchView.OnQueryTextListener {
        @Override
        boolean onQueryTextSubmit(String query);

        @Override
        boolean onQueryTextChange(String newText);
    }

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Closes the search: clears the query (the listener hears "") and collapses to the icon. */
    public void e() {
        setQuery("", false);
        setIconified(true);
    }
}
