package unlock;

import android.content.DialogInterface;

/**
 * Done button of the claim dialog: closes it.
 */
public class ClaimDismissListener implements DialogInterface.OnClickListener {

    public final UnlockHelper helper;

    public ClaimDismissListener(UnlockHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
