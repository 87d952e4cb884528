/*
 * Click listener tied to one MultiSelectModeController; every click calls its onToggleAllClicked
 * with the clicked view, which switches between checking all rows and clearing them.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import android.view.View;

final class ToggleAllClickListener implements View.OnClickListener {

    private final MultiSelectModeController owner;

    private ToggleAllClickListener(MultiSelectModeController owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(MultiSelectModeController owner) {
        return new ToggleAllClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onToggleAllClicked(v);
    }

}
