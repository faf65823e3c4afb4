// Stand-in for AndroidX CoordinatorLayout (R8-renamed build): a FrameLayout whose children carry layout
// params f_2; f_2.a is the behaviour (nested class c) whose full class name the child's app:layout_behavior
// gives, and the behaviour is given its child when the child is added.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public f_2 generateLayoutParams(AttributeSet attrs) {
        return new f_2(getContext(), attrs);
    }

    @Override
    protected f_2 generateDefaultLayoutParams() {
        return new f_2(new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    protected f_2 generateLayoutParams(ViewGroup.LayoutParams p) {
        return new f_2(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof f_2;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        c behavior = ((f_2) child.getLayoutParams()).a;
        if (behavior != null) {
            behavior.attach(child);
        }
    }

    public static class f_2 extends FrameLayout.LayoutParams {
        public c a;

        public f_2(Context context, AttributeSet attrs) {
            super(context, attrs);
            String name = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "layout_behavior");
            if (name == null) {
                return;
            }
            try {
                a = (c) Class.forName(name, true, context.getClassLoader())
                        .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }

        public f_2(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    // Behavior: works on the one child whose layout params name it.
    public abstract static class c {
        public c(Context context, AttributeSet attrs) {
        }

        public void attach(View child) {
        }
    }
}
