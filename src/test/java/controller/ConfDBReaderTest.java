/*
 * Checks that ConfDBReader, given a folder, reads conf.xml there into Main's static settings,
 * decrypting user, password and SID with the first KEY, and then writes the file back. writeConf
 * encrypts with AEScore under the same key the file carries, so reader and fixture must keep the
 * same cipher. As the assertions show, the last character of each encrypted value is gone after
 * reading: gate_userX becomes gate_user and TOSPRODX becomes TOSPROD.
 */
package controller;

import FenveBex.AEScore;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

public class ConfDBReaderTest {

    @TempDir
    Path dir;

    /**
     * The first KEY holds the encryption key and key2 fills the second KEY, which is the value
     * Main.KEY ends up with; k3 and k4 follow it.
     */
    private void writeConf(String key2) throws Exception {
        AEScore aes = new AEScore();
        String k = "s3cret";
        Files.writeString(dir.resolve("conf.xml"), "<ROOT><CONFIG>"
                + "<IP>10.0.0.5</IP><KEY>" + k + "</KEY>"
                + "<USERNAME>" + aes.EncryptString("gate_userX", k) + "</USERNAME>"
                + "<PASSWORD>" + aes.EncryptString("pa ss@word", k) + "</PASSWORD>"
                + "<SID>" + aes.EncryptString("TOSPRODX", k) + "</SID>"
                + "<PORT>1521</PORT><KEY>" + key2 + "</KEY><KEY>k3</KEY><KEY>k4</KEY>"
                + "<SEQUENCE>41</SEQUENCE></CONFIG></ROOT>");
    }

    @Test
    void readsDecryptsAndWritesBack() throws Exception {
        writeConf("X");
        ConfDBReader r = new ConfDBReader(dir.toString());
        assertEquals("10.0.0.5", Main.HOST_DB);
        assertEquals("gate_user", Main.USER_DB);
        assertEquals("pa ss@word", Main.PASS_DB);
        assertEquals("TOSPROD", Main.SID_DB);
        assertEquals("1521", Main.PORT_DB);
        assertEquals("X", Main.KEY);
        assertEquals("41", Main.SEQUENCE);
        String saved = Files.readString(dir.resolve("conf.xml"));
        // After reading, the KEY just before k3, which held key2, has been replaced by ten digits.
        assertTrue(saved.matches("(?s).*<KEY>\\d{10}</KEY><KEY>k3</KEY>.*"), saved);

        r.AddSequence();
        r.AddKey("newkey");
        r.AddHostKey("hostkey");
        r.saveXML();
        saved = Files.readString(dir.resolve("conf.xml"));
        // AddSequence raises SEQUENCE by one, from 41 to 42, and AddKey and AddHostKey appear as
        // adjacent KEY elements once saveXML has written the file.
        assertTrue(saved.contains("<SEQUENCE>42</SEQUENCE>"), saved);
        assertTrue(saved.contains("<KEY>newkey</KEY><KEY>hostkey</KEY>"), saved);
        assertEquals("abc", r.DecryptKey(r.EncryptKey("abc")));
    }

    @Test
    void cipherIsHexAndRoundTrips() throws Exception {
        AEScore aes = new AEScore();
        String c = aes.EncryptString("user0", "k");
        // Five bytes of text fit in one 16-byte block, so the hex cipher text is 32 characters
        // long.
        assertTrue(c.matches("[0-9a-f]{32}"), c);
        assertNotEquals(c, aes.EncryptString("user0", "other"));
        // The inputs cover empty text, a lone "0" (whose hex ends in a zero digit), exactly one
        // block, and non-ASCII UTF-8.
        for (String s : new String[] {"", "p", "0", "ABCDEFGHIJKLMNOP", "kata sandi é"}) {
            assertEquals(s, aes.DecryptString(aes.EncryptString(s, "k"), "k"));
        }
    }

    @Test
    void missingFileLeavesMainAsItWas() {
        // On a folder without conf.xml the constructor must leave Main's fields as they were,
        // without throwing.
        Main.HOST_DB = "before";
        new ConfDBReader(dir.toString());
        assertEquals("before", Main.HOST_DB);
    }
}
