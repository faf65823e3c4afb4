package tabs;

import android.content.Context;
import android.view.View;

/**
 * What a tab strip shows: how many tabs and the title view of each.
 */
public abstract class TabAdapter {

    public abstract int getCount();

    public abstract View getTitleView(Context context, int index);
}
