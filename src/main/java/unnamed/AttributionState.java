/*
 * Which attribution sources a request may register: none, the app, the web, or both.
 */
package unnamed;

public enum AttributionState {
    NONE, APP, WEB, APP_AND_WEB
}
