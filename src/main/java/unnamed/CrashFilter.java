/*
 * Picks the crash files of a directory by their name prefix.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class CrashFilter implements FilenameFilter {
    private final String prefix;

    public CrashFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(prefix);
    }
}
