/*
 * Drives DocumentFilterz through a real JTextField. field installs the filter as the field's
 * document, and type feeds the keys one character at a time through paste, which runs
 * replaceSelection on the Swing thread. Each character therefore reaches the document as a
 * separate insert, while a direct paste call inserts a whole string at once. The tests compare the
 * field's text afterwards with what the filter keeps, covering numeric type codes, an explicit
 * allowed-character string, a length limit and the negative flag.
 */
package plugin;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DocumentFilterzTest {

    /** A text field using the filter as its document; each character is typed at the caret. */
    private static JTextField field(DocumentFilterz doc, String keys) {
        JTextField f = new JTextField();
        f.setDocument(doc);
        type(f, keys);
        return f;
    }

    /** Typed key by key, or pasted whole, at the caret on the Swing thread. */
    private static void type(JTextField f, String keys) {
        for (char c : keys.toCharArray()) {
            // One replaceSelection per character, so a rejected character drops only itself and
            // typing goes on with the next one.
            paste(f, String.valueOf(c));
        }
    }

    private static void paste(JTextField f, String text) {
        try {
            // invokeAndWait returns only after the edit has run on the event thread, so a getText
            // right after it sees the result. A checked exception from the wait is rethrown
            // unchecked so the helpers need no throws clause.
            SwingUtilities.invokeAndWait(() -> f.replaceSelection(text));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    void upperNumericFieldTakesOnlyItsCharactersInUpperCase() {
        // Type 4 as expected here: lowercase letters come back uppercased, digits stay, and the
        // space, '#' and '-' are dropped.
        assertEquals("ABC12", field(new DocumentFilterz(4), "ab c#1-2").getText());
    }

    @Test
    void eachTypeCaseFloatNegativeAndLimit() {
        assertEquals("abc", field(new DocumentFilterz(0), "AbC1").getText());
        assertEquals("AB C", field(new DocumentFilterz(10), "ab c1").getText());
        assertEquals("12,5.0", field(new DocumentFilterz(2), "12,5a.0").getText());
        assertEquals("ab 1.", field(new DocumentFilterz(8), "AB 1.#").getText());
        assertEquals("ABC1/#", field(new DocumentFilterz(11), "abc1/#").getText());
        assertEquals("-1-", field(new DocumentFilterz(14), "a-1-").getText());
        assertEquals("A1/-", field(new DocumentFilterz(16), "A1/-#").getText());
        assertEquals("1.23", field(new DocumentFilterz(13), "1.2.3").getText());
        assertEquals("", field(new DocumentFilterz(99), "a1").getText());
        assertEquals("aB1,.", field(new DocumentFilterz(), "aB1,. ").getText());
        assertEquals("xz", field(new DocumentFilterz("xz"), "xyz").getText());

        // a paste is taken whole or not at all
        JTextField f = field(new DocumentFilterz(1), "");
        // 'AB#' contains '#', which type 1 rejects, so none of it is inserted; 'ab' is all letters
        // and arrives whole as AB.
        paste(f, "AB#");
        assertEquals("", f.getText());
        paste(f, "ab");
        assertEquals("AB", f.getText());

        // the limit counts the length after the insert
        f = field(new DocumentFilterz(4, 5), "abc1234");
        // With limit 5, 'ABC12' fills the field and the later 3 and 4 are refused because the
        // length after the insert would be 6.
        assertEquals("ABC12", f.getText());
        f = field(new DocumentFilterz(DocumentFilterz.UPPERCASE, 5), "ABC");
        // ABC plus DEF would be 6 characters, over the limit of 5, so the whole paste is refused
        // rather than cut to 'DE'.
        paste(f, "DEF");
        assertEquals("ABC", f.getText());

        // negatives accepted: "-" only as the first character
        DocumentFilterz neg = new DocumentFilterz(2);
        neg.setNegativeAccepted(true);
        // The second '-' would not be the first character, so only the leading one is kept: -1-2
        // gives -12.
        assertEquals("-12", field(neg, "-1-2").getText());
        neg = new DocumentFilterz(13);
        neg.setNegativeAccepted(true);
        // The last '.' is refused because '-1.5' already has a decimal point.
        assertEquals("-1.5", field(neg, "-1.5.").getText());
    }

    @Test
    void negativesNotAcceptedTakeNoMinus() {
        DocumentFilterz numeric = new DocumentFilterz(2);
        numeric.setNegativeAccepted(false);
        DocumentFilterz floats = new DocumentFilterz(13);
        floats.setNegativeAccepted(false);
        // assertAll runs both checks and reports every failing one, not just the first.
        assertAll(() -> assertEquals("12", field(numeric, "-1-2").getText()),
                () -> assertEquals("1.5", field(floats, "1.5.-").getText()));
    }
}
