/*
 * The options each preferences message ends with: the preferences file the call works on (null
 * for the app's default file).
 */
package unnamed;

public final class ResultCallback {
    public final String fileName;

    public ResultCallback(String fileName) {
        this.fileName = fileName;
    }
}
