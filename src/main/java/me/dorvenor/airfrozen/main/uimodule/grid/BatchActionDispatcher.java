/*
 * Routes a batch action, picked by menu id, to one of three handlers for a list of package names.
 * Thawing passes every name to FreezeManager at once, while shortcut creation and removal of
 * stored app info go through shared stateless consumers.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import java.util.List;

import app.util.CollectionUtils;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.core.FreezeManager;

public class BatchActionDispatcher {

    public static void dispatch(
            int actionId, List<String> pkgNames
    ) {
        // A list that CollectionUtils.isEmpty reports as empty ends the call before any handler
        // runs. An id that matches none of the three branches also does nothing.
        if (CollectionUtils.isEmpty(pkgNames)) {
            return;
        }

        if (actionId == R.id.z) {
            unfreezeAll(pkgNames);

        } else if (actionId == R.id.y) {
            createShortcuts(pkgNames);

        }  else if (actionId == R.id.v) {
            removeAll(pkgNames);
        }
    }

    private static void unfreezeAll(List<String> pkgNames) {
        FreezeManager freezeManager = FreezeManager.getInstance();
        // Thawing happens in one call with all names, while shortcuts and removal handle each
        // name separately.
        freezeManager.unfreezeAll(FreezeManager.toArray(pkgNames));
    }

    private static void createShortcuts(List<String> pkgNames) {
        com.annimon.stream.Stream.of(pkgNames).forEach(
                ShortcutConsumer.instance()
        );
    }

    private static void removeAll(List<String> pkgNames) {
        com.annimon.stream.Stream.of(pkgNames).forEach(
                StringConsumer.instance()
        );
    }

}
