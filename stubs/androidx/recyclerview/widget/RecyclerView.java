// Stand-in for AndroidX RecyclerView: shows every row of its adapter in a scrolling
// list, vertical or horizontal as its LinearLayoutManager says. Holders are kept when the rows are rebuilt
// and reused, by adapter class and view type, for the next adapter.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every adapter position is created and bound up front inside a plain ScrollView or
 * HorizontalScrollView, unlike AndroidX RecyclerView, which scrolls itself and binds only the rows
 * on screen.
 */
public class RecyclerView extends FrameLayout {

    public Adapter adapter;
    public LinearLayoutManager layoutManager;
    public ViewHolder[] holders = new ViewHolder[0];
    public final HashMap<String, ArrayList<ViewHolder>> pool = new HashMap<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        populate();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        populate();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return getChildCount() > 0 && getChildAt(0).canScrollVertically(direction);
    }

    // Puts the shown holders into the pool, then lays out one bound holder per adapter position.
    public void populate() {
        for (ViewHolder holder : holders) {
            ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            pool.computeIfAbsent(holder.poolKey, k -> new ArrayList<>()).add(holder);
        }
        removeAllViews();
        if (adapter == null || layoutManager == null) {
            holders = new ViewHolder[0];
            return;
        }
        boolean vertical = layoutManager.orientation == LinearLayoutManager.VERTICAL;
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        FrameLayout scroller = vertical ? new ScrollView(context) : new HorizontalScrollView(context);
        scroller.addView(content, vertical ? new LayoutParams(-1, -2) : new LayoutParams(-2, -1));
        addView(scroller, new LayoutParams(-1, -1));

        int count = adapter.getItemCount();
        holders = new ViewHolder[count];
        // Holders are reused here only when populate runs again; scrolling never recycles or
        // rebinds a row, as AndroidX RecyclerView does.
        for (int position = 0; position < count; position++) {
            int type = adapter.getItemViewType(position);
            String key = adapter.getClass().getName() + ":" + type;
            ArrayList<ViewHolder> free = pool.get(key);
            ViewHolder holder = free != null && !free.isEmpty() ? free.remove(free.size() - 1)
                    : adapter.onCreateViewHolder(content, type);
            holder.poolKey = key;
            adapter.onBindViewHolder(holder, position);
            holders[position] = holder;
            content.addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        public String poolKey;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
