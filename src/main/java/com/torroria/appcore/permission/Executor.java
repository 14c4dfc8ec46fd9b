package com.torroria.appcore.permission;

public interface Executor {
    /**
     * Asks the system for the permissions.
     */
    void execute();

    /**
     * Gives up: the permissions count as denied.
     */
    void cancel();
}
