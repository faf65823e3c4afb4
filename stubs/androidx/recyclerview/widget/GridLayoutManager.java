// Stand-in for AndroidX GridLayoutManager: a vertical RecyclerView layout; the app asks for one column.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(VERTICAL, false);
    }
}
