// Stand-in for AndroidX Fragment. The pager creates its view through performCreateView; the
// activity's manager attaches it.
package androidx.fragment.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity mActivity;
    private Bundle mArguments;
    private boolean mCreated;
    private View mView;

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    /** The activity this fragment is attached to, or null before the pager shows it. */
    public FragmentActivity getActivity() {
        return mActivity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    /** The result comes back to this fragment's onActivityResult through the activity's. */
    public void startActivityForResult(Intent intent, int requestCode) {
        mActivity.fragments.startForResult(this, intent, requestCode);
    }

    /**
     * Attaches the fragment to the activity of the container (first call), runs onCreate once and
     * onCreateView, and returns the view, kept for later calls.
     */
    public View performCreateView(ViewGroup container) {
        if (mView == null) {
            if (mActivity == null) {
                Context context = container.getContext();
                while (!(context instanceof FragmentActivity)) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                ((FragmentActivity) context).fragments.attach(this);
            }
            if (!mCreated) {
                mCreated = true;
                onCreate(null);
            }
            mView = onCreateView(LayoutInflater.from(container.getContext()), container, null);
            if (mActivity.resumed) {
                onResume();
            }
        }
        return mView;
    }
}
