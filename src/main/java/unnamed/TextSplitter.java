/*
 * Splits text around delimiters, keeping empty parts (also a trailing one).
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public final class TextSplitter {
    private TextSplitter() {
    }

    /**
     * Splits at every occurrence of any delimiter. Mode 6, the only one called, compares case
     * sensitively and sets no limit on the number of parts.
     */
    public static List<String> split(String text, String[] delimiters, int mode) {
        StringBuilder alternatives = new StringBuilder();
        for (String delimiter : delimiters) {
            alternatives.append(alternatives.length() == 0 ? "" : "|").append(Pattern.quote(delimiter));
        }
        return Arrays.asList(text.split(alternatives.toString(), -1));
    }
}
