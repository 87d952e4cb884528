package me.dorvenor.airfrozen.main.core;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.main.core.a.FreezeBackend;
import me.dorvenor.airfrozen.main.core.mgmt.EnterprisePolicyHelper;

public class MgmtFreezeBackend implements FreezeBackend {

    /**
     * Returns false for a null array or when any disable call throws; packages before the failing
     * one stay disabled.
     */
    @Override
    public boolean freeze(String... packages) {
        try {
            if (null != packages) {
                for (String pkg : packages) {
                    EnterprisePolicyHelper.disableApp(App.appContext, pkg);
                }
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Unlike freeze there is no null check, so a null array throws inside the try and yields
     * false.
     */
    @Override
    public boolean unfreeze(String... packages) {
        try {
            for (String pkg : packages) {
                EnterprisePolicyHelper.enableApp(App.appContext, pkg);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public boolean freezeAll(String... packages) {
        try {
            EnterprisePolicyHelper.uninstallApps(App.appContext, packages);
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public boolean unfreezeAll(String... packages) {
        try {
            for (String pkg : packages) {
                EnterprisePolicyHelper.stopApp2(App.appContext, pkg);
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
