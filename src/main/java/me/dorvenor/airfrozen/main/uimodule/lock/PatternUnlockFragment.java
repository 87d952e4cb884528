/*
 * Screen that gates an action behind the stored pattern. The caller attaches listeners through the
 * chained setters before showing it. Each finished drawing goes to onPatternDrawn, which checks it
 * against PatternStore. The unlocked flag links the two outcomes: it is set on success, so that
 * onDestroy, reached whenever the fragment leaves, can tell a cancel from a success.
 */
package me.dorvenor.airfrozen.main.uimodule.lock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import app.util.ViewUtils;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.uimodule.grid.PatternLockGate;
import me.dorvenor.airfrozen.support.BaseFragment;

/**
 * Asks for the stored pattern. The right one records the check, leaves the back stack and tells
 * the success listener; leaving it any other way (back) tells the cancel listener, if any.
 */
public class PatternUnlockFragment extends BaseFragment implements PatternView.OnPatternListener {

    public interface SuccessListener {
        void onSuccess();
    }

    public interface CancelListener {
        void onDismiss();
    }

    /**
     * Both listeners are optional and held only in fields, so they are lost if the system
     * recreates the fragment from saved state.
     */
    private SuccessListener successListener;
    private CancelListener cancelListener;
    private boolean unlocked;
    private TextView message;
    private PatternView patternView;

    public PatternUnlockFragment() {
    }

    public PatternUnlockFragment setSuccessListener(SuccessListener listener) {
        successListener = listener;
        return this;
    }

    public PatternUnlockFragment setCancelListener(CancelListener listener) {
        cancelListener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pattern_unlock, container, false);
        message = (TextView) view.findViewById(R.id.pattern_message);
        patternView = (PatternView) view.findViewById(R.id.pattern_view);
        message.setText(R.string.pattern_draw_to_unlock);
        patternView.setOnPatternListener(this);
        // Below the action bar, as the other screens are.
        return ViewUtils.applyTopPadding(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.pattern_lock_title);
    }

    @Override
    public void onPatternDrawn(List<Integer> cells) {
        // A wrong drawing only shows a message and clears the grid; attempts are not counted.
        if (!PatternStore.matches(cells)) {
            message.setText(R.string.pattern_wrong);
            patternView.clearPattern();
            return;
        }
        // Set first, so that when the pop later destroys this fragment, onDestroy skips the cancel
        // listener.
        unlocked = true;
        PatternLockGate.recordPatternCheck();
        getFragmentManager().popBackStack();
        if (successListener != null) {
            successListener.onSuccess();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving without the right pattern is a cancel, unless the activity is only being
        // recreated.
        if (!unlocked && cancelListener != null
                && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            cancelListener.onDismiss();
        }
    }
}
