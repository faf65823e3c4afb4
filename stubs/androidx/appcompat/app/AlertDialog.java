// Stand-in for AndroidX AppCompat AlertDialog under its own name (the dialog is a_2) and its
// Builder. The Builder makes a_2 dialogs: Robolectric's ShadowAlertDialog reads the platform's
// private field mAlert by name from the dialog's own class up, and would find this class's mAlert
// (the caller-facing controller) instead; on a_2 getTitle/getMessage of the shadow work.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

public class AlertDialog extends a_2 {
    public final AlertController mAlert = d;

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static int resolveDialogTheme(Context context, int themeResId) {
        return c(context, themeResId);
    }

    public static class Builder {
        final AlertController.AlertParams P;
        final int theme;

        public Builder(Context context) {
            theme = resolveDialogTheme(context, 0);
            P = new AlertController.AlertParams(new ContextThemeWrapper(context, theme));
        }

        public Builder setTitle(CharSequence title) {
            P.e = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.g = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            P.c = iconId;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.h = text;
            P.i = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(P.a.getText(textId), listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            P.j = P.a.getText(textId);
            P.k = listener;
            return this;
        }

        public a_2 create() {
            a_2 dialog = new a_2(P.a, theme);
            P.a(dialog.d);
            return dialog;
        }

        public a_2 show() {
            a_2 dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
