// Stand-in for AndroidX CardView (R8-renamed build): a FrameLayout whose rounded, shadowed background is made
// by elnolor.RoundRectDelegate (initStatic once, then initialize with a CardView$a host). The delegate sets the
// card's padding (shadow plus the layout's own padding) and its minimum sizes (fields d and e_4).
package androidx.cardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import elnolor.RoundRectDelegate;

public class CardView extends FrameLayout {

    public static final RoundRectDelegate IMPL = new RoundRectDelegate();

    static {
        IMPL.initStatic();
    }

    public int d;
    public int e_4;
    public boolean preventCornerOverlap = true;
    public final Rect contentPadding = new Rect();
    public final CardView$a host = new CardView$a(this);

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentPadding.set(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        // Light or dark card after the theme's window background, as the library picks its default colour.
        TypedValue value = new TypedValue();
        boolean dark = context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                && Color.luminance(value.data) < 0.5f;
        float dp = getResources().getDisplayMetrics().density;
        IMPL.initialize(host, context, ColorStateList.valueOf(dark ? 0xFF424242 : 0xFFFFFFFF), 2 * dp, 2 * dp, 2 * dp);
    }

    public static void d(CardView card, int minWidth) {
        card.d = minWidth;
        card.setMinimumWidth(minWidth);
    }

    public static void e(CardView card, int minHeight) {
        card.e_4 = minHeight;
        card.setMinimumHeight(minHeight);
    }
}
