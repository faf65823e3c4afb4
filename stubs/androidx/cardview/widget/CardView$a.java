// Stand-in for AndroidX CardView's inner CardViewDelegate (kept as CardView$a, the name the app imports): the
// CardHost that elnolor's CardDelegate talks to. cardBackground is the card's background drawable,
// getPreventCornerOverlap() the corner-overlap flag, and setShadowPadding(..) receives the shadow padding, to
// which the layout's own padding is added.
package androidx.cardview.widget;

import android.graphics.drawable.Drawable;

import elnolor.CardHost;

public class CardView$a implements CardHost {

    public Drawable cardBackground;
    public final CardView card;

    public CardView$a(CardView card) {
        this.card = card;
    }

    public boolean getPreventCornerOverlap() {
        return card.preventCornerOverlap;
    }

    public void setShadowPadding(int left, int top, int right, int bottom) {
        android.graphics.Rect content = card.contentPadding;
        card.setPadding(left + content.left, top + content.top, right + content.right, bottom + content.bottom);
    }
}
