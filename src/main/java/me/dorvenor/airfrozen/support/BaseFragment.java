/*
 * Fragment base class that fades its view in or out on each transition and calls an empty hook
 * once the fade ends, plus helpers that reach the hosting activity, action bar, fragment manager
 * and main thread. The helpers that touch the activity catch any exception, so calling them while
 * detached does nothing instead of crashing. Once its view exists, the fragment stores itself on
 * that view as a keyed tag.
 */
package me.dorvenor.airfrozen.support;

import app.task.Dispatcher;
import app.util.ThreadUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

public class BaseFragment extends Fragment {

    /**
     * Alpha animation over 200 ms: in=true runs from 0 to 1, and in=false runs from 1 to 0.
     */
    public static Animator createFadeAnimator(final boolean in, final View view) {
        final float from = in ? 0f : 1f;
        final float to = !in ? 0f : 1f;
        return ObjectAnimator.ofFloat(view, View.ALPHA, from, to).setDuration(200);
    }

    public void setTitle(String title) {
        // A detached fragment or an activity with no action bar throws here; the exception is
        // swallowed and the title stays unchanged.
        try {
            getActivity().getActionBar().setTitle(title);
        } catch (Exception ex) {
        }
    }

    public void setTitleRes(int res) {
        try {
            getActivity().getActionBar().setTitle(res);
        } catch (Exception ex) {
        }
    }

    public <T extends View> T findView(int viewId) {
        View root = getView();
        return root == null ? null : root.findViewById(viewId);
    }

    public void goBack() {
        try {
            getActivity().onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void finishActivity() {
        try {
            getActivity().finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void popBackStack() {
        try {
            getFragmentManager().popBackStackImmediate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void onAnimationIn(Animator animator) {

    }

    protected void onAnimationOut(Animator animator) {

    }

    /**
     * On the main thread the runnable runs at once, before this returns; on any other thread it is
     * handed to Dispatcher and runs later.
     */
    public void runOnUi(Runnable runnable) {
        if (ThreadUtils.isMainThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, final boolean enter, int nextAnim) {
        // The enter flag picks both the fade direction and the hook that runs at the end:
        // onAnimationIn after a fade-in, onAnimationOut after a fade-out.
        final Animator animator = createFadeAnimator(enter, getView());

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (enter) {
                    onAnimationIn(animator);
                } else {
                    onAnimationOut(animator);
                }
            }
        });

        return animator;
    }

    public void postToMainThread(Runnable runnable) {
        Dispatcher.post(runnable);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            // The tag key is the view's own id, so code holding the view can get back to this
            // fragment through getTag with that id.
            view.setTag(view.getId(), this);
        }
    }

}
