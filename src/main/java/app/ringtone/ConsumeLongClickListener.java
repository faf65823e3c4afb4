/*
 * Consumes long presses on the tab titles built by MainActivityBinding.
 */
package app.ringtone;

import android.view.View;

public class ConsumeLongClickListener implements View.OnLongClickListener {

    public ConsumeLongClickListener( MainActivityBinding holder) {
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the long click as handled, so nothing else reacts to it.
        return true;
    }
}
