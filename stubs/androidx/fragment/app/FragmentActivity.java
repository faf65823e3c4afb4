// Stand-in for AndroidX FragmentActivity: owns the fragment manager, forwards onResume,
// onPause and onDestroy (as onDestroyView) to its attached fragments and hands a result to the
// fragment that started it.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;

public class FragmentActivity extends Activity {
    final FragmentManager fragments = new FragmentManager(this);
    boolean resumed;

    /** The fragment manager. */
    public FragmentManager getSupportFragmentManager() {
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
