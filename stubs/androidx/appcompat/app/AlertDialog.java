// Stand-in for AndroidX AppCompat AlertDialog and its Builder: a platform AlertDialog whose
// controller holds the custom view. The controller is not named mAlert, as in AndroidX:
// Robolectric's ShadowAlertDialog reads the platform's private field mAlert by name from the
// dialog's own class up, and would find this one instead.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public class AlertDialog extends android.app.AlertDialog {
    public final AlertController alertController;

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        alertController = new AlertController(this);
    }

    /** A theme resource id as given, or 0 for the context theme's alertDialogTheme. */
    public static int resolveDialogTheme(Context context, int themeResId) {
        if ((themeResId >>> 24) >= 1) {
            return themeResId;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        alertController.installView();
        super.onCreate(savedInstanceState);
    }

    public static class Builder {
        final AlertController.AlertParams P;
        final int theme;

        public Builder(Context context) {
            theme = resolveDialogTheme(context, 0);
            P = new AlertController.AlertParams(new ContextThemeWrapper(context, theme));
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            P.mIconId = iconId;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(P.mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            P.mNegativeButtonText = P.mContext.getText(textId);
            P.mNegativeButtonListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(P.mContext, theme);
            P.apply(dialog.alertController);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
