/*
 * Each tick of this CountDownTimer adds a TextView with the next message from
 * UnlockHelper.unlockSteps to the claim dialog's layout; onFinish does nothing.
 */
package unlock;

import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Adds one unlock step a tick to the claim dialog's layout.
 */
public class ClaimCountDownTimer extends CountDownTimer {

    public final UnlockHelper helper;
    public final LinearLayout layout;

    public ClaimCountDownTimer(UnlockHelper helper, long millisInFuture, long interval, LinearLayout layout) {
        super(millisInFuture, interval);
        this.helper = helper;
        this.layout = layout;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // stepIndex is a static field shared by every timer, so once all steps are shown, later
        // ticks add nothing.
        if (UnlockHelper.stepIndex < UnlockHelper.unlockSteps.length) {
            TextView step = new TextView(helper.context);
            step.setText(UnlockHelper.unlockSteps[UnlockHelper.stepIndex++]);
            layout.addView(step);
        }
    }

    @Override
    public void onFinish() {
    }
}
