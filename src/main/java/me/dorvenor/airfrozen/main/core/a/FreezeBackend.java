/*
 * The operations a backend performs on package names, each reporting success as a boolean.
 */
package me.dorvenor.airfrozen.main.core.a;

public interface FreezeBackend {

    boolean freeze(String... packages);

    boolean unfreeze(String... packages);

    boolean uninstall(String... packages);

    boolean forceStop(String... packages);

}
