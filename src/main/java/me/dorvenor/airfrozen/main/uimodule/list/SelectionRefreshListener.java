/*
 * Listener registered with FreezeManager in bindView and removed in release. Each result goes to
 * onDataChanged, which redraws the current page's adapter.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import me.dorvenor.airfrozen.main.core.ResultListener;

final class SelectionRefreshListener implements ResultListener {
    private final SelectionController owner;

    private SelectionRefreshListener(SelectionController owner) {
        this.owner = owner;
    }

    public static ResultListener create(SelectionController owner) {
        return new SelectionRefreshListener(owner);
    }

    @Override
    public void onResult(boolean frozen, String[] packages) {
        owner.onDataChanged(frozen, packages);
    }
}
