/*
 * Splits EDIFACT-style text into segments, elements and components, stores the values in one
 * public map per segment tag, and also builds escaped outgoing segment text. doParseLine0 cuts an
 * interchange on apostrophes. Each doParse method then cuts one segment on "+" and ":" through
 * doParseLine1 and doParseLine2, which hide release sequences behind placeholder words before
 * splitting; replaceSpecialReleaseChar restores them in every stored value. Each doParse call
 * clears its map and refills its keys with "" first, so a map holds only the last segment parsed
 * with that tag. On the output side, RPADVARCHAR escapes values and addIfNotEmpty counts appended
 * pieces in unt_0074.
 */
package plugin;

import controller.Main;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An instance holds state: the segment maps, the UTC formatter and the unt_0074 counter are all
 * fields. Parsing a second segment with the same tag overwrites the first, so a caller must copy
 * what it needs from a map before parsing the next segment of that kind.
 */
public class EdiParser {


    /**
     * Each segment map is written only by the doParse method of the same tag. Keys are element
     * codes or composite_element codes such as "C507_2380", plus derived keys like "1225_DESCR" or
     * "CTR_STATUS". For the pre-filled keys, an empty element in the source is stored as a single
     * space and an absent element as "".
     */
    public HashMap<String, String> UNA;

    public HashMap<String, String> UNB;

    public HashMap<String, String> UNH;

    public HashMap<String, String> BGM;

    public HashMap<String, String> DTM;

    public HashMap<String, String> RFF;

    public HashMap<String, String> NAD;

    public HashMap<String, String> EQD;

    public HashMap<String, String> CTA;

    public HashMap<String, String> LOC;

    public HashMap<String, String> EQN;

    public HashMap<String, String> TMD;

    public HashMap<String, String> SEL;

    public HashMap<String, String> FTX;

    public HashMap<String, String> MEA;

    public HashMap<String, String> DIM;

    public HashMap<String, String> TMP;

    public HashMap<String, String> RNG;

    public HashMap<String, String> TDT;

    public HashMap<String, String> DOC;

    public HashMap<String, String> CNT;

    public HashMap<String, String> COM;

    public HashMap<String, String> DGS;

    public HashMap<String, String> GID;

    public HashMap<String, String> GIS;

    public HashMap<String, String> PCI;

    public HashMap<String, String> SGP;

    public HashMap<String, String> UNT;

    public HashMap<String, String> UNZ;
    
    final public TimeZone tzInUTC = TimeZone.getTimeZone("UTC");
    /**
     * The constructor switches this formatter to UTC. doParseDTM uses it only to render
     * C507_2380_UTC, after Main's formats have parsed the local value.
     */
    final public SimpleDateFormat YYYYMMDDHHMMUTC = new SimpleDateFormat("yyyyMMddHHmm");

    public String unb_unz_0020;
    /**
     * Counts the pieces appended by addIfNotEmpty. Nothing in this class sets it back to zero, so
     * it starts at 0 for a new parser and keeps growing across calls until a caller resets it.
     */
    public int unt_0074;
    public int unz_0036;
    
    /**
     * Every map starts empty, so reading a map before its doParse method has run gives null for
     * any key rather than "".
     */
    public EdiParser() {
        this.UNA = new HashMap<>();

        this.UNB = new HashMap<>();

        this.UNH = new HashMap<>();

        this.BGM = new HashMap<>();

        this.DTM = new HashMap<>();

        this.RFF = new HashMap<>();

        this.NAD = new HashMap<>();

        this.EQD = new HashMap<>();

        this.CTA = new HashMap<>();

        this.LOC = new HashMap<>();

        this.EQN = new HashMap<>();

        this.TMD = new HashMap<>();

        this.SEL = new HashMap<>();

        this.FTX = new HashMap<>();

        this.MEA = new HashMap<>();

        this.DIM = new HashMap<>();

        this.TMP = new HashMap<>();

        this.RNG = new HashMap<>();

        this.TDT = new HashMap<>();

        this.DOC = new HashMap<>();

        this.CNT = new HashMap<>();

        this.COM = new HashMap<>();

        this.DGS = new HashMap<>();

        this.GID = new HashMap<>();

        this.GIS = new HashMap<>();

        this.PCI = new HashMap<>();

        this.SGP = new HashMap<>();

        this.UNT = new HashMap<>();

        this.UNZ = new HashMap<>();

        // Done once here, so every later format() through YYYYMMDDHHMMUTC renders the instant in
        // UTC instead of the JVM default zone.
        YYYYMMDDHHMMUTC.setTimeZone(tzInUTC);
    }

    /**
     * Splits a whole interchange into segment strings on the apostrophe terminator. "??" is masked
     * before "?'", so in "A??'B" the doubled question mark counts as a released "?" and the
     * apostrophe after it still ends the segment, giving "A" plus a placeholder, and "B". A
     * released apostrophe "?'" stays inside its segment as a placeholder.
     */
    public StringTokenizer doParseLine0(String strLine) {
        if (strLine.contains("??")) {
            strLine = strLine.replaceAll("\\?\\?", "TANDATANYATANDATANYAK");
        }
        if (strLine.contains("?'")) {
            strLine = strLine.replaceAll("\\?\\'", "TANDATANYAPETIKTUNGGAL");
        }
        // A plain tokenizer is used here, so consecutive apostrophes yield no empty segment. The
        // placeholders stay in the returned segments; the doParse methods restore them through
        // replaceSpecialReleaseChar.
        return new StringTokenizer(strLine, "'");
    }

    /**
     * Splits one segment into elements on "+". "??" is masked first, so "??+" reads as a released
     * "?" followed by a real separator, while "?+" is masked so a released plus stays inside its
     * element. A released colon "?:" is left alone here and handled when doParseLine2 splits the
     * element. The segment tag is the first token, which is why the parse methods start counting
     * data at position 2.
     */
    public StringTokenizer doParseLine1(String strLine) {
        if (strLine.contains("??")) {
            strLine = strLine.replaceAll("\\?\\?", "TANDATANYATANDATANYAK");
        }
        if (strLine.contains("?+")) {
            strLine = strLine.replaceAll("\\?\\+", "TANDATANYATAMBAH");
        }
        // doParseLine keeps inner empty elements, so the positions of later elements do not shift:
        // "NAD+CZ++X" yields "NAD", "CZ", " " and "X".
        return (doParseLine(strLine, "+"));
    }

    /**
     * Splits one element into components on ":". In the parse methods the element comes from
     * doParseLine1, so its "??" pairs are already placeholders and only "?:" still needs masking.
     * The "??" check matters only for raw text passed in directly.
     */
    private StringTokenizer doParseLine2(String strLine) {
        if (strLine.contains("??")) {
            strLine = strLine.replaceAll("\\?\\?", "TANDATANYATANDATANYAK");
        }
        if (strLine.contains("?:")) {
            strLine = strLine.replaceAll("\\?\\:", "TANDATANYATITIKDUA");
        }
        return (doParseLine(strLine, ":"));
    }

    /**
     * Splits on ";" and keeps empty fields as a space, but does no release handling, so "?;" still
     * separates.
     */
    public StringTokenizer doParseLine3(String strLine) {
        return (doParseLine(strLine, ";"));
    }

    /**
     * Passes the separator straight to doParseLine; no release sequences are masked.
     */
    public StringTokenizer doParseLineCustom(String strLine, String separator) {
        return (doParseLine(strLine, separator));
    }

    // Inserts a space before a delimiter that follows another delimiter, so empty elements still yield a token.
    private StringTokenizer doParseLine(String strLine, String delim) {

        // Trace with "+" on "A++B". "A" is kept and remembered, the first "+" clears the memory,
        // and the second "+" finds it empty and gets a space in front. The rebuilt line is "A+
        // +B", which yields "A", " " and "B". A leading delimiter also gets a space ("+X" becomes
        // " +X"), but a trailing one adds no token, so trailing empty elements disappear.
        StringTokenizer st = new StringTokenizer(strLine, delim, true);
        String token;
        String lastElement = "";
        String newStrLine = "";
        while (st.hasMoreElements()) {
            String filler;
            token = st.nextToken();
            if (!token.equalsIgnoreCase(delim)) {
                filler = "";
                lastElement = token;
            } else if (!lastElement.isEmpty()) {
                lastElement = "";
                filler = "";
            } else {
                filler = " ";
            }
            newStrLine = newStrLine + filler + token;
        }
        // The second tokenizer drops the delimiters, so only the values and the inserted spaces
        // come back.
        return (new StringTokenizer(newStrLine, delim));
    }

    /**
     * Undoes the masking done by doParseLine0, doParseLine1 and doParseLine2 on one value. The
     * double-question-mark placeholder becomes a single "?", and the released "+" and ":" become
     * the bare characters. The released-apostrophe placeholder becomes two apostrophes "''", not
     * one. A null value is returned as null.
     */
    private String replaceSpecialReleaseChar(String str) {
        if ((str != null) && str.contains("TANDATANYATANDATANYAK")) {
            str = str.replaceAll("TANDATANYATANDATANYAK", "?");
        }
        if ((str != null) && str.contains("TANDATANYAPETIKTUNGGAL")) {
            str = str.replaceAll("TANDATANYAPETIKTUNGGAL", "''");
        }
        if ((str != null) && str.contains("TANDATANYATAMBAH")) {
            str = str.replaceAll("TANDATANYATAMBAH", "+");
        }
        if ((str != null) && str.contains("TANDATANYATITIKDUA")) {
            str = str.replaceAll("TANDATANYATITIKDUA", ":");
        }
        return (str);
    }

    /**
     * Doubles every "?" so a literal question mark reads as a released one: "a?b" becomes "a??b".
     * RPADVARCHAR calls this before the other escapers, because if it ran afterwards it would also
     * double the "?" they insert.
     */
    public String replaceTandaTanyak(String str) {
        if ((str != null) && str.contains("?")) {
            return (str.replaceAll("\\?", "??"));
        } else {
            return (str);
        }
    }

    /**
     * Puts "?" before every ":", so "a:b" becomes "a?:b" and is read back as one component.
     */
    public String replaceTitikDua(String str) {
        if ((str != null) && str.contains(":")) {
            return (str.replaceAll("\\:", "?:"));
        } else {
            return (str);
        }
    }

    /**
     * Puts "?" before every "+", so "a+b" becomes "a?+b" and stays one element.
     */
    public String replaceTambah(String str) {
        if ((str != null) && str.contains("+")) {
            return (str.replaceAll("\\+", "?+"));
        } else {
            return (str);
        }
    }

    /**
     * Puts "?" before every apostrophe, so "it's" becomes "it?'s" and does not end the segment.
     */
    public String replacePetikTunggal(String str) {
        if ((str != null) && str.contains("'")) {
            return (str.replaceAll("\\'", "?'"));
        } else {
            return (str);
        }
    }

    /**
     * Trims, cuts to maxLength characters, then escapes. The length is checked before escaping, so
     * the result can exceed maxLength: "A+B" with maxLength=3 gives "A?+B". Null, empty or blank
     * input gives "".
     */
    public String RPADVARCHAR(String s, int maxLength) {
        if ((s != null) && (s.trim().length() > maxLength)) {
            s = s.trim().substring(0, maxLength);
        } else if ((s == null) || s.isEmpty()) {
            return ("");
        } else {
            s = s.trim();
        }
        // The order matters. "a:b?" first becomes "a:b??" and then "a?:b??". If colons were
        // escaped first, the "?" added before the colon would then be doubled as well, giving
        // "a??:b??". That reads back as a released "?" followed by a real component separator.
        s = replaceTandaTanyak(s);
        s = replaceTitikDua(s);
        s = replaceTambah(s);
        s = replacePetikTunggal(s);
        return (s);
    }

    /**
     * value must not be null. A blank value is skipped. Otherwise value and the separator are
     * appended to text and unt_0074 goes up by one, so unt_0074 counts exactly the pieces appended
     * through this method.
     */
    public String addIfNotEmpty(String text, String value, String separator) {
        if (!value.trim().isEmpty()) {
            text = text + value + separator;
            unt_0074++;
        }
        return (text);
    }

    /**
     * Builds "NAD+<qualifier>" from map keys that start with "NAD" plus the qualifier; the 3164,
     * 3251 and 3207 keys use the "NAD+" prefix instead. partyName, street, city, countrySubEntity,
     * postcode and countryCode are written in that order. An
     * empty one becomes a bare "+" only when a later one has a value, so the segment never ends in
     * empty elements. With only city = X and qualifier Q, the result is "NAD+Q+++++X".
     */
    public String doComposeNAD(HashMap<String, String> map, String NAD_3035) {
        // The segment is assembled from the map values as stored, with no release escaping. Values
        // holding "+", ":" or an apostrophe must therefore reach this method already escaped, for
        // example through RPADVARCHAR.
        String segment = "NAD+" + NAD_3035;
        String partyName = "";
        // Up to five party-name components are read. A ":" is added before every non-blank one
        // after the first position, but a blank slot adds nothing. So components 1 = "A" and 3 =
        // "C" give "A:C", while component 2 = "B" alone gives ":B".
        for (int i = 1; i <= 5; i++) {
            if (map.get("NAD" + NAD_3035 + "C080#" + i) != null && !map.get("NAD" + NAD_3035 + "C080#" + i).trim().isEmpty()) {
                if (i > 1) {
                    partyName = partyName + ":";
                }
                partyName = partyName + map.get("NAD" + NAD_3035 + "C080#" + i);
            }
        }
        String street = "";
        for (int i = 1; i <= 4; i++) {
            if (map.get("NAD" + NAD_3035 + "C509#" + i) != null && !map.get("NAD" + NAD_3035 + "C509#" + i).trim().isEmpty()) {
                if (i > 1) {
                    street = street + ":";
                }
                street = street + map.get("NAD" + NAD_3035 + "C509#" + i);
            }
        }
        String city = "";
        if (map.get("NAD+" + NAD_3035 + "3164") != null && !map.get("NAD+" + NAD_3035 + "3164").trim().isEmpty()) {
            city = map.get("NAD+" + NAD_3035 + "3164");
        }
        String countrySubEntity = "";
        // Built from slot 4 down to slot 1, putting a ":" in front whenever something is already
        // collected. Inner and leading gaps keep their positions, and only trailing empty slots
        // vanish. Slots 1 = "A" and 3 = "C" give "A::C", and slot 4 = "D" alone gives ":::D".
        for (int i = 4; i >= 1; i--) {
            if ((i < 4) && !countrySubEntity.isEmpty()) {
                countrySubEntity = ":" + countrySubEntity;
            }
            if (map.get("NAD" + NAD_3035 + "C819#" + i) != null && !map.get("NAD" + NAD_3035 + "C819#" + i).trim().isEmpty()) {
                countrySubEntity = map.get("NAD" + NAD_3035 + "C819#" + i) + countrySubEntity;
            }
        }
        String postcode = "";
        if (map.get("NAD+" + NAD_3035 + "3251") != null && !map.get("NAD+" + NAD_3035 + "3251").trim().isEmpty()) {
            postcode = map.get("NAD+" + NAD_3035 + "3251");
        }
        String countryCode = "";
        if (map.get("NAD+" + NAD_3035 + "3207") != null && !map.get("NAD+" + NAD_3035 + "3207").trim().isEmpty()) {
            countryCode = map.get("NAD+" + NAD_3035 + "3207");
        }
        // "+++" leaves two empty elements between the qualifier and partyName.
        if (!partyName.isEmpty()) {
            segment = segment + "+++" + partyName;
        } else if (!(street + city + countrySubEntity + postcode + countryCode).isEmpty()) {
            segment = segment + "+++";
        }
        // Each later field follows the same pattern. It adds its value with a leading "+" when it
        // has one, a bare "+" when it is empty but some later field has a value, and nothing
        // otherwise.
        if (!street.isEmpty()) {
            segment = segment + "+" + street;
        } else if (!(city + countrySubEntity + postcode + countryCode).isEmpty()) {
            segment = segment + "+";
        }
        if (!city.isEmpty()) {
            segment = segment + "+" + city;
        } else if (!(countrySubEntity + postcode + countryCode).isEmpty()) {
            segment = segment + "+";
        }
        if (!countrySubEntity.isEmpty()) {
            segment = segment + "+" + countrySubEntity;
        } else if (!(postcode + countryCode).isEmpty()) {
            segment = segment + "+";
        }
        if (!postcode.isEmpty()) {
            segment = segment + "+" + postcode;
        } else if (!countryCode.isEmpty()) {
            segment = segment + "+";
        }
        if (!countryCode.isEmpty()) {
            segment = segment + "+" + countryCode;
        }
        return (segment);
    }

    /**
     * Builds one CTA segment from caller keys made of "CTA", the function code and a fixed suffix.
     * It returns "" unless the "0563412" value is non-blank. Both values go through RPADVARCHAR,
     * which escapes them and cuts the "0563413" value to 17 characters and the other to 256; a
     * missing "0563413" value gives an empty first component. With code "IC", no "0563413" value
     * and "J+D" as the other value, the result is "CTA+IC+:J?+D".
     */
    public String doComposeCTA(HashMap<String, String> map, String CTA_C056_3139) {
        String str = "";
        if (map.get("CTA" + CTA_C056_3139 + "0563412") != null && !map.get("CTA" + CTA_C056_3139 + "0563412").trim().isEmpty()) {
            str = "CTA+" + CTA_C056_3139 + "+" + RPADVARCHAR(map.get("CTA" + CTA_C056_3139 + "0563413"), 17) + ":" + RPADVARCHAR(map.get("CTA" + CTA_C056_3139 + "0563412"), 256);
        }
        return (str);
    }

    /**
     * Keeps the whole service-string line as one value, with every apostrophe doubled. The line is
     * not split, and the separators used by the other parse methods are fixed in code rather than
     * taken from it.
     */
    public void doParseUNA(String strLine) {
        this.UNA.clear();
        this.UNA.put("UNA", strLine.replaceAll("\\'", "''"));
    }

    /**
     * Pre-fills the ten UNB keys so callers can read them even when the segment is short. Position
     * 1 is the tag; positions 2 to 5 are composites, of which the first two components are kept.
     * Position 6 is stored whole under "0020", position 7 is skipped, and position 8 goes to
     * "0026".
     */
    public void doParseUNB(String strLine) {
        this.UNB.clear();
        this.UNB.put("S001_0001", "");
        this.UNB.put("S001_0002", "");
        this.UNB.put("S002_0004", "");
        this.UNB.put("S002_0007", "");
        this.UNB.put("S003_0010", "");
        this.UNB.put("S003_0007", "");
        this.UNB.put("S004_0017", "");
        this.UNB.put("S004_0019", "");
        this.UNB.put("0020", "");
        this.UNB.put("0026", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            // The components are split while the element is still masked, so a released "?" before
            // ":" stays in its component. The element and each component are then unmasked.
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.UNB.put("S001_0001", str2);
                                break;
                            case 2:
                                this.UNB.put("S001_0002", str2);
                                break;
                        }
                    }
                    break;
                case 3:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.UNB.put("S002_0004", str2);
                                break;
                            case 2:
                                this.UNB.put("S002_0007", str2);
                                break;
                        }
                    }
                    break;
                case 4:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.UNB.put("S003_0010", str2);
                                break;
                            case 2:
                                this.UNB.put("S003_0007", str2);
                                break;
                        }
                    }
                    break;
                case 5:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.UNB.put("S004_0017", str2);
                                break;
                            case 2:
                                this.UNB.put("S004_0019", str2);
                                break;
                        }
                    }
                    break;
                case 6:
                    // Stored without component splitting, so a ":" inside this element stays part
                    // of the value.
                    this.UNB.put("0020", str);
                    break;
                case 8:
                    this.UNB.put("0026", str);
                    break;
            }
        }
    }

    /**
     * Position 2 goes whole to "0062", position 3 is split into up to five S009 components, and
     * position 4 goes whole to "0068". Any later element is ignored.
     */
    public void doParseUNH(String strLine) {
        this.UNH.clear();
        this.UNH.put("0062", "");
        this.UNH.put("S009_0065", "");
        this.UNH.put("S009_0052", "");
        this.UNH.put("S009_0054", "");
        this.UNH.put("S009_0051", "");
        this.UNH.put("S009_0057", "");
        this.UNH.put("0068", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    this.UNH.put("0062", str);
                    break;
                case 3:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.UNH.put("S009_0065", str2);
                                break;
                            case 2:
                                this.UNH.put("S009_0052", str2);
                                break;
                            case 3:
                                this.UNH.put("S009_0054", str2);
                                break;
                            case 4:
                                this.UNH.put("S009_0051", str2);
                                break;
                            case 5:
                                this.UNH.put("S009_0057", str2);
                                break;
                        }
                    }
                    break;
                case 4:
                    this.UNH.put("0068", str);
                    break;
            }
        }
    }

    /**
     * Reads the four-component composite at position 2, only the first component of position 3,
     * and single elements at positions 4 to 6.
     */
    public void doParseBGM(String strLine) {
        this.BGM.clear();
        this.BGM.put("C002_1001", "");
        this.BGM.put("C002_1131", "");
        this.BGM.put("C002_3055", "");
        this.BGM.put("C002_1000", "");
        this.BGM.put("C106_1004", "");
        this.BGM.put("1225", "");
        this.BGM.put("1225_DESCR", "");
        this.BGM.put("4343", "");
        this.BGM.put("1373", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.BGM.put("C002_1001", str2);
                                break;
                            case 2:
                                this.BGM.put("C002_1131", str2);
                                break;
                            case 3:
                                this.BGM.put("C002_3055", str2);
                                break;
                            case 4:
                                this.BGM.put("C002_1000", str2);
                                break;
                        }
                    }
                    break;
                case 3:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.BGM.put("C106_1004", str2);
                                break;
                        }
                    }
                    break;
                case 4:
                    this.BGM.put("1225", str);
                    String s1225 = str;
                    // Adds a readable label in "1225_DESCR" for the listed codes. Any other code,
                    // including an empty or space value, is copied unchanged, so "1225_DESCR" then
                    // equals "1225".
                    if (str.equalsIgnoreCase("1")) {
                        s1225 = "Cancel";
                    } else if (str.equalsIgnoreCase("2")) {
                        s1225 = "Addition";
                    } else if (str.equalsIgnoreCase("3")) {
                        s1225 = "Delete";
                    } else if (str.equalsIgnoreCase("4")) {
                        s1225 = "Change";
                    } else if (str.equalsIgnoreCase("5")) {
                        s1225 = "Replace";
                    } else if (str.equalsIgnoreCase("9")) {
                        s1225 = "Original";
                    } else if (str.equalsIgnoreCase("22")) {
                        s1225 = "Final";
                    } else if (str.equalsIgnoreCase("33")) {
                        s1225 = "Change in Header Section";
                    }
                    this.BGM.put("1225_DESCR", s1225);
                    break;
                case 5:
                    this.BGM.put("4343", str);
                    break;
                case 6:
                    this.BGM.put("1373", str);
                    break;
            }
        }
    }

    /**
     * Reads the qualifier, value and format code from the composite at position 2, then normalises
     * the value according to the format code. C507_2380 receives the reformatted value and
     * C507_2380_RAW keeps the source text. C507_2380_RAW_FORMATTED_STRING gets a day-first display
     * string, and C507_2380_UTC gets the value rendered in UTC. "DATEFORMAT" defaults to minute
     * precision.
     */
    public void doParseDTM(String strLine) {
        this.DTM.clear();
        this.DTM.put("C507_2005", "");
        this.DTM.put("C507_2380", "");
        this.DTM.put("C507_2380_RAW", "");
        this.DTM.put("C507_2380_RAW_FORMATTED_STRING", "");
        this.DTM.put("C507_2379", "");
        this.DTM.put("DATEFORMAT", "YYYY/MM/DD HH24:MI");
        this.DTM.put("C507_2380_UTC", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.DTM.put("C507_2005", str2);
                                break;
                            case 2:
                                this.DTM.put("C507_2380", str2);
                                this.DTM.put("C507_2380_RAW", str2);
                                break;
                            case 3:
                                this.DTM.put("C507_2379", str2);
                                break;
                        }
                    }
                    break;
            }
        }
        // C507_2380 is pre-filled, so get never returns null here. An absent value, or an empty
        // element stored as a space, skips all conversion and leaves C507_2380_UTC as "".
        if (!(this.DTM.get("C507_2380").trim().isEmpty())) {
            // Format code "208" is parsed with Main's YYYYMMDDHHMMZ format and rewritten with
            // Main's YYYYMMDDHHMM format. On a ParseException the error is logged, C507_2380 keeps
            // its source text, and the display string stays "".
            if (this.DTM.get("C507_2379").equalsIgnoreCase("208")) {
                try {
                    this.DTM.put("C507_2380", Main.YYYYMMDDHHMM.format(Main.YYYYMMDDHHMMZ.parse(DTM.get("C507_2380"))));
                    // The display string is built from the untouched raw copy, so it shows the
                    // source's offset text rather than the reformatted value.
                    convertYYYYMMDDHHMMZ(this.DTM.get("C507_2380_RAW"),DTM);
                } catch (ParseException ex) {
                    Logger.getLogger(EdiParser.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else if (this.DTM.get("C507_2379").equalsIgnoreCase("303")) {
                // For format code "303", colons are first stripped from both copies, so an offset
                // written "+07:00" becomes "+0700".
                if (this.DTM.get("C507_2380").contains(":")) {
                    this.DTM.put("C507_2380", this.DTM.get("C507_2380").replaceAll("\\:", ""));
                    this.DTM.put("C507_2380_RAW", this.DTM.get("C507_2380_RAW").replaceAll("\\:", ""));
                }
                try {
                    if (DTM.get("C507_2380").contains("+")) {
                        // An offset with only hours is padded before parsing. Twelve digits plus
                        // "+07" is 15 characters, and appending "00" gives the four-digit offset
                        // "+0700". Only length 15 is checked; other lengths are parsed as they
                        // are.
                        if (this.DTM.get("C507_2380").length() == 15) {
                            this.DTM.put("C507_2380", this.DTM.get("C507_2380") + "00");
                            this.DTM.put("C507_2380_RAW", this.DTM.get("C507_2380_RAW") + "00");
                        }
                        this.DTM.put("C507_2380", Main.YYYYMMDDHHMM.format(Main.YYYYMMDDHHMMZ.parse(this.DTM.get("C507_2380"))));
                        convertYYYYMMDDHHMMZ(this.DTM.get("C507_2380_RAW"),DTM);
                    } else {
                        // Without a "+", the value is parsed with Main's YYYYMMDDHHMMz format
                        // instead, and its display string comes from convertYYYYMMDDHHMMz.
                        this.DTM.put("C507_2380", Main.YYYYMMDDHHMM.format(Main.YYYYMMDDHHMMz.parse(this.DTM.get("C507_2380"))));
                        convertYYYYMMDDHHMMz(this.DTM.get("C507_2380_RAW"),DTM);
                    }
                } catch (ParseException ex) {
                    Logger.getLogger(EdiParser.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else if (!this.DTM.get("C507_2379").equalsIgnoreCase("203")) {
                // This branch handles every code other than 208, 303 and 203, including an empty
                // code when the third component is absent. It reads and writes the value with
                // Main's YYYYMMDDHHMM format, after printing the whole map to standard output.
                System.out.println("DTM " + DTM);
                try {
                    this.DTM.put("C507_2380", Main.YYYYMMDDHHMM.format(Main.YYYYMMDDHHMM.parse(this.DTM.get("C507_2380"))));
                } catch (ParseException ex) {
                    // On this branch a parse failure blanks C507_2380. The UTC step below then
                    // fails to parse "" and only logs the error.
                    this.DTM.put("C507_2380", "");
                    Logger.getLogger(EdiParser.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Only this branch switches "DATEFORMAT" to include seconds; the other branches
                // keep the minute-precision default.
                this.DTM.put("DATEFORMAT", "YYYY/MM/DD HH24:MI:SS");
                convertYYYYMMDDHHMM(this.DTM.get("C507_2380_RAW") , DTM);
            } else {
                // Code "203" leaves C507_2380 as received and only fills the display string.
                convertYYYYMMDDHHMM(this.DTM.get("C507_2380_RAW") , DTM);
            }
            try {
                // Re-parses C507_2380 with Main's YYYYMMDDHHMM format and renders it through the
                // UTC formatter, adding the literal suffix "UTC". It uses whatever C507_2380 holds
                // now, so a value left unconverted by an earlier failure is also tried here.
                this.DTM.put("C507_2380_UTC", YYYYMMDDHHMMUTC.format(Main.YYYYMMDDHHMM.parse(DTM.get("C507_2380"))) + "UTC");
            } catch (ParseException ex) {
                Logger.getLogger(EdiParser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Reads the qualifier and reference number from the composite at position 2. A third element,
     * when present, overwrites "C506_1154" with its whole text.
     */
    public void doParseRFF(String strLine) {
        this.RFF.clear();
        this.RFF.put("C506_1153", "");
        this.RFF.put("C506_1154", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            if (istr == 2) {
                while (stparse2.hasMoreElements()) {
                    istr2++;
                    String str2 = stparse2.nextToken();
                    str2 = replaceSpecialReleaseChar(str2);
                    switch (istr2) {
                        case 1:
                            this.RFF.put("C506_1153", str2);
                            break;
                        case 2:
                            this.RFF.put("C506_1154", str2);
                            break;
                    }
                }
            } else if (istr == 3) {
                this.RFF.put("C506_1154", str);
            }
        }
    }

    /**
     * Pre-fills the NAD keys, including numbered slots _1 to _5 for the C058 and C080 composites.
     * Position 2 goes to "3035" and position 3 is the C082 composite. Positions 4 to 6 are the
     * C058, C080 and C059 composites, and position 7 goes to "3164". Position 8 is the C819
     * composite, and positions 9 and 10 go to "3251" and "3207".
     */
    public void doParseNAD(String strLine) {
        this.NAD.clear();
        this.NAD.put("3035", "");
        this.NAD.put("C082_3039", "");
        this.NAD.put("C082_1131", "");
        this.NAD.put("C082_3055", "");
        this.NAD.put("C058_3124", "");
        for (int i = 1; i <= 5; i++) {
            this.NAD.put("C058_3124" + "_" + i, "");
        }
        this.NAD.put("C080_3036", "");
        for (int i = 1; i <= 5; i++) {
            this.NAD.put("C080_3036" + "_" + i, "");
        }
        this.NAD.put("C080_3045", "");
        this.NAD.put("C059_3042", "");
        this.NAD.put("3164", "");
        this.NAD.put("C819_3229", "");
        this.NAD.put("C819_1131", "");
        this.NAD.put("C819_3055", "");
        this.NAD.put("C819_3228", "");
        this.NAD.put("3251", "");
        this.NAD.put("3207", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    this.NAD.put("3035", str);
                    break;
                case 3:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.NAD.put("C082_3039", str2);
                                break;
                            case 2:
                                this.NAD.put("C082_1131", str2);
                                break;
                            case 3:
                                this.NAD.put("C082_3055", str2);
                                break;
                        }
                    }
                    break;
                case 4:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        // Each component is stored in its numbered slot and also appended to the
                        // C058_3124 total with no separator. So "A:B" fills slots "A" and "B" and
                        // gives the total "AB". Slots above 5 are written too, although only 1 to
                        // 5 are pre-filled.
                        this.NAD.put("C058_3124" + "_" + istr2, str2);
                        if (this.NAD.get("C058_3124") != null) {
                            this.NAD.put("C058_3124", this.NAD.get("C058_3124") + str2);
                        } else {
                            this.NAD.put("C058_3124", str2);
                        }
                    }
                    break;
                case 5:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        // Only the first five components fill the numbered C080_3036 slots and the
                        // joined total. A sixth or later component is stored alone under
                        // "C080_3045", and the last such component wins.
                        if (istr2 < 6) {
                            this.NAD.put("C080_3036" + "_" + istr2, str2);
                            if (this.NAD.get("C080_3036") != null) {
                                this.NAD.put("C080_3036", this.NAD.get("C080_3036") + str2);
                            } else {
                                this.NAD.put("C080_3036", str2);
                            }
                        } else {
                            this.NAD.put("C080_3045", str2);
                        }
                    }
                    break;
                case 6:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        // Unlike the other two composites, the C059_3042 slots are not pre-filled.
                        // Slot keys for components that did not appear return null.
                        this.NAD.put("C059_3042" + "_" + istr2, str2);
                        if (this.NAD.get("C059_3042") != null) {
                            this.NAD.put("C059_3042", this.NAD.get("C059_3042") + str2);
                        } else {
                            this.NAD.put("C059_3042", str2);
                        }
                    }
                    break;
                case 7:
                    this.NAD.put("3164", str);
                    break;
                case 8:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.NAD.put("C819_3229", str2);
                                break;
                            case 2:
                                this.NAD.put("C819_1131", str2);
                                break;
                            case 3:
                                this.NAD.put("C819_3055", str2);
                                break;
                            case 4:
                                this.NAD.put("C819_3228", str2);
                                break;
                        }
                    }
                    break;
                case 9:
                    this.NAD.put("3251", str);
                    break;
                case 10:
                    this.NAD.put("3207", str);
                    break;
            }
        }
    }

    /**
     * Pre-fills fifteen EQD keys. Position 2 is stored under "8053", positions 3 and 4 are split
     * into up to four components each, and positions 5 to 8 are single elements.
     */
    public void doParseEQD(String strLine) {
        this.EQD.clear();
        this.EQD.put("8053", "");
        this.EQD.put("C237_8260", "");
        this.EQD.put("C237_1131", "");
        this.EQD.put("C237_3055", "");
        this.EQD.put("C237_3207", "");
        this.EQD.put("C224_8155", "");
        this.EQD.put("C224_1131", "");
        this.EQD.put("C224_3055", "");
        this.EQD.put("C224_8154", "");
        this.EQD.put("8077", "");
        this.EQD.put("8249", "");
        this.EQD.put("8169", "");
        this.EQD.put("CTR_STATUS", "");
        this.EQD.put("FEL", "");
        this.EQD.put("4233", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    this.EQD.put("8053", str);
                    break;
                case 3:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.EQD.put("C237_8260", str2);
                                break;
                            case 2:
                                this.EQD.put("C237_1131", str2);
                                break;
                            case 3:
                                this.EQD.put("C237_3055", str2);
                                break;
                            case 4:
                                this.EQD.put("C237_3207", str2);
                                break;
                        }
                    }
                    break;
                case 4:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.EQD.put("C224_8155", str2);
                                break;
                            case 2:
                                this.EQD.put("C224_1131", str2);
                                break;
                            case 3:
                                this.EQD.put("C224_3055", str2);
                                break;
                            case 4:
                                this.EQD.put("C224_8154", str2);
                                break;
                        }
                    }
                    break;
                case 5:
                    this.EQD.put("8077", str);
                    break;
                case 6:
                    this.EQD.put("8249", str);
                    break;
                case 7:
                    this.EQD.put("8169", str);
                    // The two derived keys depend only on position 7. "4" or "6" gives "MTY" and
                    // "E"; anything else, including a space from an empty element, gives "FCL" and
                    // "F". When position 7 is absent, both stay "".
                    if (str.equalsIgnoreCase("4") || str.equalsIgnoreCase("6")) {
                        this.EQD.put("CTR_STATUS", "MTY");
                        this.EQD.put("FEL", "E");
                    } else {
                        this.EQD.put("CTR_STATUS", "FCL");
                        this.EQD.put("FEL", "F");
                    }
                    break;
                case 8:
                    this.EQD.put("4233", str);
                    break;
            }
        }
    }

    /**
     * Keeps position 2 under "9308" and only the first component of position 3. Other components
     * and elements are ignored.
     */
    public void doParseSEL(String strLine) {
        this.SEL.clear();
        this.SEL.put("9308", "");
        this.SEL.put("C215_9303", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    this.SEL.put("9308", str);
                    break;
                case 3:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.SEL.put("C215_9303", str2);
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Reads the function code at position 2 and the two components of position 3. doComposeCTA
     * writes CTA text from a caller map with its own key scheme, not from this map.
     */
    public void doParseCTA(String strLine) {
        this.CTA.clear();
        this.CTA.put("3139", "");
        this.CTA.put("C056_3413", "");
        this.CTA.put("C056_3412", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    this.CTA.put("3139", str);
                    break;
                case 3:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.CTA.put("C056_3413", str2);
                                break;
                            case 2:
                                this.CTA.put("C056_3412", str2);
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Reads the qualifier at position 2 and two four-component composites at positions 3 and 4. It
     * then copies the C517_3225 code into one of four role keys, chosen by the qualifier.
     */
    public void doParseLOC(String strLine) {
        this.LOC.clear();
        this.LOC.put("3227", "");
        this.LOC.put("C517_3225", "");
        this.LOC.put("C517_1131", "");
        this.LOC.put("C517_3055", "");
        this.LOC.put("C517_3224", "");
        this.LOC.put("C519_3223", "");
        this.LOC.put("C519_1131", "");
        this.LOC.put("C519_3055", "");
        this.LOC.put("C519_3222", "");
        this.LOC.put("LOAD_PORT", "");
        this.LOC.put("DISCH_PORT", "");
        this.LOC.put("FDISCH_PORT", "");
        this.LOC.put("ORG_PORT", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    this.LOC.put("3227", str);
                    break;
                case 3:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.LOC.put("C517_3225", str2);
                                break;
                            case 2:
                                this.LOC.put("C517_1131", str2);
                                break;
                            case 3:
                                this.LOC.put("C517_3055", str2);
                                break;
                            case 4:
                                this.LOC.put("C517_3224", str2);
                                break;
                        }
                    }
                    break;
                case 4:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.LOC.put("C519_3223", str2);
                                break;
                            case 2:
                                this.LOC.put("C519_1131", str2);
                                break;
                            case 3:
                                this.LOC.put("C519_3055", str2);
                                break;
                            case 4:
                                this.LOC.put("C519_3222", str2);
                                break;
                        }
                    }
                    break;
            }
        }
        // Qualifier "6" or "9" fills LOAD_PORT, "11" or "12" fills DISCH_PORT, "65" or "85" fills
        // FDISCH_PORT, and "88" fills ORG_PORT. Any other qualifier leaves all four as "". At most
        // one role key is set per segment, because the map is cleared on every call.
        if (this.LOC.get("3227").equalsIgnoreCase("6") || this.LOC.get("3227").equalsIgnoreCase("9")) {
            this.LOC.put("LOAD_PORT", this.LOC.get("C517_3225"));
        } else if (this.LOC.get("3227").equalsIgnoreCase("11") || this.LOC.get("3227").equalsIgnoreCase("12")) {
            this.LOC.put("DISCH_PORT", this.LOC.get("C517_3225"));
        } else if (this.LOC.get("3227").equalsIgnoreCase("65") || this.LOC.get("3227").equalsIgnoreCase("85")) {
            this.LOC.put("FDISCH_PORT", this.LOC.get("C517_3225"));
        } else if (this.LOC.get("3227").equalsIgnoreCase("88")) {
            this.LOC.put("ORG_PORT", this.LOC.get("C517_3225"));
        }
    }

    /**
     * Reads only the two components of position 2; later elements are ignored.
     */
    public void doParseEQN(String strLine) {
        this.EQN.clear();
        this.EQN.put("C523_6350", "");
        this.EQN.put("C523_6353", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.EQN.put("C523_6350", str2);
                                break;
                            case 2:
                                this.EQN.put("C523_6353", str2);
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Position 2 gives up to two components; positions 3 and 4 are single elements stored under
     * "8332" and "8341".
     */
    public void doParseTMD(String strLine) {
        this.TMD.clear();
        this.TMD.put("C219_8335", "");
        this.TMD.put("C219_8334", "");
        this.TMD.put("8332", "");
        this.TMD.put("8341", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.TMD.put("C219_8335", str2);
                                break;
                            case 2:
                                this.TMD.put("C219_8334", str2);
                            // Case 2 falls into this case, whose only statement is the break, so
                            // the effect is the same as breaking after case 2.
                            case 3:
                                break;
                        }
                    }
                    break;
                case 3:
                    this.TMD.put("8332", str);
                    break;
                case 4:
                    this.TMD.put("8341", str);
                    break;
            }
        }
    }

    /**
     * Position 2 goes to "4451", and position 3 is skipped. Position 4 holds the C107 composite
     * and position 5 the C108 text lines. Position 6 goes to "3453".
     */
    public void doParseFTX(String strLine) {
        this.FTX.clear();
        this.FTX.put("4451", "");
        this.FTX.put("C107_4441", "");
        this.FTX.put("C107_1131", "");
        this.FTX.put("C107_3055", "");
        this.FTX.put("C108_4440", "");
        for (int i = 1; i <= 5; i++) {
            this.FTX.put("C108_4440" + "_" + i, "");
        }
        this.FTX.put("3453", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    this.FTX.put("4451", str);
                    break;
                case 4:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.FTX.put("C107_4441", str2);
                                break;
                            case 2:
                                this.FTX.put("C107_1131", str2);
                                break;
                            case 3:
                                this.FTX.put("C107_3055", str2);
                                break;
                        }
                    }
                    break;
                case 5:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        // Each text line is stored in its own numbered slot and appended to
                        // C108_4440 without a separator, so lines "AB" and "CD" give the joined
                        // text "ABCD". Lines after the fifth are written to slots that were not
                        // pre-filled.
                        this.FTX.put("C108_4440" + "_" + istr2, str2);
                        if (this.FTX.get("C108_4440") != null) {
                            this.FTX.put("C108_4440", this.FTX.get("C108_4440") + str2);
                        } else {
                            this.FTX.put("C108_4440", str2);
                        }
                    }
                    break;
                case 6:
                    this.FTX.put("3453", str);
                    break;
            }
        }
    }

    /**
     * Position 2 is stored whole, only the first component of position 3 is kept, and position 4
     * yields up to two components.
     */
    public void doParseMEA(String strLine) {
        this.MEA.clear();
        this.MEA.put("6311", "");
        this.MEA.put("C502_6313", "");
        this.MEA.put("C174_6411", "");
        this.MEA.put("C174_6314", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    this.MEA.put("6311", str);
                    break;
                case 3:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.MEA.put("C502_6313", str2);
                                break;
                        }
                    }
                    break;
                case 4:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.MEA.put("C174_6411", str2);
                                break;
                            case 2:
                                this.MEA.put("C174_6314", str2);
                            // Case 2 falls through to here, and this case only breaks.
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Position 2 is stored whole, and position 3 yields up to four components.
     */
    public void doParseDIM(String strLine) {
        this.DIM.clear();
        this.DIM.put("6145", "");
        this.DIM.put("C211_6411", "");
        this.DIM.put("C211_6168", "");
        this.DIM.put("C211_6140", "");
        this.DIM.put("C211_6008", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    this.DIM.put("6145", str);
                    break;
                case 3:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.DIM.put("C211_6411", str2);
                                break;
                            case 2:
                                this.DIM.put("C211_6168", str2);
                                break;
                            case 3:
                                this.DIM.put("C211_6140", str2);
                                break;
                            case 4:
                                this.DIM.put("C211_6008", str2);
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Position 2 is stored whole, and position 3 yields up to two components; anything later is
     * ignored.
     */
    public void doParseTMP(String strLine) {
        this.TMP.clear();
        this.TMP.put("6245", "");
        this.TMP.put("C239_6246", "");
        this.TMP.put("C239_6411", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    this.TMP.put("6245", str);
                    break;
                case 3:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.TMP.put("C239_6246", str2);
                                break;
                            case 2:
                                this.TMP.put("C239_6411", str2);
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Position 2 is stored whole, and position 3 yields up to three components.
     */
    public void doParseRNG(String strLine) {
        this.RNG.clear();
        this.RNG.put("6167", "");
        this.RNG.put("C280_6411", "");
        this.RNG.put("C280_6162", "");
        this.RNG.put("C280_6152", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    this.RNG.put("6167", str);
                    break;
                case 3:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.RNG.put("C280_6411", str2);
                                break;
                            case 2:
                                this.RNG.put("C280_6162", str2);
                                break;
                            case 3:
                                this.RNG.put("C280_6152", str2);
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Pre-fills all 26 TDT keys, so every component reads as "" when absent. Positions 2, 3, 7 and
     * 10 are single elements. Positions 4, 5, 6, 8, 9 and 11 are composites split by component
     * order.
     */
    public void doParseTDT(String strLine) {
        this.TDT.clear();
        this.TDT.put("8051", "");
        this.TDT.put("8028", "");
        this.TDT.put("C220_8067", "");
        this.TDT.put("C220_8066", "");
        this.TDT.put("C001_8179", "");
        this.TDT.put("C001_1131", "");
        this.TDT.put("C001_3055", "");
        this.TDT.put("C001_8178", "");
        this.TDT.put("C040_3127", "");
        this.TDT.put("C040_1131", "");
        this.TDT.put("C040_3055", "");
        this.TDT.put("C040_3126", "");
        this.TDT.put("8101", "");
        this.TDT.put("C401_8457", "");
        this.TDT.put("C401_8459", "");
        this.TDT.put("C401_7130", "");
        this.TDT.put("C222_8213", "");
        this.TDT.put("C222_1131", "");
        this.TDT.put("C222_3055", "");
        this.TDT.put("C222_8212", "");
        this.TDT.put("C222_8453", "");
        this.TDT.put("8281", "");
        this.TDT.put("C003_7041", "");
        this.TDT.put("C003_1131", "");
        this.TDT.put("C003_3055", "");
        this.TDT.put("C003_7040", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    this.TDT.put("8051", str);
                    break;
                case 3:
                    this.TDT.put("8028", str);
                    break;
                case 4:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.TDT.put("C220_8067", str2);
                                break;
                            case 2:
                                this.TDT.put("C220_8066", str2);
                            case 3:
                                break;
                        }
                    }
                    break;
                case 5:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.TDT.put("C001_8179", str2);
                                break;
                            case 2:
                                this.TDT.put("C001_1131", str2);
                                break;
                            case 3:
                                this.TDT.put("C001_3055", str2);
                                break;
                            case 4:
                                this.TDT.put("C001_8178", str2);
                                break;
                        }
                    }
                    break;
                case 6:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.TDT.put("C040_3127", str2);
                                break;
                            case 2:
                                this.TDT.put("C040_1131", str2);
                                break;
                            case 3:
                                this.TDT.put("C040_3055", str2);
                                break;
                            case 4:
                                this.TDT.put("C040_3126", str2);
                                break;
                        }
                    }
                    break;
                case 7:
                    this.TDT.put("8101", str);
                    break;
                case 8:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.TDT.put("C401_8457", str2);
                                break;
                            case 2:
                                this.TDT.put("C401_8459", str2);
                                break;
                            case 3:
                                this.TDT.put("C401_7130", str2);
                                break;
                        }
                    }
                    break;
                case 9:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.TDT.put("C222_8213", str2);
                                break;
                            case 2:
                                this.TDT.put("C222_1131", str2);
                                break;
                            case 3:
                                this.TDT.put("C222_3055", str2);
                                break;
                            case 4:
                                this.TDT.put("C222_8212", str2);
                                break;
                            case 5:
                                this.TDT.put("C222_8453", str2);
                            // Case 5 falls through to here, and this case only breaks.
                            default:
                                break;
                        }
                    }
                    break;
                case 10:
                    this.TDT.put("8281", str);
                    break;
                case 11:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.TDT.put("C003_7041", str2);
                                break;
                            case 2:
                                this.TDT.put("C003_1131", str2);
                                break;
                            case 3:
                                this.TDT.put("C003_3055", str2);
                                break;
                            case 4:
                                this.TDT.put("C003_7040", str2);
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Reads the four-component composite at position 2 and the first component of position 3. Case
     * 1 in the inner switch is the last case, so its missing break changes nothing.
     */
    public void doParseDOC(String strLine) {
        this.DOC.clear();
        this.DOC.put("C002_1001", "");
        this.DOC.put("C002_1131", "");
        this.DOC.put("C002_3055", "");
        this.DOC.put("C002_1000", "");
        this.DOC.put("C503_1004", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.DOC.put("C002_1001", str2);
                                break;
                            case 2:
                                this.DOC.put("C002_1131", str2);
                                break;
                            case 3:
                                this.DOC.put("C002_3055", str2);
                                break;
                            case 4:
                                this.DOC.put("C002_1000", str2);
                                break;
                        }
                    }
                    break;
                case 3:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.DOC.put("C503_1004", str2);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Reads the qualifier, the count value and a third component from position 2. "C270_6066_V"
     * keeps the value as received, while "C270_6066" gets the adjusted form.
     */
    public void doParseCNT(String strLine) {
        this.CNT.clear();
        this.CNT.put("C270_6069", "");
        this.CNT.put("C270_6066", "");
        this.CNT.put("C270_6066_V", "");
        this.CNT.put("C270_6411", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.CNT.put("C270_6069", str2);
                                break;
                            case 2:
                                this.CNT.put("C270_6066_V", str2);
                                // The qualifier is already stored here, because component 1 is
                                // handled before component 2. For "10" and "11", the value goes
                                // through Main.remLeadZeros only when it starts with "0".
                                if (str2.startsWith("0") && (this.CNT.get("C270_6069").equalsIgnoreCase("10") || this.CNT.get("C270_6069").equalsIgnoreCase("11"))) {
                                    str2 = Main.remLeadZeros(str2);
                                } else if (this.CNT.get("C270_6069").equalsIgnoreCase("32") || this.CNT.get("C270_6069").equalsIgnoreCase("7")) {
                                    // For "32" and "7", the value always goes through
                                    // Main.remLeadZeros. An empty result becomes "0", and a result
                                    // longer than four characters gets a decimal point before its
                                    // last four: "123456" becomes "12.3456", while "1234" stays as
                                    // it is. Other qualifiers keep the value unchanged.
                                    str2 = Main.remLeadZeros(str2);
                                    if (str2.isEmpty()) {
                                        str2 = "0";
                                    } else if (str2.length() > 4) {
                                        str2 = str2.substring(0, str2.length() - 4) + "." + str2.substring(str2.length() - 4, str2.length());
                                    }
                                }
                                this.CNT.put("C270_6066", str2);
                                break;
                            case 3:
                                this.CNT.put("C270_6411", str2);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Reads the two components of position 2 into "3148" and "3155"; anything after is ignored.
     */
    public void doParseCOM(String strLine) {
        this.COM.clear();
        this.COM.put("3148", "");
        this.COM.put("3155", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.COM.put("3148", str2);
                                break;
                            case 2:
                                this.COM.put("3155", str2);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Positions 2 and 6 are stored whole, and only the first component of position 3 is kept.
     * Positions 4 and 5 each yield up to two components.
     */
    public void doParseDGS(String strLine) {
        this.DGS.clear();
        this.DGS.put("8273", "");
        this.DGS.put("C205_8351", "");
        this.DGS.put("C234_7124", "");
        this.DGS.put("C234_7088", "");
        this.DGS.put("C223_7106", "");
        this.DGS.put("C223_6411", "");
        this.DGS.put("8339", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    this.DGS.put("8273", str);
                    break;
                case 3:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.DGS.put("C205_8351", str2);
                                break;
                        }
                    }
                    break;
                case 4:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.DGS.put("C234_7124", str2);
                                break;
                            case 2:
                                this.DGS.put("C234_7088", str2);
                        }
                    }
                    break;
                case 5:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.DGS.put("C223_7106", str2);
                                break;
                            case 2:
                                this.DGS.put("C223_6411", str2);
                            case 3:
                                break;
                        }
                    }
                    break;
                case 6:
                    this.DGS.put("8339", str);
                    break;
            }
        }
    }

    /**
     * Position 2 is stored whole, and position 3 yields up to four components.
     */
    public void doParseGID(String strLine) {
        this.GID.clear();
        this.GID.put("1496", "");
        this.GID.put("C213_7224", "");
        this.GID.put("C213_7065", "");
        this.GID.put("C213_1131", "");
        this.GID.put("C213_3055", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    this.GID.put("1496", str);
                    break;
                case 3:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                // Only a first component beginning with "0" is printed and passed
                                // through Main.remLeadZeros. Any other value is stored as
                                // received.
                                if (str2.startsWith("0")) {
                                    System.out.println("GID_C213_7224 " + str2);
                                    str2 = Main.remLeadZeros(str2);
                                }
                            {
                                this.GID.put("C213_7224", str2);
                            }
                            break;
                            case 2:
                                this.GID.put("C213_7065", str2);
                                break;
                            case 3:
                                this.GID.put("C213_1131", str2);
                                break;
                            case 4:
                                this.GID.put("C213_3055", str2);
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Reads up to four components of position 2 and ignores everything else.
     */
    public void doParseGIS(String strLine) {
        this.GIS.clear();
        this.GIS.put("C529_7365", "");
        this.GIS.put("C529_1131", "");
        this.GIS.put("C529_3055", "");
        this.GIS.put("C529_7187", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.GIS.put("C529_7365", str2);
                                break;
                            case 2:
                                this.GIS.put("C529_1131", str2);
                                break;
                            case 3:
                                this.GIS.put("C529_3055", str2);
                                break;
                            case 4:
                                this.GIS.put("C529_7187", str2);
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Position 2 is stored whole. Position 3's components go to numbered slots, with slots 1 to 10
     * pre-filled, and are also joined without a separator into C210_7102, so "A:B" gives "AB".
     */
    public void doParsePCI(String strLine) {
        this.PCI.clear();
        this.PCI.put("4233", "");
        this.PCI.put("C210_7102", "");
        for (int i = 1; i <= 10; i++) {
            this.PCI.put("C210_7102" + "_" + i, "");
        }
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    this.PCI.put("4233", str);
                    break;
                case 3:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        this.PCI.put("C210_7102" + "_" + istr2, str2);
                        if (this.PCI.get("C210_7102") != null) {
                            this.PCI.put("C210_7102", this.PCI.get("C210_7102") + str2);
                        } else {
                            this.PCI.put("C210_7102", str2);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Keeps only the first component of position 2, under "C237_8260"; later components and
     * elements are ignored.
     */
    public void doParseSGP(String strLine) {
        this.SGP.clear();
        this.SGP.put("C237_8260", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            StringTokenizer stparse2 = doParseLine2(str);
            str = replaceSpecialReleaseChar(str);
            int istr2 = 0;
            switch (istr) {
                case 2:
                    while (stparse2.hasMoreElements()) {
                        istr2++;
                        String str2 = stparse2.nextToken();
                        str2 = replaceSpecialReleaseChar(str2);
                        switch (istr2) {
                            case 1:
                                this.SGP.put("C237_8260", str2);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Elements are not split into components here, so a ":" in either value stays part of it.
     * Position 2 goes to "0074" and position 3 to "0062".
     */
    public void doParseUNT(String strLine) {
        this.UNT.clear();
        this.UNT.put("0074", "");
        this.UNT.put("0062", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            // doParseLine1 masked "??" and "?+", and this call restores them. A "?:" is never
            // masked on this path, so it stays exactly as written.
            str = replaceSpecialReleaseChar(str);
            switch (istr) {
                case 2:
                    this.UNT.put("0074", str);
                    break;
                case 3:
                    this.UNT.put("0062", str);
            }
        }
    }

    /**
     * Handled like doParseUNT: position 2 goes to "0036" and position 3 to "0020", each unsplit
     * and with only "??" and "?+" unmasked.
     */
    public void doParseUNZ(String strLine) {
        this.UNZ.clear();
        this.UNZ.put("0036", "");
        this.UNZ.put("0020", "");
        StringTokenizer stparse = doParseLine1(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            str = replaceSpecialReleaseChar(str);
            switch (istr) {
                case 2:
                    this.UNZ.put("0036", str);
                    break;
                case 3:
                    this.UNZ.put("0020", str);
            }
        }
    }

    /**
     * Returns a new map keyed "1", "2", and so on by position. The first field counts as 1, unlike
     * the segment parsers, where position 1 is the tag. Empty fields between two semicolons come
     * back as " ", a trailing empty field is dropped, and release characters are not handled. For
     * example, "a;;b" gives "1" = "a", "2" = " " and "3" = "b".
     */
    public HashMap<String, String> doParseSemicolon(String strLine) {
        HashMap<String, String> result = new HashMap<>();
        StringTokenizer stparse = doParseLine3(strLine);
        int istr = 0;
        while (stparse.hasMoreElements()) {
            istr++;
            String str = stparse.nextToken();
            result.put("" + istr, str);
        }
        return (result);
    }
    
    /**
     * Cuts str into pieces of iperchunk characters, each trimmed and escaped by RPADVARCHAR, and
     * stores them in map under "1", "2", and so on. It returns the pieces joined together. The
     * first piece has no separator; every later piece carries the separator at its front, both in
     * map and in the result. An empty str returns "" and leaves map untouched.
     */
    public String chunkString(int iperchunk, int imaxchunk, String str, String separator, HashMap<String,String> map) {
        String piece;
        int ichunk = 0;
        String chunks = "";
        if (str.length() > 0) {
            // The limit is checked only where a piece starts. With iperchunk 3 and imaxchunk 7, up
            // to three pieces (9 characters) are taken. No piece starts past the end of str.
            for (int itotal = 0; itotal < imaxchunk && itotal < str.length(); itotal = itotal + iperchunk) {
                ichunk++;
                String pieceSeparator = separator;
                if (ichunk == 1) {
                    pieceSeparator = "";
                }
                // A full piece is taken while enough characters remain; otherwise the rest is
                // taken and itotal jumps to imaxchunk so the loop ends. With "ABCDEFG", 3, 7 and
                // ":", the pieces are "ABC", ":DEF" and ":G", and the result is "ABC:DEF:G".
                // Because each piece is trimmed, a space at a piece boundary is lost: "AB CDE"
                // gives "AB" and ":CDE", so the result is "AB:CDE".
                if (str.length() >= itotal + iperchunk) {
                    piece = pieceSeparator + RPADVARCHAR(str.substring(itotal, itotal + iperchunk), iperchunk);
                } else {
                    piece = pieceSeparator + RPADVARCHAR(str.substring(itotal), iperchunk);
                    itotal = imaxchunk;
                }
                // Earlier entries under the same keys are overwritten. Entries with higher numbers
                // left by a previous, longer call stay in map.
                map.put("" + ichunk, piece);
                chunks = chunks + piece;
            }
        }
        return(chunks);
    }

    /**
     * Treats null, blank text and the literal text "null" in any letter case as missing, returning
     * ""; otherwise it returns the trimmed value, so " x " gives "x".
     */
    public String NVL(String s) {
        if ((s == null) || s.trim().isEmpty() || s.trim().equalsIgnoreCase("null")) {
            return ("");
        } else {
            return (s.trim());
        }
    }

    /**
     * Returns the trimmed s1 unless it is missing by the same rule as NVL(String). Otherwise it
     * returns the trimmed s2, or "" when both are missing.
     */
    public String NVL(String s1, String s2) {
        if ((s1 == null) || s1.trim().isEmpty() || s1.trim().equalsIgnoreCase("null")) {
            if ((s2 == null) || s2.trim().isEmpty() || s2.trim().equalsIgnoreCase("null")) {
                return ("");
            } else {
                return (s2.trim());
            }
        } else {
            return (s1.trim());
        }
    }
    
    /**
     * Builds a day-first display string from a value laid out as year, month, day, hour and
     * minute. A 12-character value becomes "DD/MM/YYYY HH:MM WIT", and an 8-character one becomes
     * "DD/MM/YYYY WIT". Other lengths leave the map entry unchanged, which after doParseDTM's
     * pre-fill is "". Characters are cut by position and not checked as digits, and a null str
     * throws inside the try, so it also stores "".
     */
    public void convertYYYYMMDDHHMM(String str, HashMap<String, String> map) {
        try {
            if (str.length() == 12) {
                map.put("C507_2380_RAW_FORMATTED_STRING", str.substring(6, 8) + "/" + str.substring(4, 6) + "/" + str.substring(0, 4) + " " + str.substring(8, 10) + ":" + str.substring(10, 12) + " WIT");
            } else if (str.length() == 8) {
                map.put("C507_2380_RAW_FORMATTED_STRING", str.substring(6, 8) + "/" + str.substring(4, 6) + "/" + str.substring(0, 4) + " WIT");
            }
        } catch (Exception ex) {
            map.put("C507_2380_RAW_FORMATTED_STRING", "");
        }
    }
    
    /**
     * Uses the same day-first layout as convertYYYYMMDDHHMM, followed by a space and everything
     * after the twelfth character, so an offset kept after the minutes appears as written, such as
     * "+0700". A value shorter than 12 characters throws StringIndexOutOfBoundsException, which is
     * caught, and "" is stored.
     */
    public void convertYYYYMMDDHHMMZ(String str, HashMap<String, String> map) {
        try {
            map.put("C507_2380_RAW_FORMATTED_STRING", str.substring(6, 8) + "/" + str.substring(4, 6) + "/" + str.substring(0, 4) + " " + str.substring(8, 10) + ":" + str.substring(10, 12) + " " + str.substring(12));
        } catch (Exception ex) {
            map.put("C507_2380_RAW_FORMATTED_STRING", "");
        }
    }
    
    /**
     * The body matches convertYYYYMMDDHHMMZ. doParseDTM calls this one for "303" values without a
     * "+", and it passes the text after the minutes through in the same way.
     */
    public void convertYYYYMMDDHHMMz(String str, HashMap<String, String> map) {
        try {
            map.put("C507_2380_RAW_FORMATTED_STRING", str.substring(6, 8) + "/" + str.substring(4, 6) + "/" + str.substring(0, 4) + " " + str.substring(8, 10) + ":" + str.substring(10, 12) + " " + str.substring(12));
        } catch (Exception ex) {
            map.put("C507_2380_RAW_FORMATTED_STRING", "");
        }
    }

}
