// Stand-in for AndroidX AppCompat AlertController: the controller of one AlertDialog. mView is the
// custom view; mViewLayoutResId and mViewSpacingSpecified are only ever cleared by the callers, so
// the custom view takes the platform's spacing. AlertParams are applied onto the platform
// AlertDialog that the dialog is; the platform renders them.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertController {
    final AlertDialog dialog;
    public View mView;
    public int mViewLayoutResId;
    public boolean mViewSpacingSpecified;

    AlertController(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /** Gives the custom view to the platform dialog; the dialog calls it as its window is built. */
    void installView() {
        if (mView != null) {
            dialog.setView(mView);
        }
    }

    /**
     * The dialog's parameters; the caller installs the key listener. apply(controller) applies the
     * rest; each button dismisses the dialog after its listener runs.
     */
    public static class AlertParams {
        public final Context mContext;
        public int mIconId;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public DialogInterface.OnKeyListener mOnKeyListener;

        public AlertParams(Context context) {
            mContext = context;
        }

        public void apply(AlertController controller) {
            AlertDialog d = controller.dialog;
            if (mTitle != null) {
                d.setTitle(mTitle);
            }
            if (mMessage != null) {
                d.setMessage(mMessage);
            }
            if (mIconId != 0) {
                d.setIcon(mIconId);
            }
            if (mPositiveButtonText != null) {
                d.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener);
            }
            if (mNegativeButtonText != null) {
                d.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener);
            }
        }
    }
}
