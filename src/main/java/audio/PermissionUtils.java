/*
 * Static helpers the screens call directly, keeping no state between calls. They read whether the
 * app is unlocked from the preferences held by mainApp and check runtime and write-settings
 * permissions. They send the user to the system write-settings page, the app's store page, a mail
 * app or the license screen, and show a dialog that asks for a store rating.
 */
package audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritro.ringtonemaker.R;
import com.draritro.ringtonemaker.activities.MessageActivity;
import com.draritro.ringtonemaker.mainApp;

/**
 * Permission, unlock, theme and store helpers shared by the screens.
 */
public class PermissionUtils {

    public static boolean isUnlocked() {
        // Defaults to false when the preference has never been written.
        return mainApp.prefs.getBoolean("isappunlocked", false);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canWriteSettings(Context context) {
        return Settings.System.canWrite(context);
    }

    public static void openWriteSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Recreates the screen so the theme stored under key_dark_theme takes effect. */
    public static void applyTheme(Activity activity) {
        activity.recreate();
    }

    public static void rateApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }

    public static void sendFeedback(Activity activity) {
        // An empty mailto URI leaves the recipient to the user; only the subject is filled, as the
        // app name followed by " feedback".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " feedback");
        activity.startActivity(intent);
    }

    public static void showLicense(Activity activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        // The license text travels to MessageActivity under the arg_message extra key.
        intent.putExtra("arg_message", activity.getString(R.string.license_text));
        activity.startActivity(intent);
    }

    /** Asks a user who gave a good rating to rate the app in the store. */
    public static void showRatingDialog(final Activity activity) {
        // The dialog is built without a builder, so its content is set directly on its
        // alertController below, before show().
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog(activity, androidx.appcompat.app.AlertDialog.resolveDialogTheme(activity, 0));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The padding is in pixels, not density-independent units.
        layout.setPadding(40, 40, 40, 40);
        TextView message = new TextView(activity);
        message.setText("Thank you! Would you rate us in the store?");
        TextView rate = new TextView(activity);
        rate.setText("Rate now");
        rate.setPadding(0, 30, 0, 30);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp(activity);
                dialog.dismiss();
            }
        });
        TextView later = new TextView(activity);
        later.setText("Later");
        // Rate now dismisses the dialog itself after opening the store page; Later hands the click
        // to a DismissClickListener built on the same dialog.
        later.setOnClickListener(new DismissClickListener(dialog));
        layout.addView(message);
        layout.addView(rate);
        layout.addView(later);
        // The layout replaces the controller's view before show() is called.
        dialog.alertController.mView = layout;
        dialog.show();
    }
}
