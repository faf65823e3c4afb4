// Stand-in for AndroidX FragmentManager: the fragments attached to one activity and the fragment
// that waits for each request code.
package androidx.fragment.app;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentManager {
    final FragmentActivity activity;
    final List<Fragment> attached = new ArrayList<>();
    final Map<Integer, Fragment> resultTargets = new HashMap<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    void attach(Fragment fragment) {
        fragment.mActivity = activity;
        attached.add(fragment);
    }

    void startForResult(Fragment fragment, Intent intent, int requestCode) {
        resultTargets.put(requestCode, fragment);
        activity.startActivityForResult(intent, requestCode);
    }
}
