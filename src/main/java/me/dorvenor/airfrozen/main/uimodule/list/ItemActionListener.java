/*
 * Receives the option picked in an item popup and passes the item and its option code to
 * SelectionController.onItemAction, which removes the row for code 6 and redraws for 2 and 3.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.uimodule.options.OptionsPopup;

final class ItemActionListener implements OptionsPopup.OptionListener {
    private final SelectionController owner;

    private ItemActionListener(SelectionController owner) {
        this.owner = owner;
    }

    public static OptionsPopup.OptionListener create(SelectionController owner) {
        return new ItemActionListener(owner);
    }

    @Override
    public void onOptionSelected(AppInfo item, int state) {
        owner.onItemAction(item, state);
    }
}
