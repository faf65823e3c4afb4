package elnolor;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A card's background: a rounded rectangle in the background colour over a soft shadow, both drawn through
 * the shared cornerDrawer. The shadow takes maxShadowSize on the sides and 1.5 times that at top and bottom,
 * plus insetShadow (1dp); getPadding reports that room so the content sits on the card.
 */
public class ShadowRoundRectDrawable extends Drawable {

    public interface CornerDrawer {
        void draw(Canvas canvas, RectF bounds, float cornerRadius, Paint paint);
    }

    /** Corner overlap costs (1 - cos 45°) of the radius in padding. */
    public static final double COS_45 = Math.cos(Math.toRadians(45));

    public static CornerDrawer cornerDrawer;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public final RectF cardBounds = new RectF();
    public final RectF shadowBounds = new RectF();
    public float cornerRadius;
    public float shadowSize;
    public float maxShadowSize;
    public final float insetShadow;
    public boolean dirty = true;
    public boolean preventCornerOverlap = true;
    public ColorStateList backgroundColor;

    public ShadowRoundRectDrawable(Resources resources, ColorStateList backgroundColor, float radius, float shadowSize, float maxShadowSize) {
        insetShadow = (float) Math.ceil(resources.getDisplayMetrics().density);
        cornerRadius = (int) (radius + 0.5F);
        shadowPaint.setColor(Color.BLACK);
        setBackgroundColor(backgroundColor);
        setShadowSize(shadowSize, maxShadowSize);
    }

    public void setBackgroundColor(ColorStateList color) {
        backgroundColor = color;
        paint.setColor(backgroundColor.getColorForState(getState(), backgroundColor.getDefaultColor()));
    }

    /** A shadow larger than the maximum is cut to the maximum. */
    public void setShadowSize(float shadowSize, float maxShadowSize) {
        this.maxShadowSize = maxShadowSize;
        this.shadowSize = Math.min(shadowSize, maxShadowSize);
        dirty = true;
        invalidateSelf();
    }

    @Override
    public boolean getPadding(Rect padding) {
        float overlap = preventCornerOverlap ? (float) ((1 - COS_45) * cornerRadius) : 0.0F;
        int horizontal = (int) Math.ceil(maxShadowSize + insetShadow + overlap);
        int vertical = (int) Math.ceil(maxShadowSize * 1.5F + insetShadow + overlap);
        padding.set(horizontal, vertical, horizontal, vertical);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (dirty) {
            Rect bounds = getBounds();
            cardBounds.set(bounds.left + maxShadowSize, bounds.top + maxShadowSize * 1.5F,
                    bounds.right - maxShadowSize, bounds.bottom - maxShadowSize * 1.5F);
            dirty = false;
        }
        // Three widening layers of faint black, moved down a little, fade the shadow out from the card.
        for (int layer = 3; layer >= 1; layer--) {
            float grow = shadowSize * layer / 3.0F;
            shadowBounds.set(cardBounds);
            shadowBounds.inset(-grow, -grow);
            shadowBounds.offset(0.0F, shadowSize / 2.0F);
            shadowPaint.setAlpha(0x14);
            cornerDrawer.draw(canvas, shadowBounds, cornerRadius + grow, shadowPaint);
        }
        cornerDrawer.draw(canvas, cardBounds, cornerRadius, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        dirty = true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
