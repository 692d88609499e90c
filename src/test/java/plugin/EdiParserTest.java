/*
 * Checks EdiParser in both directions. On the parsing side, walk copies what a file reader does:
 * it tokenizes with doParseLine0 and calls doParse plus each segment's first three characters by
 * reflection, and every call fills the public map field named after the tag. map reads that field,
 * and keys joins chosen keys with '|' so one assertEquals covers many values. On the composing
 * side, doComposeNAD and doComposeCTA build segment text from keyed values, and the helper tests
 * cover escaping, padding, chunking, NVL and the date converters.
 */
package plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import org.junit.jupiter.api.Test;

class EdiParserTest {

    /**
     * One parser per test instance. Its map for a tag holds only the last segment parsed with that
     * tag, so each assertion has to follow the parse it checks.
     */
    private final EdiParser p = new EdiParser();

    @SuppressWarnings("unchecked")
    private Map<String, String> map(String tag) throws Exception {
        // getField only finds public fields, so every tag checked here must be a public field of
        // EdiParser with exactly that name; the cast is unchecked.
        return (Map<String, String>) EdiParser.class.getField(tag).get(p);
    }

    /** Splits with doParseLine0 and hands each segment to doParse + its tag, as a reader of a whole file does. */
    private int walk(String edi) throws Exception {
        StringTokenizer st = p.doParseLine0(edi);
        int n = 0;
        while (st.hasMoreTokens()) {
            String seg = st.nextToken();
            // The method name comes from the segment's first three characters, e.g.
            // 'BGM+126+DOC1+9' calls doParseBGM. A tag with no such method throws
            // NoSuchMethodException and fails the test.
            EdiParser.class.getMethod("doParse" + seg.substring(0, 3), String.class).invoke(p, seg);
            n++;
        }
        return n;
    }

    private String keys(String tag, String... keys) throws Exception {
        StringBuilder sb = new StringBuilder();
        // A key the map lacks appends the text 'null', while an empty value appends nothing, so
        // '||' in an expectation means an empty string and not an absent key.
        for (String k : keys) sb.append(map(tag).get(k)).append('|');
        return sb.toString();
    }

    @Test
    void parsesAWholeInterchangeIntoTheSegmentMaps() throws Exception {
        // 29 segments from UNA to UNZ. The apostrophe after UNZ adds no empty token, and
        // 'VESSEL?+ONE' does not split at the released plus.
        assertEquals(29, walk("UNA:+.? 'UNB+UNOA:2+SENDER:ZZ+RECEIVER:ZZ+240131:1530+REF001++COPARN'"
                + "UNH+1+COPARN:D:95B:UN:ITG13'BGM+126+DOC1+9'TDT+20+V01+1++CARR:172:20+++9V:103::VESSEL?+ONE'"
                + "DTM+137:202401311530:203'RFF+BN:BOOK1'NAD+CF+CARR:160:ZZZ'CTA+IC+:JOHN DOE'COM+0211111:TE'"
                + "EQD+CN+ABCU1234567+22G1:102:5++2+5'EQN+1:2'TMD+3:FCL'LOC+9+IDJKT:139:6'MEA+AAE+G+KGM:24000'"
                + "DIM+5+CMT:10:20:30'TMP+2+-18:CEL'RNG+5+CEL:-20:-15'SEL+SEAL1+CA'FTX+AAI++HAZ+TEXT1:TEXT2'"
                + "DOC+811:ZZZ+DOC2'DGS+IMD+3+1203+23:CEL+II'GID+1+0010:PK'GIS+37:ZZZ'PCI+24+MARK1:MARK2'"
                + "SGP+ABCU1234567'CNT+7:0245000:KGM'UNT+27+1'UNZ+1+REF001'"));
        String[][] expected = {
            {"UNA", "UNA", "UNA:+.? |"},
            {"UNB", "S001_0001|S001_0002|S002_0004|S003_0010|S004_0017|S004_0019|0020|0026", "UNOA|2|SENDER|RECEIVER|240131|1530|REF001|COPARN|"},
            {"UNH", "0062|S009_0065|S009_0052|S009_0057", "1|COPARN|D|ITG13|"},
            {"BGM", "C002_1001|C106_1004|1225|1225_DESCR", "126|DOC1|9|Original|"},
            {"TDT", "8051|8028|C220_8067|C001_8179|C040_3127|C222_8213|C222_1131|C222_3055|C222_8212", "20|V01|1| |CARR|9V|103| |VESSEL+ONE|"},
            {"DTM", "C507_2005|C507_2380|C507_2380_RAW_FORMATTED_STRING|DATEFORMAT", "137|202401311530|31/01/2024 15:30 WIT|YYYY/MM/DD HH24:MI|"},
            {"RFF", "C506_1153|C506_1154", "BN|BOOK1|"},
            {"NAD", "3035|C082_3039|C082_1131|C082_3055", "CF|CARR|160|ZZZ|"},
            {"CTA", "3139|C056_3413|C056_3412", "IC| |JOHN DOE|"},
            {"COM", "3148|3155", "0211111|TE|"},
            {"EQD", "8053|C237_8260|C224_8155|C224_1131|C224_3055|8077|8249|8169|CTR_STATUS|FEL", "CN|ABCU1234567|22G1|102|5| |2|5|FCL|F|"},
            {"EQN", "C523_6350|C523_6353", "1|2|"},
            {"TMD", "C219_8335|C219_8334", "3|FCL|"},
            {"LOC", "3227|C517_3225|C517_1131|C517_3055|LOAD_PORT|DISCH_PORT", "9|IDJKT|139|6|IDJKT||"},
            {"MEA", "6311|C502_6313|C174_6411|C174_6314", "AAE|G|KGM|24000|"},
            {"DIM", "6145|C211_6411|C211_6168|C211_6140|C211_6008", "5|CMT|10|20|30|"},
            {"TMP", "6245|C239_6246|C239_6411", "2|-18|CEL|"},
            {"RNG", "6167|C280_6411|C280_6162|C280_6152", "5|CEL|-20|-15|"},
            {"SEL", "9308|C215_9303", "SEAL1|CA|"},
            {"FTX", "4451|C107_4441|C108_4440|C108_4440_2", "AAI|HAZ|TEXT1TEXT2|TEXT2|"},
            {"DOC", "C002_1001|C002_1131|C503_1004", "811|ZZZ|DOC2|"},
            {"DGS", "8273|C205_8351|C234_7124|C223_7106|C223_6411|8339", "IMD|3|1203|23|CEL|II|"},
            {"GID", "1496|C213_7224|C213_7065", "1|10|PK|"},
            {"GIS", "C529_7365|C529_1131", "37|ZZZ|"},
            {"PCI", "4233|C210_7102|C210_7102_2", "24|MARK1MARK2|MARK2|"},
            {"SGP", "C237_8260", "ABCU1234567|"},
            {"CNT", "C270_6069|C270_6066_V|C270_6066|C270_6411", "7|0245000|24.5000|KGM|"},
            {"UNT", "0074|0062", "27|1|"},
            {"UNZ", "0036|0020", "1|REF001|"}};
        // Each row holds the tag, its keys joined by '|', and the expected values in the same
        // order with a trailing '|'. For example, CNT maps 0245000 to 24.5000 and GID's 0010 to
        // 10, and an empty composite in the middle reads as ' '. The pipe in split is escaped
        // because split takes a regex, and the tag is the failure message so a mismatch names its
        // segment.
        for (String[] e : expected) assertEquals(e[2], keys(e[0], e[1].split("\\|")), e[0]);
    }

    @Test
    void releaseCharactersAndEmptyElements() throws Exception {
        // ?+ ?: ?? ?' are released; a released apostrophe comes back doubled; A''B makes no empty segment
        assertEquals(2, walk("FTX+AAI+++A?+B?:C??D?'E''UNT+2+1'"));
        // The value keeps the released characters literally, A+B:C?D, then the released apostrophe
        // doubled, then E, all in the single component C108_4440.
        assertEquals("A+B:C?D''E|", keys("FTX", "C108_4440"));
        // A further element after the text: '??' releases to one '?', so X?+Y gives X? and then Y
        // in key 3453.
        p.doParseFTX("FTX+AAI+++X??+Y");
        assertEquals("X?|Y|", keys("FTX", "C108_4440", "3453"));
        // an empty element or component in the middle is a single space; trailing ones vanish and keep the seed
        p.doParseNAD("NAD+CZ++NAME1::NAME3");
        // The empty second element reads ' '. The composite's first and third components are
        // joined with a space into C058_3124, and the empty middle component is ' ' on its own
        // key.
        assertEquals(" |NAME1 NAME3| |NAME3|", keys("NAD", "C082_3039", "C058_3124", "C058_3124_2", "C058_3124_3"));
        p.doParseRFF("RFF+BN:+REF2");
        // After 'BN:' the trailing empty component is dropped, and C506_1154 takes REF2 from the
        // next element.
        assertEquals("BN|REF2|", keys("RFF", "C506_1153", "C506_1154"));
        p.doParseRFF("RFF+BN:");
        // The REF2 from the previous call is gone, so each doParseRFF starts from fresh values
        // rather than adding to the old map.
        assertEquals("BN||", keys("RFF", "C506_1153", "C506_1154"));
        p.doParseEQD("EQD+CN+ABCU1234567+22G1+++4");
        // With 4 in element 8169 the derived keys come out MTY and E, where the interchange's 5
        // gave FCL and F.
        assertEquals("4|MTY|E|", keys("EQD", "8169", "CTR_STATUS", "FEL"));
        p.doParseCNT("CNT+11:0007");
        // C270_6066_V keeps the raw 0007, and C270_6066 holds it without leading zeros.
        assertEquals("0007|7|", keys("CNT", "C270_6066_V", "C270_6066"));
        p.doParseLOC("LOC+11+SGSIN");
        // Qualifier 11 fills DISCH_PORT and leaves LOAD_PORT empty, the reverse of qualifier 9 in
        // the interchange.
        assertEquals("|SGSIN|", keys("LOC", "LOAD_PORT", "DISCH_PORT"));
    }

    @Test
    void dtmFormats203_303_102() throws Exception {
        String k[] = {"C507_2380_RAW", "C507_2380_RAW_FORMATTED_STRING", "C507_2380_UTC", "DATEFORMAT"};
        p.doParseDTM("DTM+137:202401311530?+07:303");
        // '?+07' releases the plus, so the raw value is 202401311530+0700 with the offset padded.
        // At +0700, 15:30 local time is 08:30 UTC on the same day.
        assertEquals("202401311530+0700|31/01/2024 15:30 +0700|202401310830UTC|YYYY/MM/DD HH24:MI|", keys("DTM", k));
        p.doParseDTM("DTM+137:202401311530?+07?:00:303");
        // The '?:' releases the colon inside the offset, so '+07:00' stays part of the date and
        // every derived value matches the +07 case.
        assertEquals("202401311530+0700|31/01/2024 15:30 +0700|202401310830UTC|YYYY/MM/DD HH24:MI|", keys("DTM", k));
        p.doParseDTM("DTM+137:202401311530GMT:303");
        // A GMT suffix gives the UTC form with the same clock time, 15:30.
        assertEquals("202401311530GMT|31/01/2024 15:30 GMT|202401311530UTC|YYYY/MM/DD HH24:MI|", keys("DTM", k));
        // 102 is not 203/208/303: the 12-digit round trip fails and empties C507_2380 and the UTC form
        p.doParseDTM("DTM+137:20240131:102");
        // C507_2380 is read first and prefixed to the keys, so the expected text starts with its
        // empty value. The raw and formatted forms still hold the 8-digit date, and DATEFORMAT
        // gains ':SS'.
        assertEquals("|20240131|31/01/2024 WIT||YYYY/MM/DD HH24:MI:SS|", map("DTM").get("C507_2380") + "|" + keys("DTM", k));
        // 203 keeps the value as received
        p.doParseDTM("DTM+137:202401311530:203");
        assertEquals("202401311530|31/01/2024 15:30 WIT|", keys("DTM", "C507_2380", "C507_2380_RAW_FORMATTED_STRING"));
        // an empty date component is blank: nothing is derived
        p.doParseDTM("DTM+137::203");
        assertEquals(" |||", map("DTM").get("C507_2380") + "|" + keys("DTM", "C507_2380_RAW_FORMATTED_STRING", "C507_2380_UTC"));
    }

    @Test
    void composesNadAndCta() {
        HashMap<String, String> m = new HashMap<>();
        m.put("NADCFC080#1", "CARRIER LINE");
        m.put("NAD+CF3164", "JAKARTA");
        m.put("NADCFC819#1", "ID");
        m.put("NADCFC819#2", "ISO");
        m.put("NADCFC819#3", "5");
        // The name, the city and three C819 components are given, so three empty elements follow
        // CF and the C819 values come last, joined by ':'.
        assertEquals("NAD+CF+++CARRIER LINE++JAKARTA+ID:ISO:5", p.doComposeNAD(m, "CF"));
        m.put("NADCFC819#2", " ");
        m.put("NADCFC819#4", "X");
        m.put("NADCFC509#2", "B");
        // A ' ' component leaves an empty position (ID::5), a fourth C819 value extends the list,
        // and C509#2 alone gives ':B' with its first position empty.
        assertEquals("NAD+CF+++CARRIER LINE+:B+JAKARTA+ID::5:X", p.doComposeNAD(m, "CF"));
        m.clear();
        m.put("NAD+Q3164", "X");
        // Only 3164 is set, yet the empty elements before it are still written as '+' separators.
        assertEquals("NAD+Q+++++X", p.doComposeNAD(m, "Q"));
        // No entries for qualifier Z leave just the tag and the qualifier, with no trailing
        // separators.
        assertEquals("NAD+Z", p.doComposeNAD(m, "Z"));
        m.put("CTAIC0563413", "A+B");
        // With only 3413 present, doComposeCTA returns an empty string instead of a partial
        // segment.
        assertEquals("", p.doComposeCTA(m, "IC"));
        m.put("CTAIC0563412", "O'NEIL");
        // Both values are escaped on output: '+' becomes '?+' and the apostrophe becomes "?'".
        assertEquals("CTA+IC+A?+B:O?'NEIL", p.doComposeCTA(m, "IC"));
    }

    @Test
    void composeHelpers() {
        // RPADVARCHAR escapes '+' as '?+', cuts ABCDEF to 3 characters, and trims the spaces
        // before escaping '?', ':' and an apostrophe (ab?:'x becomes ab???:?'x). It returns empty
        // for null or blank input.
        assertEquals("A?+B|ABC|ab???:?'x|||", p.RPADVARCHAR("A+B", 3) + "|" + p.RPADVARCHAR("ABCDEF", 3) + "|"
                + p.RPADVARCHAR("  ab?:'x ", 10) + "|" + p.RPADVARCHAR(null, 3) + "|" + p.RPADVARCHAR("  ", 3) + "|");
        String s = p.addIfNotEmpty("", "UNH+1", "'");
        s = p.addIfNotEmpty(s, " ", "'");
        // addIfNotEmpty appends 'UNH+1' with its terminator and skips the blank ' '. unt_0074 then
        // reads 1, one segment having been added.
        assertEquals("UNH+1'1", s + p.unt_0074);
        HashMap<String, String> m = new HashMap<>();
        // At most 9 characters are taken, in pieces of 3 joined by ':', so the J is dropped. The
        // map stores each piece by position together with its separator, here ':GHI' under '3'.
        assertEquals("ABC:DEF:GHI", p.chunkString(3, 9, "ABCDEFGHIJ", ":", m));
        assertEquals(":GHI", m.get("3"));
        m.clear();
        // Six characters give two pieces, and the map holds only keys 1 and 2.
        assertEquals("ABC:DEF{1=ABC, 2=:DEF}", p.chunkString(3, 9, "ABCDEF", ":", m) + m);
        // ABCD with limit 7 gives ABC:D, and an empty input gives an empty string.
        assertEquals("ABC:D+", p.chunkString(3, 7, "ABCD", ":", m) + "+" + p.chunkString(3, 9, "", ":", m));
        // NVL trims its value: ' null ' counts as empty, ' x ' becomes x, a null falls back to the
        // trimmed default y, and a non-null 'a' wins over 'b'.
        assertEquals("|x|y|a|", p.NVL(" null ") + "|" + p.NVL(" x ") + "|" + p.NVL(null, " y ") + "|" + p.NVL("a", "b") + "|");
        // Values are keyed by their 1-based position, and the empty middle value becomes ' '.
        assertEquals(Map.of("1", "A", "2", " ", "3", "C"), p.doParseSemicolon("A;;C"));
        HashMap<String, String> d = new HashMap<>();
        p.convertYYYYMMDDHHMM("20240131", d);
        assertEquals("31/01/2024 WIT", d.get("C507_2380_RAW_FORMATTED_STRING"));
        p.convertYYYYMMDDHHMM("2024", d);
        // The 4-digit input leaves the previously written value in place.
        assertEquals("31/01/2024 WIT", d.get("C507_2380_RAW_FORMATTED_STRING"));
        p.convertYYYYMMDDHHMM(null, d);
        // A null input sets the formatted value to an empty string.
        assertEquals("", d.get("C507_2380_RAW_FORMATTED_STRING"));
        p.convertYYYYMMDDHHMMz("202401311530WIB", d);
        // The z variant keeps the zone text WIB given in the input.
        assertEquals("31/01/2024 15:30 WIB", d.get("C507_2380_RAW_FORMATTED_STRING"));
        p.convertYYYYMMDDHHMMZ("2024013115", d);
        // The Z variant clears the value when given 10 digits.
        assertEquals("", d.get("C507_2380_RAW_FORMATTED_STRING"));
    }
}
