// Stand-in for AndroidX FragmentActivity: owns the fragment manager (p()), forwards onResume,
// onPause and onDestroy (as onDestroyView) to its attached fragments and hands a result to the
// fragment that started it.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;

public class FragmentActivity extends Activity {
    final a0_2 fragments = new a0_2(this);
    boolean resumed;

    /** The fragment manager. */
    public a0_2 p() {
        return fragments;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        for (Fragment fragment : fragments.attached) {
            fragment.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        for (Fragment fragment : fragments.attached) {
            fragment.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Fragment fragment : fragments.attached) {
            fragment.onDestroyView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment target = fragments.resultTargets.remove(requestCode);
        if (target != null) {
            target.onActivityResult(requestCode, resultCode, data);
        }
    }
}
