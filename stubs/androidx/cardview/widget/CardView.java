// Stand-in for AndroidX CardView: a FrameLayout whose rounded, shadowed background is made
// by elnolor.RoundRectDelegate (initStatic once, then initialize with a CardView$a host). The delegate sets the
// card's padding (shadow plus the layout's own padding) and its minimum sizes, kept as the card's own.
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

    public int mUserSetMinWidth;
    public int mUserSetMinHeight;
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

    @Override
    public void setMinimumWidth(int minWidth) {
        mUserSetMinWidth = minWidth;
        super.setMinimumWidth(minWidth);
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        mUserSetMinHeight = minHeight;
        super.setMinimumHeight(minHeight);
    }
}
