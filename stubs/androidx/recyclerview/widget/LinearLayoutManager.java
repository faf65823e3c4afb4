// Stand-in for AndroidX LinearLayoutManager (R8-renamed build): the orientation in which a RecyclerView
// lays out its rows. l1(int) sets the orientation.
package androidx.recyclerview.widget;

public class LinearLayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public int orientation;

    public LinearLayoutManager(int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public void l1(int orientation) {
        this.orientation = orientation;
    }
}
