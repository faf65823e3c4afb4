/*
 * Drives a card's shape and shadow by keeping all of its state in a ShadowRoundRectDrawable stored
 * on the host, which must be a CardView$a. initialize creates that drawable and has to run first,
 * because every other method reads it back through getCardBackground. Setters change the drawable,
 * then most of them call updatePadding, which raises the card's minimum size and passes the
 * drawable's padding to the host as shadow padding.
 */
package elnolor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.cardview.widget.CardView$a;

public class CardDelegate implements CardBackend {
    public final RectF rect = new RectF();

    @Override
    public void onPaddingChanged(CardHost cardView) {

    }

    @Override
    public void setRadius(CardHost cardView, float radius) {
        // The background is fetched before the radius is checked, so an uninitialized host fails
        // with a cast or null error even for a negative radius.
        final ShadowRoundRectDrawable cardBackground = getCardBackground(cardView);
        if (radius < 0.0F) {
            throw new IllegalArgumentException("Invalid radius " + radius + ". Must be >= 0");
        }
        // The radius is rounded to whole pixels.
        float roundedRadius = (int) (radius + 0.5F);
        // The drawable is only marked dirty and invalidated when the rounded radius differs, but
        // padding is recomputed in every case.
        if (cardBackground.cornerRadius != roundedRadius) {
            cardBackground.cornerRadius = roundedRadius;
            cardBackground.dirty = true;
            cardBackground.invalidateSelf();
        }
        updatePadding(cardView);
    }

    @Override
    public ColorStateList getBackgroundColor(CardHost cardView) {
        return getCardBackground(cardView).backgroundColor;
    }

    @Override
    public float getRadius(CardHost cardView) {
        return getCardBackground(cardView).cornerRadius;
    }

    @Override
    public float getMinWidth(CardHost cardView) {
        final ShadowRoundRectDrawable cardBackground = getCardBackground(cardView);
        float maxShadow = cardBackground.maxShadowSize;
        // Worked example: with maxShadowSize 4, cornerRadius 8 and insetShadow 1, content is
        // max(4, 2 + 9) * 2 = 22, and the result is (4 + 1) * 2 + 22 = 32.
        float content = Math.max(maxShadow, maxShadow / 2.0F + (cardBackground.cornerRadius + cardBackground.insetShadow)) * 2.0F;
        return (cardBackground.maxShadowSize + cardBackground.insetShadow) * 2.0F + content;
    }

    @Override
    public void onCornerOverlapChanged(CardHost cardView) {
        final ShadowRoundRectDrawable cardBackground = getCardBackground(cardView);
        cardBackground.preventCornerOverlap = ((CardView$a) cardView).getPreventCornerOverlap();
        cardBackground.invalidateSelf();
        updatePadding(cardView);
    }

    @Override
    public float getMinHeight(CardHost cardView) {
        final ShadowRoundRectDrawable cardBackground = getCardBackground(cardView);
        float maxShadow = cardBackground.maxShadowSize;
        // Vertically the shadow counts 1.5 times. With the same values, content is max(4, 3 + 9) *
        // 2 = 24, and the result is (6 + 1) * 2 + 24 = 38.
        float content = Math.max(maxShadow, maxShadow * 1.5F / 2.0F + (cardBackground.cornerRadius + cardBackground.insetShadow)) * 2.0F;
        return (cardBackground.maxShadowSize * 1.5F + cardBackground.insetShadow) * 2.0F + content;
    }

    @Override
    public float getElevation(CardHost cardView) {
        return getCardBackground(cardView).shadowSize;
    }

    @Override
    public void setElevation(CardHost cardView, float elevation) {
        final ShadowRoundRectDrawable cardBackground = getCardBackground(cardView);
        // Keeps the current maximum shadow and changes only the shadow size. Unlike
        // setMaxElevation, it does not recompute padding.
        cardBackground.setShadowSize(elevation, cardBackground.maxShadowSize);
    }

    @Override
    public void setMaxElevation(CardHost cardView, float maxElevation) {
        final ShadowRoundRectDrawable cardBackground = getCardBackground(cardView);
        cardBackground.setShadowSize(cardBackground.shadowSize, maxElevation);
        updatePadding(cardView);
    }

    @Override
    public void setBackgroundColor(CardHost cardView, ColorStateList backgroundColor) {
        final ShadowRoundRectDrawable cardBackground = getCardBackground(cardView);
        cardBackground.setBackgroundColor(backgroundColor);
        cardBackground.invalidateSelf();
    }

    @Override
    public float getMaxElevation(CardHost cardView) {
        return getCardBackground(cardView).maxShadowSize;
    }

    @Override
    public void initialize(CardHost cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation) {
        final ShadowRoundRectDrawable background = new ShadowRoundRectDrawable(context.getResources(), backgroundColor, radius, elevation, maxElevation);
        CardView$a host = (CardView$a) cardView;
        // The corner overlap setting is copied from the host before the drawable is installed, so
        // the first draw already reflects it.
        background.preventCornerOverlap = host.getPreventCornerOverlap();
        background.invalidateSelf();
        host.cardBackground = background;
        host.card.setBackgroundDrawable(background);
        updatePadding(cardView);
    }

    public final ShadowRoundRectDrawable getCardBackground(CardHost cardView) {
        return (ShadowRoundRectDrawable) ((CardView$a) cardView).cardBackground;
    }

    public void updatePadding(CardHost cardView) {
        Rect shadowPadding = new Rect();
        getCardBackground(cardView).getPadding(shadowPadding);
        // Rounding up keeps fractional sizes from being cut short, so 31.2 becomes 32.
        int minWidth = (int) Math.ceil(getMinWidth(cardView));
        int minHeight = (int) Math.ceil(getMinHeight(cardView));
        final CardView$a host = (CardView$a) cardView;
        // A minimum is only raised when the computed value exceeds the user-set one, so a larger
        // user minimum is left in place.
        if (minWidth > host.card.mUserSetMinWidth) {
            host.card.setMinimumWidth(minWidth);
        }
        if (minHeight > host.card.mUserSetMinHeight) {
            host.card.setMinimumHeight(minHeight);
        }
        host.setShadowPadding(shadowPadding.left, shadowPadding.top, shadowPadding.right, shadowPadding.bottom);
    }

}
