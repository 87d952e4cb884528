package me.dorvenor.airfrozen.main.core;

public interface ResultListener {

    /**
     * frozen receives the task's outcome: the requested freeze flag on success, its negation on
     * failure.
     */
    void onResult(boolean frozen, String... packages);
}
