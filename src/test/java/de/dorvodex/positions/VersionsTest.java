/*
 * Checks Versions: compare goes number by number and treats missing parts as zero, so 1.9 is below
 * 1.10 and 1.16 equals 1.16.0. shouldBeUpdated is true only in the case where the second version
 * is higher.
 */
package de.dorvodex.positions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionsTest {

    @Test
    void comparesNumberByNumberWithMissingPartsAsZero() {
        assertEquals(0, Versions.compare("1.16", "1.16.0"));
        assertTrue(Versions.compare("1.9", "1.10") < 0);
        assertTrue(Versions.compare("2.0.1", "2.0") > 0);
        assertTrue(Versions.shouldBeUpdated("1.0.0", "1.0.1"));
        assertFalse(Versions.shouldBeUpdated("1.0.1", "1.0.0"));
        assertFalse(Versions.shouldBeUpdated("1.0", "1.0.0"));
    }
}
