/*
 * Configures drawables to paint corners with a plain canvas.drawRoundRect call. initStatic sets a
 * static drawer, so every ShadowRoundRectDrawable uses it afterwards.
 */
package elnolor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectDelegate extends CardDelegate {

    @Override
    public void initStatic() {
        ShadowRoundRectDrawable.cornerDrawer = new ShadowRoundRectDrawable.CornerDrawer() {
            @Override
            public void draw(Canvas canvas, RectF bounds,
                          float cornerRadius, Paint paint) {
                        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
                    }
                };
    }
}
