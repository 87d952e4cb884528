package me.dorvenor.airfrozen.main.uimodule.grid;

import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.uimodule.options.OptionsPopup;

/**
 * Passes the option chosen in the popup, with its app, to MainFragment.onOptionSelected.
 */
final class ItemCheckListener implements OptionsPopup.OptionListener {

    private final MainFragment owner;

    private ItemCheckListener(MainFragment owner) {
        this.owner = owner;
    }

    public static OptionsPopup.OptionListener create(MainFragment owner) {
        return new ItemCheckListener(owner);
    }

    @Override
    public void onOptionSelected(AppInfo app, int optionType) {
        owner.onOptionSelected(app, optionType);
    }
}
