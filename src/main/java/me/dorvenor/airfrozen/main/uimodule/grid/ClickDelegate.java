/*
 * Click listener that holds one MainFragment and forwards every click, with the clicked view, to
 * its onFabClick; create is the only way to build one.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import android.view.View;

final class ClickDelegate implements View.OnClickListener {

    private final MainFragment owner;

    private ClickDelegate(MainFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(MainFragment owner) {
        return new ClickDelegate(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onFabClick(v);
    }

}
