// Stand-in for MagicIndicator's UIUtil (R8-renamed build, o3.e_2): v(context, dp) converts dp to whole pixels.
package o3;

import android.content.Context;

public class e_2 {

    public static int v(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
