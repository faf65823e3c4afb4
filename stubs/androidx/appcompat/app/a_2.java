// Stand-in for AndroidX AppCompat AlertDialog (R8-renamed build: androidx.appcompat.app.a_2): a
// platform AlertDialog whose controller d holds the custom view; c(context, themeResId) resolves
// the dialog theme. AlertDialog extends it.
package androidx.appcompat.app;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

public class a_2 extends android.app.AlertDialog {
    public final AlertController d;

    public a_2(Context context, int themeResId) {
        super(context, themeResId);
        d = new AlertController(this);
    }

    /** A theme resource id as given, or 0 for the context theme's alertDialogTheme. */
    public static int c(Context context, int themeResId) {
        if ((themeResId >>> 24) >= 1) {
            return themeResId;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        d.installView();
        super.onCreate(savedInstanceState);
    }
}
