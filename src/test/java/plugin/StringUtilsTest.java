/*
 * Pins down StringUtils.ltrim and rtrim, which strip a pattern repeated at one end of a string.
 * With the third argument true the match ignores case, and with false it must match exactly. The
 * second test covers null input, which gives an empty string with true and null with false, as
 * well as empty or null patterns and a string that is nothing but the pattern.
 */
package plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

    @Test
    void trimsRepeatedPatternFromEitherEnd() {
        assertEquals("-x", StringUtils.ltrim("abAB-x", "AB", true));
        assertEquals("x-", StringUtils.rtrim("x-abAB", "ab", true));
        // An exact match removes both leading ABs, and the trailing AB stays because ltrim only
        // looks at the start.
        assertEquals("-xAB", StringUtils.ltrim("ABAB-xAB", "AB", false));
        assertEquals("abAB-x", StringUtils.ltrim("abAB-x", "AB", false));
        assertEquals("ABx-", StringUtils.rtrim("ABx-abab", "ab", false));
        assertEquals("x-ab", StringUtils.rtrim("x-abAB", "AB", false));
    }

    @Test
    void nullEmptyAndWholeMatch() {
        assertEquals("", StringUtils.ltrim(null, "a", true));
        assertEquals("", StringUtils.rtrim(null, "a", true));
        assertNull(StringUtils.ltrim(null, "a", false));
        assertNull(StringUtils.rtrim(null, "a", false));
        assertEquals("aa", StringUtils.ltrim("aa", "", false) + StringUtils.rtrim("", "a", true));
        assertEquals("xx", StringUtils.ltrim("xx", null, true) + StringUtils.rtrim("", "x", false));
        // 'Ab' equals 'aB' ignoring case, so the whole string goes.
        assertEquals("", StringUtils.ltrim("Ab", "aB", true));
        assertEquals("A|B", StringUtils.ltrim("abA", "ab", true) + "|" + StringUtils.rtrim("Bab", "ab", true));
    }
}
