/*
 * Screen for setting up the pattern lock. PatternView reports each finished drawing to
 * onPatternDrawn, which runs a two-step flow held in firstDrawing: a long enough first drawing is
 * kept, and a matching second one is saved to PatternStore and switches the lock on in
 * FreezeSettings. The switch and the clear button write the same two stores. Every change ends in
 * refreshState, which reads the stores back so the widgets show the stored state.
 */
package me.dorvenor.airfrozen.main.uimodule.lock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import app.util.ViewUtils;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;
import me.dorvenor.airfrozen.support.BaseFragment;

/**
 * Sets a new pattern (drawn twice), clears it, and turns the pattern lock on or off. The lock can
 * be on only while a pattern is stored; saving a new pattern turns it on.
 */
public class LockSettingsFragment extends BaseFragment
        implements PatternView.OnPatternListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Switch lockSwitch;
    private TextView message;
    private PatternView patternView;
    private Button clearButton;
    /** The first drawing of a new pattern, waiting for its confirmation. */
    private List<Integer> firstDrawing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lock_settings, container, false);
        lockSwitch = (Switch) view.findViewById(R.id.lock_switch);
        message = (TextView) view.findViewById(R.id.lock_message);
        patternView = (PatternView) view.findViewById(R.id.lock_pattern);
        clearButton = (Button) view.findViewById(R.id.lock_clear);
        patternView.setOnPatternListener(this);
        clearButton.setOnClickListener(this);
        message.setText(R.string.pattern_draw_new);
        refreshState();
        // Below the action bar, as the other screens are.
        return ViewUtils.applyTopPadding(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.pattern_lock_title);
    }

    private void refreshState() {
        // The clear button and the switch are enabled only while a pattern is stored; without one
        // the switch shows off even if the saved flag is true.
        boolean hasPattern = PatternStore.hasPattern();
        // The listener is detached around setChecked, so this programmatic change does not reach
        // onCheckedChanged, which would write the flag and call back here again.
        lockSwitch.setOnCheckedChangeListener(null);
        lockSwitch.setChecked(hasPattern && FreezeSettings.isPatternLockEnabled());
        lockSwitch.setEnabled(hasPattern);
        lockSwitch.setOnCheckedChangeListener(this);
        clearButton.setEnabled(hasPattern);
    }

    @Override
    public void onPatternDrawn(List<Integer> cells) {
        // The view is reset before any branch runs, so every attempt starts from an empty grid.
        patternView.clearPattern();
        // A drawing that is too short, e.g. 3 cells, is not kept, and an earlier first drawing
        // stays waiting for its confirmation.
        if (cells.size() < PatternStore.MIN_CELLS) {
            message.setText(R.string.pattern_too_short);
        } else if (firstDrawing == null) {
            firstDrawing = cells;
            message.setText(R.string.pattern_confirm);
        } else if (firstDrawing.equals(cells)) {
            firstDrawing = null;
            PatternStore.save(cells);
            FreezeSettings.setPatternLockEnabled(true);
            message.setText(R.string.pattern_saved);
            refreshState();
        } else {
            // A mismatch drops the first drawing, so the user starts over with a new first
            // drawing.
            firstDrawing = null;
            message.setText(R.string.pattern_mismatch);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch on sticks only while a pattern is stored; refreshState then sets the
        // switch back from the stored value.
        FreezeSettings.setPatternLockEnabled(isChecked && PatternStore.hasPattern());
        refreshState();
    }

    @Override
    public void onClick(View v) {
        // Only the clear button registers this listener, so any click clears the pattern, switches
        // the lock off and restarts the two-step flow.
        PatternStore.clear();
        FreezeSettings.setPatternLockEnabled(false);
        firstDrawing = null;
        message.setText(R.string.pattern_draw_new);
        refreshState();
    }
}
