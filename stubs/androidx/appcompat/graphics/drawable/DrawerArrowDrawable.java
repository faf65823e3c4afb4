// Stand-in for AndroidX DrawerArrowDrawable: three bars that turn into
// a back arrow as the progress goes from 0 to 1, in the theme's colorControlNormal.
package androidx.appcompat.graphics.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawerArrowDrawable extends Drawable {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float dp;
    public float progress;

    public DrawerArrowDrawable(Context context) {
        dp = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
        paint.setColor(a.getColor(0, Color.WHITE));
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * dp);
    }

    public void setProgress(float value) {
        if (value != progress) {
            progress = value;
            invalidateSelf();
        }
    }

    /**
     * Unlike AndroidX DrawerArrowDrawable, which spins the bars and mirrors the arrow for
     * right-to-left layouts, this stub draws neither, so the arrow always points left.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX(), cy = b.exactCenterY(), half = 9 * dp, gap = 6 * dp, arm = 7 * dp;
        float p = progress;
        canvas.drawLine(cx - half, cy, cx + half, cy, paint);
        for (int side = -1; side <= 1; side += 2) {
            // From the bar at cy + side * gap to the arm from the arrow's tip at the left.
            canvas.drawLine(cx - half, cy + side * gap * (1 - p),
                    cx + half + (arm - 2 * half) * p, cy + side * (gap + (arm - gap) * p), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(24 * dp);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(24 * dp);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
