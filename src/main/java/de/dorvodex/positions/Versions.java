package de.dorvodex.positions;

/**
 * Compares dotted version strings number by number. A missing part counts as 0, so "1.16" equals
 * "1.16.0", and "1.9" is below "1.10".
 */
public class Versions {

    /**
     * Returns a negative number, zero or a positive number as version a is below, equal to or above
     * version b.
     */
    public static int compare(String a, String b) {
        // split takes a regex, hence the escaped dot. Each part must be a decimal integer, or
        // Integer.parseInt throws NumberFormatException.
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int partA = i < partsA.length ? Integer.parseInt(partsA[i]) : 0;
            int partB = i < partsB.length ? Integer.parseInt(partsB[i]) : 0;
            if (partA != partB) {
                return Integer.compare(partA, partB);
            }
        }
        return 0;
    }

    /**
     * True only when latest is strictly higher: ("1.0.0", "1.0.10") gives true, equal versions
     * false.
     */
    public static boolean shouldBeUpdated(String current, String latest) {
        return compare(latest, current) > 0;
    }
}
