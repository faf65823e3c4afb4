/*
 * Supplies the pager's tab strip from MainActivity.tabs. Each tab's title is a TextView: a click
 * moves activity.viewPager to that tab through PagerTabClickListener, and a long press is
 * swallowed by ConsumeLongClickListener. The count and the titles come from the same list, so
 * index always runs from 0 to tabs.size() - 1.
 */
package app.ringtone;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.draritro.ringtonemaker.activities.MainActivity;

import tabs.TabAdapter;

public class MainActivityBinding extends TabAdapter {

    public final MainActivity activity;

    public MainActivityBinding(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.tabs.size();
    }

    /**
     * A centred title, white when its page is selected and dimmed otherwise; a click shows its page, a long
     * press is consumed.
     */
    @Override
    public View getTitleView(Context context, int index) {
        TextView title = new TextView(context);
        title.setText(activity.tabs.get(index).title);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(15);
        // ColorStateList takes the first entry that matches, and the empty state set matches
        // anything, so it must come after state_selected or selected titles would be dimmed too.
        title.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, 0xB3FFFFFF}));
        title.setOnClickListener(new PagerTabClickListener(this, index));
        title.setOnLongClickListener(new ConsumeLongClickListener(this));
        return title;
    }
}
