package me.dorvenor.airfrozen.main.core;

public interface ResultListener {

    /**
     * force receives the task's outcome: the requested enable flag on success, its negation on
     * failure.
     */
    void onResult(boolean force, String... packages);
}
