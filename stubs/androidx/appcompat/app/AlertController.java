// Stand-in for AndroidX AppCompat AlertController (R8-renamed build): the controller of one dialog
// (a_2). h is the custom view; i (its layout resource) and n ("view spacing given") are only ever
// cleared by the callers, so the custom view takes the platform's spacing. The parameters (b_2,
// AlertParams) are applied onto the platform AlertDialog that a_2 is; the platform renders them.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertController {
    final a_2 dialog;
    public View h;
    public int i;
    public boolean n;

    AlertController(a_2 dialog) {
        this.dialog = dialog;
    }

    /** Gives the custom view to the platform dialog; a_2 calls it as its window is built. */
    void installView() {
        if (h != null) {
            dialog.setView(h);
        }
    }

    /**
     * AlertParams (R8-renamed build): a the context, c the icon resource, e the title, g the
     * message, h/i the positive button's text and listener, j/k the negative button's, l the key
     * listener (the caller installs it). a(controller) applies them; each button dismisses the
     * dialog after its listener runs.
     */
    public static class b_2 {
        public final Context a;
        public int c;
        public CharSequence e;
        public CharSequence g;
        public CharSequence h;
        public DialogInterface.OnClickListener i;
        public CharSequence j;
        public DialogInterface.OnClickListener k;
        public DialogInterface.OnKeyListener l;

        public b_2(Context context) {
            a = context;
        }

        public void a(AlertController controller) {
            a_2 d = controller.dialog;
            if (e != null) {
                d.setTitle(e);
            }
            if (g != null) {
                d.setMessage(g);
            }
            if (c != 0) {
                d.setIcon(c);
            }
            if (h != null) {
                d.setButton(DialogInterface.BUTTON_POSITIVE, h, i);
            }
            if (j != null) {
                d.setButton(DialogInterface.BUTTON_NEGATIVE, j, k);
            }
        }
    }

    /** b_2 under its unrenamed names: apply is a, mOnKeyListener the key listener. */
    public static class AlertParams extends b_2 {
        public DialogInterface.OnKeyListener mOnKeyListener;

        public AlertParams(Context context) {
            super(context);
        }

        public void apply(AlertController controller) {
            a(controller);
        }
    }
}
