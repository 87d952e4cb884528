/*
 * Adapts OptionsPopup.OptionListener to the owning MainFragment, passing the app and the option
 * type on unchanged.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.uimodule.options.OptionsPopup;

/**
 * Passes the option chosen in the popup, with its app, to MainFragment.onOptionSelected.
 */
final class OptionSelectedListener implements OptionsPopup.OptionListener {

    /**
     * The fragment that handles every selection made while this listener is set on the popup.
     */
    private final MainFragment owner;

    private OptionSelectedListener(MainFragment owner) {
        this.owner = owner;
    }

    public static OptionsPopup.OptionListener create(MainFragment owner) {
        return new OptionSelectedListener(owner);
    }

    @Override
    public void onOptionSelected(AppInfo app, int optionType) {
        owner.onOptionSelected(app, optionType);
    }
}
