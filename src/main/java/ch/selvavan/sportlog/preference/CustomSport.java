/*
 * Holds a user-defined sport's name and abbreviation and converts them to and from one preference
 * string, with the two values joined by SEPARATOR.
 */
package ch.selvavan.sportlog.preference;

public class CustomSport {

    private static final char SEPARATOR = 166;

    private final String name;
    private final String abbrev;

    CustomSport(String name, String abbrev) {
        this.name = name;
        this.abbrev = abbrev;
    }

    public static CustomSport createFromPrefsString(String prefsString) {
        if (prefsString != null) {
            // split drops trailing empty parts, so a stored empty abbreviation yields only one
            // part and the method returns null.
            String[] prefsValues = prefsString.split(String.valueOf(SEPARATOR));
            if (prefsValues.length == 2) {
                return new CustomSport(prefsValues[0], prefsValues[1]);
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public String getAbbrev() {
        return abbrev;
    }

    String getPrefsValue() {
        return replaceSeparator(name) +
                SEPARATOR +
                replaceSeparator(abbrev);
    }

    /**
     * Any SEPARATOR inside a value becomes '/', so the joined string splits back into exactly two
     * parts.
     */
    private String replaceSeparator(String value) {
        return value.replace(SEPARATOR, '/');
    }
}
