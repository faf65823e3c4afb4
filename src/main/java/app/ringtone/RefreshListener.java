/*
 * Attached to the fragment's SwipeRefreshLayout, which calls onRefresh each time the user pulls
 * the list down.
 */
package app.ringtone;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final RingtoneListFragment fragment;

    public RefreshListener(RingtoneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
    }
}
