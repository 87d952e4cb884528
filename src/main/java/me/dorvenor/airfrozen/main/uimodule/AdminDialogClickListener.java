/*
 * Forwards clicks on Main's device-admin confirmation dialog back to Main, which decides by
 * button; the static factory is the only way to build one.
 */
package me.dorvenor.airfrozen.main.uimodule;

import android.content.DialogInterface;

final class AdminDialogClickListener implements DialogInterface.OnClickListener {

    private final Main main;

    private AdminDialogClickListener(Main main) {
        this.main = main;
    }

    public static DialogInterface.OnClickListener create(Main main) {
        return new AdminDialogClickListener(main);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        main.onAdminDialogClick(dialog, which);
    }
}
