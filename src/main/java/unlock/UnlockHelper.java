package unlock;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the promo app for a claim code; the answer comes back to the main screen with request
 * code 1138.
 */
public class UnlockHelper {

    public static final String PROMO_PACKAGE = "com.example.proapp";
    public static String[] unlockSteps = {"Verifying claim code..", "Removing ads..", "Unlocking features..", "Done."};
    public static int stepIndex = 0;

    public final Activity context;

    public UnlockHelper(Activity context) {
        this.context = context;
    }

    public void start() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PROMO_PACKAGE);
        if (intent != null) {
            context.startActivityForResult(intent, 1138);
        }
    }
}
