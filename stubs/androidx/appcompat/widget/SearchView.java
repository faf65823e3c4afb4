// Stand-in for AndroidX AppCompat SearchView: the platform SearchView, whose OnQueryTextListener
// and onActionViewCollapsed the app uses. The (Context) constructor serves the menu's
// android:actionViewClass.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
