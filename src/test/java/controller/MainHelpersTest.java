/*
 * Unit tests for Main's static conversion, text, date, XML, key-value and digest helpers and for
 * Utility.MD5, run without a database. They pin down edge behaviour: which inputs fall back to 0,
 * an empty string or null, where trimming does and does not happen, and how malformed input fails.
 */
package controller;

import static org.junit.jupiter.api.Assertions.*;

import FenveBex.Utility;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

/** J7 conversions and text helpers, J8 XML to maps, J9 key`value| text and maps, J10 digests. */
class MainHelpersTest {

    @Test
    void j7_conversions() {
        // toInt trims and accepts leading zeros, but text with a decimal point, null, or blanks
        // only gives 0 instead of throwing.
        assertEquals(7, Main.toInt("007"));
        assertEquals(12, Main.toInt(" 12 "));
        assertEquals(0, Main.toInt("000"));
        assertEquals(0, Main.toInt("1.5"));
        assertEquals(0, Main.toInt(null));
        assertEquals(0, Main.toInt(" "));
        assertEquals(2.5, Main.toDouble(" 2.5 "));
        assertEquals(0.0, Main.toDouble("x"));
        assertEquals(0.0, Main.toDouble(null));
        // toBigDecimal keeps the scale of its text, and BigDecimal.equals compares scale, so the
        // expected value must be written as 1.50.
        assertEquals(new BigDecimal("1.50"), Main.toBigDecimal("1.50"));
        assertEquals(BigDecimal.ZERO, Main.toBigDecimal(" 5"));   // not trimmed
        assertEquals(BigDecimal.ZERO, Main.toBigDecimal(null));
        assertEquals(99999999999L, Main.toLong(" 99999999999 "));
        assertEquals(0L, Main.toLong("x"));
        assertEquals(0L, Main.toLong(null));
        // Kilos to tons divides by 1000, so 1500 gives 1.5. Tons to kilos multiplies by 1000 to a
        // whole number, so 0.0015 ton, which is 1.5 kilos, comes back as 2.
        assertEquals(1.5f, Main.convertKiloToTon("1500"));
        assertEquals(0f, Main.convertKiloToTon("heavy"));
        assertEquals(1200, Main.convertTonToKilo("1.2"));
        assertEquals(2, Main.convertTonToKilo("0.0015"));
    }

    @Test
    void j7_textHelpers() {
        // The trim with a length cuts to at most that many characters and keeps blanks, while the
        // one-argument trim strips blanks and tabs; both turn null into an empty string.
        assertEquals("ABC", Main.trim("ABCDEF", 3));
        assertEquals(" AB", Main.trim(" AB", 5));
        assertEquals("", Main.trim(null, 3));
        assertEquals("AB", Main.trim("  AB \t"));
        assertEquals("", Main.trim(null));
        // nvl treats blank text as missing but returns non-blank text untrimmed.
        assertEquals("-", Main.nvl("  ", "-"));
        assertEquals("-", Main.nvl(null, "-"));
        assertEquals(" a ", Main.nvl(" a ", "-"));
        assertEquals("AB   ", Main.rpad("AB", 5));
        assertEquals("ABCDEF", Main.rpad("ABCDEF", 5));
        assertEquals("   ", Main.rpad(null, 3));
        // rpad and padStart never cut text longer than the width; they only pad shorter text, and
        // null is padded to the full width.
        assertEquals("007", Main.padStart("7", 3, '0'));
        assertEquals("1234", Main.padStart("1234", 3, '0'));
        assertEquals("**", Main.padStart(null, 2, '*'));
        assertEquals("ABC", Main.strLimit("ABCDEF", 3));
        assertEquals("12", Main.strLimit(12, 3));
        assertEquals("", Main.strLimit(null, 3));
        // remLeadZeros keeps a single zero when the text is all zeros.
        assertEquals("120", Main.remLeadZeros("00120"));
        assertEquals("0", Main.remLeadZeros("000"));
        // isInteger accepts a leading minus, Integer objects and values beyond int range such as
        // 99999999999. It rejects a leading zero before other digits, a plus sign, blanks, a
        // decimal point, empty text and null.
        for (Object yes : new Object[] {"0", "-5", "120", 42, "99999999999"}) assertTrue(Main.isInteger(yes), "" + yes);
        for (Object no : new Object[] {"007", "+5", " 5", "-", "", "1.5", "1a", null}) assertFalse(Main.isInteger(no), "" + no);
    }

    @Test
    void j7_datesAndPlanningCodes() {
        String d = "2024-03-07 09:05:31.0";
        // Format codes 0 to 4 pick the output layout; any other code, or text shorter than a full
        // date-time with seconds, gives an empty string.
        assertEquals("07/03/2024 09:05", Main.ConvertStringToDateString(d, 0));
        assertEquals("202403070905", Main.ConvertStringToDateString(d, 1));
        assertEquals("20240307_090531", Main.ConvertStringToDateString(d, 2));
        assertEquals("20240307", Main.ConvertStringToDateString(d, 3));
        assertEquals("20240307090531", Main.ConvertStringToDateString(d, 4));
        assertEquals("", Main.ConvertStringToDateString(d, 5));
        assertEquals("", Main.ConvertStringToDateString("2024-03-07", 3));   // needs all 19 characters
        assertEquals("", Main.ConvertStringToDateString(null, 0));
        // The date-only variant needs just the ten-character date and ignores any time after it.
        assertEquals("07/03/2024", Main.ConvertStringToDateOnlyString("2024-03-07", 0));
        assertEquals("20240307", Main.ConvertStringToDateOnlyString("2024-03-07 09:05", 1));
        assertEquals("", Main.ConvertStringToDateOnlyString("2024-03", 0));

        // Several codes map to the same activity; an unknown code comes back as a question mark
        // followed by the code.
        String[][] codes = {{"02", "DISCHARGE"}, {"03", "STACK"}, {"07", "STACK"}, {"51", "STACK"}, {"05", "UNSTACK"},
                {"06", "UNSTACK"}, {"55", "UNSTACK"}, {"50", "GATE IN"}, {"09", "GATE OUT"}, {"52", "GATE OUT"},
                {"56", "LOAD"}, {"04", "?04"}};
        for (String[] c : codes) assertEquals(c[1], Main.getPlanningCodeDescr(c[0]), c[0]);
    }

    @Test
    void j8_xmlToMaps() throws Exception {
        // parseNodesFromXml flattens elements and attributes from every depth into one map of
        // names to text; the container element c gets no entry of its own.
        assertEquals(Map.of("a", "1", "x", "y", "b", "2", "d", "3"),
                Main.parseNodesFromXml("<root><a>1</a><b x=\"y\">2</b><c><d>3</d></c></root>"));
        // one flat map: a name seen again, at any depth, overwrites
        assertEquals(Map.of("a", "9"), Main.parseNodesFromXml("<root><a>1</a><c><a>9</a></c></root>"));

        // one map per child; a child with two or more child nodes holds a list, otherwise a map
        List<Map<String, Object>> items = Main.parseMultiNodesFromXml(
                "<root><item id=\"1\"><n>A</n><m>B</m></item><item id=\"2\"><n>C</n></item></root>");
        // Item 1 has two child elements, so it holds a list of one-entry maps, each keyed again by
        // the child's name; item 2 has one, so it holds a single map. In both, the id attribute
        // sits beside it.
        assertEquals(List.of(Map.of("id", "1", "item", List.of(Map.of("n", Map.of("n", "A")), Map.of("m", Map.of("m", "B")))),
                Map.of("id", "2", "item", Map.of("n", Map.of("n", "C")))), items);

        // indented: the whitespace between elements is no value
        String indented = "<root>\n  <a>1</a>\n  <b x=\"y\">2</b>\n  <c>\n    <d>3</d>\n  </c>\n</root>";
        // Whitespace-only text between elements must not turn into values, so the indented form
        // gives the same map as the compact one.
        assertEquals(Map.of("a", "1", "x", "y", "b", "2", "d", "3"), Main.parseNodesFromXml(indented));
        // In this indented text the item's map is at index 1, not 0.
        assertEquals(Map.of("id", "2", "item", Map.of("n", Map.of("n", "C"))),
                Main.parseMultiNodesFromXml("<root>\n  <item id=\"2\"><n>C</n></item>\n</root>").get(1));

        // Malformed XML is not swallowed: both parsers let the SAXException through.
        assertThrows(SAXException.class, () -> Main.parseNodesFromXml("<root><a></root>"));
        assertThrows(SAXException.class, () -> Main.parseMultiNodesFromXml("not xml"));

        // an external entity is not read
        Path secret = Files.createDirectories(Path.of("target", "j8")).resolve("secret.txt");
        // The file is written under target so the DOCTYPE below can point to it by file URI; if
        // its content shows up in a result, the entity was resolved.
        Files.writeString(secret, "SECRET");
        String xml = "<!DOCTYPE r [<!ENTITY x SYSTEM \"" + secret.toUri() + "\">]><r><a>&x;</a></r>";
        assertFalse(Main.parseNodesFromXml(xml).toString().contains("SECRET"));
        assertFalse(Main.parseMultiNodesFromXml(xml).toString().contains("SECRET"));
    }

    @Test
    void j9_keyValueTextAndMaps() {
        // parseDataEC splits records on '|' and splits each record at its first backtick, so later
        // backticks stay in the value. Empty records are skipped, and a key with nothing after its
        // backtick maps to an empty string.
        assertEquals(Map.of("A", "1", "B", "x`y", "C", ""), Main.parseDataEC("A`1|B`x`y||C`|"));
        assertEquals(Map.of(), Main.parseDataEC(""));
        // A non-empty record without a backtick makes the whole parse return null, not a partial
        // map.
        assertNull(Main.parseDataEC("A`1|no-backtick|"));

        HashMap<String, Object> map = new HashMap<>();
        map.put("A", 1);
        // parseCreateDataEC writes key`value| for each entry, writes null values as empty text and
        // keeps blanks, so a round trip through parseDataEC restores the map with every value as a
        // string.
        assertEquals("A`1|", Main.parseCreateDataEC(map));
        map.put("B", null);
        map.put("C", " x ");
        assertEquals(Map.of("A", "1", "B", "", "C", " x "), Main.parseDataEC(Main.parseCreateDataEC(map)));
        JSONObject json = new JSONObject();
        json.put("K", 5);
        assertEquals("K`5|", Main.parseCreateDataEC(json));

        // stringToHashMap reads a map's toString form. The braces are optional, blanks around keys
        // and values are trimmed, and only the part between the first and second '=' becomes the
        // value.
        assertEquals(Map.of("A", "1", "B", "x"), Main.stringToHashMap("{A=1, B=x}"));
        assertEquals(Map.of("A", "1"), Main.stringToHashMap("A = 1"));
        assertEquals(Map.of("A", "b"), Main.stringToHashMap("A=b=c"));
        // An entry without '=' throws instead of being skipped.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> Main.stringToHashMap("{A=1, B}"));
    }

    @Test
    void j10_digests() {
        // sha256 returns lower-case hex; null makes it throw, while md5 returns an empty string
        // for null.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Main.sha256("abc"));
        assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855", Main.sha256(""));
        assertEquals("4a99557e4033c3539de2eb65472017cad5f9557f7a0625a09f1c3f6e2ba69c4c", Main.sha256("\u00e9"));
        assertThrows(RuntimeException.class, () -> Main.sha256(null));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Main.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Main.md5(""));
        assertEquals("", Main.md5(null));
        // Utility.MD5 accepts a String, an int and a byte array, and gives the same result as
        // Main.md5 for the same text.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utility.MD5("abc"));
        assertEquals("202cb962ac59075b964b07152d234b70", Utility.MD5(123));
        assertEquals("66ddcd97cfdeabb2f6fb8a999b4bc76f", Utility.MD5("\u00e9".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }
}
