package elnolor;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * How a card view gets and changes its background, radius, elevation and padding.
 */
public interface CardBackend {

    /** Sets up what all cards share, once before the first card. */
    default void initStatic() {
    }

    void initialize(CardHost cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation);

    void setRadius(CardHost cardView, float radius);

    float getRadius(CardHost cardView);

    void setElevation(CardHost cardView, float elevation);

    float getElevation(CardHost cardView);

    void setMaxElevation(CardHost cardView, float maxElevation);

    float getMaxElevation(CardHost cardView);

    float getMinWidth(CardHost cardView);

    float getMinHeight(CardHost cardView);

    void onPaddingChanged(CardHost cardView);

    void onCornerOverlapChanged(CardHost cardView);

    void setBackgroundColor(CardHost cardView, ColorStateList backgroundColor);

    ColorStateList getBackgroundColor(CardHost cardView);
}
