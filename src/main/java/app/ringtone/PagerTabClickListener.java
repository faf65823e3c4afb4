/*
 * Switches the main view pager to the tab whose title was clicked; created per title by
 * MainActivityBinding.
 */
package app.ringtone;

import android.view.View;

public class PagerTabClickListener implements View.OnClickListener {

    public final MainActivityBinding holder;
    public final int position;

    public PagerTabClickListener(MainActivityBinding holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position is the title index fixed when the view was built, and it is used directly as
        // the pager page.
        holder.activity.viewPager.setCurrentItem(position);
    }
}
