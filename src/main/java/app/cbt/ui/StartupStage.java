/*
 * Startup stages in ordinal order: LOGIN, INITIAL_SETUP, then APP.
 */
package app.cbt.ui;

public enum StartupStage {
    LOGIN,
    INITIAL_SETUP,
    APP
}
