/*
 * A click listener whose onClick does nothing, so clicks on the view it is attached to have no
 * effect.
 */
package app.ringtone;

import android.view.View;

import com.draritro.ringtonemaker.activities.MainActivity;

public class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(View v) {

    }
}
