package me.dorvenor.airfrozen.main.core;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.main.core.a.FreezeBackend;
import me.dorvenor.airfrozen.main.core.mgmt.EnterprisePolicyHelper;

public class MgmtFreezeBackend implements FreezeBackend {

    /**
     * Returns false for a null array or when any disable call fails; the other packages are still
     * disabled.
     */
    @Override
    public boolean freeze(String... packages) {
        try {
            if (null != packages) {
                boolean done = true;
                for (String pkg : packages) {
                    done &= EnterprisePolicyHelper.disableApp(App.appContext, pkg);
                }
                return done;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Unlike freeze there is no null check, so a null array throws inside the try and yields
     * false. Any failed enable call also yields false.
     */
    @Override
    public boolean unfreeze(String... packages) {
        try {
            boolean done = true;
            for (String pkg : packages) {
                done &= EnterprisePolicyHelper.enableApp(App.appContext, pkg);
            }
            return done;
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public boolean uninstall(String... packages) {
        try {
            return EnterprisePolicyHelper.uninstallApps(App.appContext, packages);
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public boolean forceStop(String... packages) {
        try {
            boolean done = true;
            for (String pkg : packages) {
                done &= EnterprisePolicyHelper.stopApp(App.appContext, pkg);
            }
            return done;
        } catch (Exception ignored) {
        }
        return false;
    }
}
