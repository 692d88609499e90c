/*
 * Tests how Main takes its settings from the command line (checkInput) and from setting.properties
 * (readConfigurationFile), and how startLog and starSuperLog redirect logging and console output.
 * Main's settings are public static fields, so save and restore copy every non-final one before
 * and after each test. File reads relative to the working folder, and replacing System.out and
 * System.err, would leak into other tests. Those cases therefore run in a child JVM through Child,
 * started in an emptied folder under target, and the test reads what the child printed.
 */
package controller;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J1 program arguments, J2 setting.properties, J12 log redirection. */
class MainSettingsTest {

    /**
     * Keyed by the reflected Field, so restore can set each value back without naming any field.
     */
    private final Map<Field, Object> saved = new HashMap<>();

    @BeforeEach
    void save() throws Exception {
        // getFields returns only public fields, and final ones are skipped because they cannot be
        // set back.
        for (Field f : Main.class.getFields())
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) saved.put(f, f.get(null));
    }

    @AfterEach
    void restore() throws Exception {
        for (Map.Entry<Field, Object> e : saved.entrySet()) e.getKey().set(null, e.getValue());
    }

    private static String[] args(String more) {
        // The seven fixed arguments are SESSION, USERNAME, USER_DB, PASS_DB, HOST_DB, SID_DB and
        // PORT_DB, in that order. more adds APPCALL and whatever follows it, and trim drops the
        // trailing blank when more is empty.
        return ("9 OPER udb upw dbhost orcl 1521 " + more).trim().split(" ");
    }

    @Test
    void j1_checkInputSetsTheSettingsFromTheArguments() {
        // With only the seven fixed arguments, APPCALL becomes an empty string.
        assertTrue(Main.checkInput(args("")));
        assertArrayEquals(new String[] {"9", "OPER", "udb", "upw", "dbhost", "orcl", "1521", ""},
                new String[] {Main.SESSION, Main.USERNAME, Main.USER_DB, Main.PASS_DB, Main.HOST_DB, Main.SID_DB,
                        Main.PORT_DB, Main.APPCALL});

        // For ngate, the two values after APPCALL give GATE_IP and GATE_SOCKET; the upper-case
        // NGATE below is handled the same way.
        assertTrue(Main.checkInput(args("ngate gatehost 7999")));
        assertEquals("ngate", Main.APPCALL);
        assertEquals("gatehost", Main.GATE_IP);
        assertEquals(7999, Main.GATE_SOCKET);
        // a trailing argument that is absent keeps the field as it was
        assertTrue(Main.checkInput(args("NGATE otherhost")));
        assertEquals("otherhost", Main.GATE_IP);
        assertEquals(7999, Main.GATE_SOCKET);
    }

    @Test
    void j1_checkInputBranchesAndErrors() {
        Main.SESSION = "old";
        // Six arguments are too few: checkInput returns false without setting SESSION.
        assertFalse(Main.checkInput("1 OPER udb upw dbhost orcl".split(" ")));
        assertEquals("old", Main.SESSION);

        // a non-numeric port: false, but what was set before the parse stays set
        assertFalse(Main.checkInput(args("NGATE gatehost port")));
        assertEquals("NGATE", Main.APPCALL);
        assertEquals("gatehost", Main.GATE_IP);
        assertFalse(Main.checkInput(args("HHTS x")));

        // WTGATEX reads ten values after APPCALL. The fourth is GATE_WEIGHT_PORT, and the last six
        // fill GATENO and the second database's user, password, host, SID and port.
        assertTrue(Main.checkInput(args("WTGATEX gip 1 wip 2 G3 u2 p2 h2 s2 1522")));
        assertEquals(2, Main.GATE_WEIGHT_PORT);
        assertEquals("G3 u2 p2 h2 s2 1522", String.join(" ", Main.GATENO, Main.USER_DB2, Main.PASS_DB2,
                Main.HOST_DB2, Main.SID_DB2, Main.PORT_DB2));

        Main.CLEAN_LOG = false;
        // With three values after CLEANLOG the flag stays false; adding a fourth value sets it to
        // true.
        assertTrue(Main.checkInput(args("CLEANLOG in out name")));
        assertEquals("in out name", Main.LOG_PATH + " " + Main.OUT_LOG_PATH + " " + Main.OUT_LOG_NAME);
        assertFalse(Main.CLEAN_LOG);
        assertTrue(Main.checkInput(args("CLEANLOG in out name false")));
        assertTrue(Main.CLEAN_LOG);

        // an APPCALL that is not listed ignores what follows it
        Main.GATE_IP = "keep";
        assertTrue(Main.checkInput(args("OTHER gatehost 1")));
        assertEquals("keep", Main.GATE_IP);
    }

    /** Runs {@link Child} in a new JVM in a fresh folder under target/ and returns what it printed. */
    private static String child(Path dir, String... args) throws Exception {
        return childOn("", dir, args);
    }

    /** The same, with cp put before the class path. */
    private static String childOn(String cp, Path dir, String... args) throws Exception {
        // Four slots come before the child's own arguments: this JVM's java binary, -cp, the class
        // path and the Child class name.
        String[] cmd = new String[args.length + 4];
        cmd[0] = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        cmd[1] = "-cp";
        cmd[2] = cp + System.getProperty("java.class.path");
        cmd[3] = Child.class.getName();
        System.arraycopy(args, 0, cmd, 4, args.length);
        // The working folder is dir and stderr is merged into stdout, so relative files the child
        // writes end up in dir and all its text is returned. A nonzero exit fails with that text.
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so a child that prints a lot cannot block
        // on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    private static Path folder(String name) throws Exception {
        Path dir = Path.of("target", name).toAbsolutePath();
        // Deleting paths in reverse sorted order removes files and subfolders before the folders
        // that hold them.
        if (Files.exists(dir))
            try (var s = Files.walk(dir)) { s.sorted((a, b) -> b.compareTo(a)).map(Path::toFile).forEach(File::delete); }
        return Files.createDirectories(dir);
    }

    private static Map<String, String> readConf(String settings) throws Exception {
        Path dir = folder("j2");
        // Where paths have no drive letters this path is relative, so it creates
        // dir/D:/jctos/coparn/bin, and the child, working in dir, finds setting.properties under
        // that same path.
        Path conf = Files.createDirectories(dir.resolve("D:/jctos/coparn/bin"));
        Files.writeString(conf.resolve("setting.properties"), settings);
        Map<String, String> got = new HashMap<>();
        // The child prints each requested field as "F name=value"; only those lines are kept,
        // split at the first '='.
        for (String line : child(dir, "conf", "SITEID", "HOST_DB", "USER_DB", "PASS_DB", "PORT_DB", "APPCALL", "POD",
                "LOG_PATH_DEFAULT", "SLEEP_TIME", "SESSION", "TIMESLEEP", "GATE_SOCKET").split("\n"))
            if (line.startsWith("F ")) got.put(line.substring(2, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
        return got;
    }

    @Test
    void j2_readConfigurationFileReadsSettingProperties() throws Exception {
        Map<String, String> got = readConf("SITEID=SITE9\nHOST_DB=db.example\nUSER_DB=tos\nPASS_DB=filepw\nPORT_DB=1522\n"
                + "APPCALL=NGATE\nLOG_PATH_DEFAULT=/var/log\nSLEEP_TIME=5000\nSESSION=4\nTIMESLEEP=20\n"
                + "MAIN_HHT_SOCKET=7000\nGATE_SOCKET=7100\n");
        assertEquals("SITE9 db.example tos 1522 NGATE /var/log 5000 4 20 7100", String.join(" ", got.get("SITEID"),
                got.get("HOST_DB"), got.get("USER_DB"), got.get("PORT_DB"), got.get("APPCALL"),
                got.get("LOG_PATH_DEFAULT"), got.get("SLEEP_TIME"), got.get("SESSION"), got.get("TIMESLEEP"),
                got.get("GATE_SOCKET")));
        assertEquals("null", got.get("POD"));   // missing key: null, not the default "IDSUB"
        assertEquals("", got.get("PASS_DB"));   // PASS_DB is never read from the file
    }

    @Test
    void j2_readsSettingPropertiesBesideTheProgram() throws Exception {
        Path dir = folder("j2bin"), bin = Files.createDirectories(dir.resolve("bin/controller"));
        // Main's compiled classes are copied into bin, and bin is put first on the child's class
        // path, so the setting.properties found is the one beside those classes rather than the
        // one in the working folder.
        Path classes = Path.of(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve("controller");
        for (File f : classes.toFile().listFiles((d, n) -> n.startsWith("Main"))) Files.copy(f.toPath(), bin.resolve(f.getName()));
        Files.writeString(dir.resolve("bin/setting.properties"), "SITEID=SITE7\n");
        String out = childOn(dir.resolve("bin") + File.pathSeparator, dir, "conf", "SITEID");
        assertTrue(out.contains("F SITEID=SITE7"), out);
    }

    @Test
    void j2_nonNumericSleepTimeStopsTheRead() throws Exception {
        // SLEEP_TIME=soon is not a number. Values read before it stay set, while SLEEP_TIME and
        // the later keys keep their defaults of 3600000, 1, 1000 and 7888.
        Map<String, String> got = readConf("SITEID=SITE9\nLOG_PATH_DEFAULT=/var/log\nSLEEP_TIME=soon\nSESSION=4\n"
                + "TIMESLEEP=20\nGATE_SOCKET=7100\n");
        assertEquals("SITE9", got.get("SITEID"));
        assertEquals("/var/log", got.get("LOG_PATH_DEFAULT"));
        assertEquals("3600000 1 1000 7888", String.join(" ", got.get("SLEEP_TIME"), got.get("SESSION"),
                got.get("TIMESLEEP"), got.get("GATE_SOCKET")));
    }

    @Test
    void j12_startLogSendsEveryLoggerToTheAppcallFile() throws Exception {
        Path dir = folder("j12log");
        child(dir, "log", "NGATE");
        // Where backslash is not a path separator, this Windows-style name is one ordinary file in
        // the working folder, made of APPCALL followed by 0.
        String log = Files.readString(dir.resolve("C:\\NGATE0.txt"));
        assertTrue(log.contains("record from some.logger"), log);
    }

    @Test
    void j12_starSuperLogSendsOutAndErrToOneFile() throws Exception {
        Path dir = folder("j12super");
        String console = child(dir, "super");
        // Only text printed before starSuperLog reaches the console; after it, out and err both go
        // to one file, in the order written.
        assertTrue(console.contains("before") && !console.contains("after"), console);
        // The file name is c:\output_ followed by digits, which is a plain name in dir when
        // backslash is not a separator.
        File[] files = dir.toFile().listFiles((d, n) -> n.matches("c:\\\\output_\\d+\\.txt"));
        assertEquals(1, files.length);
        assertEquals("after out\nafter err\n", Files.readString(files[0].toPath()));

        // with a folder: "<folder>\output_<ms>.txt"; a folder that cannot be opened leaves the console as it was
        dir = folder("j12superpath");
        console = child(dir, "superpath", "missing/dir", "logs");
        assertTrue(console.contains("after missing/dir"), console);
        files = dir.toFile().listFiles((d, n) -> n.matches("logs\\\\output_\\d+\\.txt"));
        assertEquals(1, files.length);
        assertEquals("after logs\n", Files.readString(files[0].toPath()));
    }

    /** Runs in a child JVM so the working folder and System.out/err are its own. */
    public static class Child {
        public static void main(String[] a) throws Exception {
            // The first argument picks the case; the default case treats each remaining argument
            // as a folder for starSuperLog and prints after each one.
            switch (a[0]) {
                case "conf":
                    Main.readConfigurationFile();
                    // Each field is read by name through reflection, so the parent can ask for any
                    // public static setting.
                    for (int i = 1; i < a.length; i++) System.out.println("F " + a[i] + "=" + Main.class.getField(a[i]).get(null));
                    break;
                case "log":
                    Main.APPCALL = a[1];
                    Main.startLog();
                    Logger.getLogger("some.logger").info("record from some.logger");
                    break;
                case "super":
                    System.out.println("before");
                    Main.starSuperLog();
                    System.out.println("after out");
                    System.err.println("after err");
                    break;
                default:
                    for (int i = 1; i < a.length; i++) {
                        Main.starSuperLog(a[i]);
                        System.out.println("after " + a[i]);
                    }
            }
        }
    }
}
