/*
 * Tests Main's database-backed helpers: CloseApp run in a separate JVM, proxy settings read from
 * sys_codes_local and turned into system properties, map files written and read back, and
 * backupFile. Main.db is a static field shared by these helpers. Each test sets it, and closeDb
 * rolls it back, closes it and clears it after every test, so uncommitted work never reaches the
 * next one. Rows are tagged with the usernames J5 and J11 or the code type PROXY, and are deleted
 * or rolled back.
 */
package controller;

import static org.junit.jupiter.api.Assertions.*;

import DB.Database;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import model.PS;
import model.PSMap;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import testutil.StandIn;

/** J5 CloseApp, J6 proxy settings from sys_codes_local, J11 map files and backupFile. */
class MainDbTest {

    @TempDir
    File dir;

    /** The child JVM of closeAppDeletesSessionRowAndExits: args USERNAME, APPCALL, SESSION. */
    public static void main(String[] a) {
        Main.db = StandIn.connect();
        Main.USERNAME = a[0];
        Main.APPCALL = a[1];
        Main.SESSION = a[2];
        Main.CloseApp();
    }

    /**
     * Passes the username through a PSMap instead of pasting it into the SQL text.
     */
    static int count(PS ps, String sql, String value) {
        PSMap m = new PSMap();
        m.putVChar(value);
        return ps.getInt(sql, m);
    }

    @AfterEach
    void closeDb() {
        // getConn is checked too, because a Database built without connecting, or one whose login
        // failed, has no connection to roll back.
        if (Main.db != null && Main.db.getConn() != null) {
            Main.db.rollbackDB();
            Main.db.close();
        }
        Main.db = null;
    }

    @Test
    void closeAppDeletesSessionRowAndExits() throws Exception {
        Database db = StandIn.connect();
        PS ps = new PS(db);
        ps.processDML("insert into program_log (username, programs, seq) values ('J5', 'GATE', '7')");
        ps.processDML("insert into program_log (username, programs, seq) values ('J5', 'GATE', '8')");
        // The rows are committed so the child JVM, on its own connection, can see and delete them.
        ps.commit();
        // The child runs with this JVM's java binary and class path; its output goes to child.log
        // so that a wrong exit code shows what it printed.
        Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), MainDbTest.class.getName(), "J5", "GATE", "7")
                .redirectErrorStream(true).redirectOutput(new File(dir, "child.log")).start();
        assertTrue(child.waitFor(60, TimeUnit.SECONDS));
        // The child must exit with status 1. Only the row with session 7 is deleted, while seq 8
        // of the same user stays.
        assertEquals(1, child.exitValue(), Files.readString(new File(dir, "child.log").toPath()));
        assertEquals(0, count(ps, "select count(*) from program_log where seq = '7' and username = ?", "J5"));
        assertEquals(1, count(ps, "select count(*) from program_log where seq = '8' and username = ?", "J5"));
        ps.processDML("delete from program_log where username = 'J5'");
        ps.commit();
        db.close();
    }

    @Test
    void proxyComesFromSysCodes() {
        String[] keep = {Main.PROXY_HTTP_HOST, Main.PROXY_HTTP_PORT, Main.PROXY_HTTPS_HOST, Main.PROXY_HTTPS_PORT};
        // A Database built with no arguments has no connection, so getProxy returns false.
        Main.db = new Database();
        assertFalse(Main.getProxy(), "no connection");
        Main.db = StandIn.connect();
        PS ps = new PS(Main.db);
        ps.processDML("insert into sys_codes_local (code_tp, code_ref, descr) values ('PROXY', 'HOST', '10.9.8.7')");
        ps.processDML("insert into sys_codes_local (code_tp, code_ref, descr) values ('PROXY', 'PORT', '3128')");
        try {
            // The PROXY HOST and PORT rows fill the HTTPS fields, and initCompHTTP copies them
            // into both the http and https system properties.
            assertTrue(Main.getProxy());
            assertEquals("10.9.8.7", Main.PROXY_HTTPS_HOST);
            assertEquals("3128", Main.PROXY_HTTPS_PORT);
            Main.initCompHTTP();
            assertEquals("10.9.8.7", System.getProperty("http.proxyHost"));
            assertEquals("3128", System.getProperty("http.proxyPort"));
            assertEquals("10.9.8.7", System.getProperty("https.proxyHost"));
            assertEquals("3128", System.getProperty("https.proxyPort"));

            // The properties are cleared first, so the null checks below show what initCompHTTP
            // sets now rather than what the earlier call left.
            System.getProperties().keySet().removeIf(k -> k.toString().matches("https?\\.proxy(Host|Port)"));
            // With the host changed to xxx, neither host property is set after getProxy and
            // initCompHTTP.
            ps.processDML("update sys_codes_local set descr = 'xxx' where code_tp = 'PROXY' and code_ref = 'HOST'");
            Main.getProxy();
            Main.initCompHTTP();
            assertNull(System.getProperty("http.proxyHost"));
            assertNull(System.getProperty("https.proxyHost"));
        } finally {
            // System properties and Main's proxy fields are global to the JVM, so they are
            // restored even when an assertion fails.
            System.getProperties().keySet().removeIf(k -> k.toString().matches("https?\\.proxy(Host|Port)"));
            Main.PROXY_HTTP_HOST = keep[0];
            Main.PROXY_HTTP_PORT = keep[1];
            Main.PROXY_HTTPS_HOST = keep[2];
            Main.PROXY_HTTPS_PORT = keep[3];
        }
    }

    @Test
    void mapFilesAndBackup() throws Exception {
        Main.db = StandIn.connect();
        // This insert is left uncommitted on Main.db to show that saveMapToFile does not commit
        // it.
        new PS(Main.db).processDML("insert into program_log (username, programs, seq) values ('J11', 'MAP', '1')");
        File file = new File(dir, "map.ser");
        HashMap saved = new HashMap();
        saved.put("host_db1", "db1");
        saved.put("port", 1521);
        Main.saveMapToFile(saved, file);
        Database other = StandIn.connect();
        PS ps = new PS(other);
        assertEquals(0, count(ps, "select count(*) from program_log where username = ?", "J11"), "Main.db's work stays uncommitted");
        other.close();

        HashMap read = new HashMap();
        read.put("host_db1", "old");
        read.put("kept", "k");
        // readMapFromFile merges into the given map: keys from the file overwrite (old becomes
        // db1), the Integer 1521 keeps its type, and keys found only in the map stay.
        Main.readMapFromFile(read, file);
        assertEquals("db1", read.get("host_db1"));
        assertEquals(1521, read.get("port"));
        assertEquals("k", read.get("kept"));

        // 3000 bytes that cycle through all 256 byte values, so any changed or dropped byte in the
        // copy fails assertArrayEquals.
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        File src = new File(dir, "src.bin");
        Files.write(src.toPath(), data);
        File target = new File(dir, "copy.bin");
        String keep = Main.SERVER_FILE;
        try {
            // With SERVER_FILE empty, backupFile writes nothing; with fs1 set, it copies src byte
            // for byte to the target path.
            Main.SERVER_FILE = "";
            Main.backupFile("J11", src, target.getPath(), "a", "bin", true);
            assertFalse(target.exists(), "no file server set");
            Main.SERVER_FILE = "fs1";
            Main.backupFile("J11", src, target.getPath(), "a", "bin", true);
            assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        } finally {
            Main.SERVER_FILE = keep;
        }
    }
}
