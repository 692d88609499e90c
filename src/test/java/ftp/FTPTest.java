/*
 * Runs FTP's send, get and delete methods against an FTP server on port 21 and an SFTP server on a
 * free port, both started in process with their files under a JUnit temporary folder, then reads
 * what landed on disk. The servers start once for the class. Main's proxy host, proxy port and
 * MAIN_PATH and the user.home property are saved first and restored at the end. Every test starts
 * with the proxy host at "XXX", the value these tests use for a direct connection. SFTP tests
 * point user.home at a folder whose .ssh/known_hosts holds the server's generated key, since the
 * host key is checked there.
 */
package ftp;

import static org.junit.jupiter.api.Assertions.*;

import controller.Main;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import proxy.ConnectProxy;

/**
 * J46 and J47 against an FTP server on 127.0.0.1:21 (Apache MINA FtpServer) and an SFTP server on
 * 127.0.0.1 (Apache MINA SSHD), both started here with their files under a temporary folder.
 */
class FTPTest {

    static final String HOST = "127.0.0.1", USER = "edi", PASS = "secret";

    /**
     * One temporary folder for the whole class: server roots, local files and the fake home
     * folders all live under it.
     */
    @TempDir
    static Path tmp;
    static Path ftpRoot, sftpRoot;
    static FtpServer ftpServer;
    static SshServer sshServer;
    /**
     * The known_hosts line for the SFTP server, built once its port and key are known.
     */
    static String knownHost;
    /**
     * Values saved before the tests change them and restored after all tests.
     */
    static String userHome, proxyHost, proxyPort, mainPath;

    @BeforeAll
    static void startServers() throws Exception {
        // Creates tmp/ftp/in and keeps its parent as the login folder, so "/in" and "in" both
        // reach it.
        ftpRoot = Files.createDirectories(tmp.resolve("ftp/in")).getParent();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(HOST);
        listener.setPort(21);
        factory.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASS);
        user.setHomeDirectory(ftpRoot.toString());
        // Write permission lets the user store and delete files.
        user.setAuthorities(List.of(new WritePermission()));
        users.save(user);
        factory.setUserManager(users);
        ftpServer = factory.createServer();
        ftpServer.start();

        sftpRoot = Files.createDirectories(tmp.resolve("sftp/out")).getParent();
        sshServer = SshServer.setUpDefaultServer();
        sshServer.setHost(HOST);
        // Port 0 lets the SSH server take a free port, read back with getPort.
        sshServer.setPort(0);
        // The host key is generated into a file under tmp.
        sshServer.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(tmp.resolve("hostkey")));
        sshServer.setPasswordAuthenticator((u, p, s) -> USER.equals(u) && PASS.equals(p));
        sshServer.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        // SFTP paths are rooted at tmp/sftp, so "/out" is tmp/sftp/out.
        sshServer.setFileSystemFactory(new VirtualFileSystemFactory(sftpRoot));
        sshServer.start();
        KeyPair key = sshServer.getKeyPairProvider().loadKeys(null).iterator().next();
        // The bracketed "[host]:port" form is the known_hosts form for a port other than 22.
        knownHost = "[" + HOST + "]:" + sshServer.getPort() + " " + PublicKeyEntry.toString(key.getPublic()) + "\n";
        userHome = System.getProperty("user.home");
        proxyHost = Main.PROXY_HTTP_HOST;
        proxyPort = Main.PROXY_HTTP_PORT;
        mainPath = Main.MAIN_PATH;
    }

    @AfterAll
    static void stopServers() throws Exception {
        System.setProperty("user.home", userHome);
        Main.PROXY_HTTP_HOST = proxyHost;
        Main.PROXY_HTTP_PORT = proxyPort;
        Main.MAIN_PATH = mainPath;
        ftpServer.stop();
        sshServer.stop(true);
    }

    @BeforeEach
    void direct() {
        // Resets the proxy host before each test so the proxy test's setting does not carry over.
        Main.PROXY_HTTP_HOST = "XXX";
    }

    /**
     * One PATH/FILENAME entry as the list-taking sendFile reads it: the local file and the remote
     * name.
     */
    static ArrayList<HashMap> pathMaps(Path local, String remote) {
        HashMap<String, String> map = new HashMap<>();
        map.put("PATH", local.toString());
        map.put("FILENAME", remote);
        return new ArrayList<>(List.of(map));
    }

    /**
     * A partner entry as send reads it. EMAIL holds the host, SSL "Y" or "y" selects SFTP and "N"
     * plain FTP. PORT is always the SFTP port, yet "N" entries still reach the server on 21.
     */
    static HashMap<String, Object> server(String ssl, String path, String pass) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("SSL", ssl);
        map.put("EMAIL", HOST);
        map.put("FTP_USER", USER);
        map.put("FTP_PASS", pass);
        map.put("PATH", path);
        map.put("PORT", "" + sshServer.getPort());
        return map;
    }

    static String read(Path p) throws Exception {
        return Files.readString(p, StandardCharsets.UTF_8);
    }

    /** Points MAIN_PATH and user.home (with the SFTP server's key in known_hosts) under tmp/name. */
    static Path sftpReady(String name) throws Exception {
        // MAIN_PATH ends with a separator because send's local copies are expected directly inside
        // it, such as main/COPRAR.edi.
        Path main = Files.createDirectories(tmp.resolve(name + "/main"));
        Main.MAIN_PATH = main + File.separator;
        // The parent of .ssh becomes the fake home folder.
        Path home = Files.createDirectories(tmp.resolve(name + "/home/.ssh")).getParent();
        Files.writeString(home.resolve(".ssh/known_hosts"), knownHost);
        System.setProperty("user.home", home.toString());
        return main;
    }

    /** The folder of the SFTP server's out/ that a send puts its files in: yesterday's date. */
    static Path dated() {
        // Run on the 5th of a month, the folder is out/ followed by the 4th's date as yyyyMMdd.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        return sftpRoot.resolve("out/" + new SimpleDateFormat("yyyyMMdd").format(yesterday.getTime()));
    }

    @Test
    void j46SendGetDelete() throws Exception {
        Path local = Files.writeString(tmp.resolve("local.txt"), "COARRI 1");
        FTP ftp = new FTP();
        // The space in the remote name becomes an underscore on the server.
        assertTrue(ftp.sendFile(HOST, USER, PASS, "/in", "my file.txt", local.toFile()));
        assertEquals("COARRI 1", read(ftpRoot.resolve("in/my_file.txt")));
        assertTrue(ftp.sendFile(HOST, USER, PASS, "/in", "from stream.txt",
                new ByteArrayInputStream("stream".getBytes(StandardCharsets.UTF_8))));
        assertEquals("stream", read(ftpRoot.resolve("in/from_stream.txt")));
        // From a list of contents, the first file is named CODECO_7.edi and the second
        // CODECO_7_1.edi.
        assertTrue(ftp.sendFile(HOST, USER, PASS, "/in", "CODECO 7", new ArrayList<>(List.of("UNH+1+CODECO'", "UNH+2+CODECO'"))));
        assertEquals("UNH+1+CODECO'", read(ftpRoot.resolve("in/CODECO_7.edi")));
        assertEquals("UNH+2+CODECO'", read(ftpRoot.resolve("in/CODECO_7_1.edi")));

        Path saved = tmp.resolve("saved.txt");
        assertTrue(ftp.getFile(HOST, USER, PASS, "/in", "my_file.txt", saved.toString()));
        assertEquals("COARRI 1", read(saved));
        assertTrue(ftp.getFile(HOST, USER, PASS, "in", "my_file.txt", saved.toString())); // relative to the login folder
        assertEquals("COARRI 1", read(saved));
        // Deleting by "my file.txt" removes my_file.txt, so delete applies the same renaming.
        assertTrue(ftp.deleteFile(HOST, USER, PASS, "/in", "my file.txt"));
        assertFalse(Files.exists(ftpRoot.resolve("in/my_file.txt")));

        // The constructor taking host and login still sends through the list form with the same
        // arguments.
        assertTrue(new FTP(HOST, USER, PASS).sendFile(HOST, USER, PASS, "/in", pathMaps(local, "mapped.txt")));
        assertEquals("COARRI 1", read(ftpRoot.resolve("in/mapped.txt")));
    }

    @Test
    void j46FailuresGiveFalse() throws Exception {
        FTP ftp = new FTP();
        // 550 from the folder change: nothing is stored
        assertFalse(ftp.sendFile(HOST, USER, PASS, "/nofolder", "lost", new ArrayList<>(List.of("x"))));
        assertFalse(Files.exists(ftpRoot.resolve("lost.edi")));
        // no server on that address: connect throws
        assertFalse(ftp.sendFile("127.0.0.2", USER, PASS, "/in", "x.txt", tmp.resolve("none").toFile()));
        // a PATH map without its local file throws
        assertFalse(ftp.sendFile(HOST, USER, PASS, "/in", pathMaps(tmp.resolve("missing.txt"), "m.txt")));

        // a wrong password, a missing folder or a file not stored, found or deleted: false
        Path local = Files.writeString(tmp.resolve("fail.txt"), "x");
        assertFalse(ftp.sendFile(HOST, USER, "bad", "/in", "f1.txt", local.toFile()));
        // A name with a folder part that does not exist is not stored, and the call returns false.
        assertFalse(ftp.sendFile(HOST, USER, PASS, "/in", "nodir/f1.txt", local.toFile()));
        assertFalse(ftp.sendFile(HOST, USER, PASS, "/nofolder", "f2.txt", new ByteArrayInputStream(new byte[1])));
        assertFalse(ftp.sendFile(HOST, USER, "bad", "/in", "f3", new ArrayList<>(List.of("x"))));
        assertFalse(ftp.sendFile(HOST, USER, PASS, "/nofolder", pathMaps(local, "f4.txt")));
        assertFalse(ftp.getFile(HOST, USER, PASS, "/in", "none.txt", tmp.resolve("none.txt").toString()));
        assertFalse(ftp.deleteFile(HOST, USER, PASS, "/in", "none.txt"));
        // The failed sends by stream and by PATH map left nothing in the login folder.
        assertFalse(Files.exists(ftpRoot.resolve("f2.txt")) || Files.exists(ftpRoot.resolve("f4.txt")));
    }

    @Test
    void proxyBranchTunnelsThroughHttpConnect() throws Exception {
        Path local = Files.writeString(tmp.resolve("proxied.txt"), "via proxy");
        // ConnectProxy records the target of each CONNECT request it tunnels.
        try (ConnectProxy proxy = new ConnectProxy()) {
            Main.PROXY_HTTP_HOST = "127.0.0.1";
            Main.PROXY_HTTP_PORT = "" + proxy.port();
            assertTrue(new FTP().sendFile(HOST, USER, PASS, "/in", pathMaps(local, "proxied.txt")));
            assertEquals("via proxy", read(ftpRoot.resolve("in/proxied.txt")));
            // The control connection goes to port 21 first. The passive data connection adds the
            // second target.
            assertEquals(HOST + ":21", proxy.targets.get(0));
            assertEquals(2, proxy.targets.size()); // control, then the passive data connection

            // an SFTP partner is reached directly, not through the proxy
            sftpReady("proxied");
            assertTrue(new FTP().send("f", new ArrayList<>(List.of(server("Y", "/out", PASS))),
                    new ArrayList<>(List.of("UNH+4'")), "A", new ArrayList<>(List.of("PROXIED.edi"))));
            assertEquals("UNH+4'", read(dated().resolve("PROXIED.edi")));
            // Still two targets: the SFTP send did not use the proxy.
            assertEquals(2, proxy.targets.size());
        }
    }

    @Test
    void j47SendToFtpAndSftp() throws Exception {
        Path main = sftpReady("both");
        Files.writeString(main.resolve("report.txt"), "on disk");

        ArrayList<HashMap<String, Object>> servers = new ArrayList<>(List.of(server("N", "/in", PASS), server("Y", "/out", PASS)));
        // The first name gets the first content and is also written to MAIN_PATH. "report.txt" is
        // not among the contents, so it is sent from MAIN_PATH and "ignored" is never used.
        assertTrue(new FTP().send("batch", servers, new ArrayList<>(List.of("UNH+2+COPRAR'", "ignored")), "AGENT",
                new ArrayList<>(List.of("COPRAR.edi", "report.txt"))));

        assertEquals("UNH+2+COPRAR'", read(main.resolve("COPRAR.edi")));
        // The FTP server gets both files in /in. The SFTP server gets them in out/ under
        // yesterday's date.
        assertEquals("UNH+2+COPRAR'", read(ftpRoot.resolve("in/COPRAR.edi")));
        assertEquals("on disk", read(ftpRoot.resolve("in/report.txt")));
        assertEquals("UNH+2+COPRAR'", read(dated().resolve("COPRAR.edi")));
        assertEquals("on disk", read(dated().resolve("report.txt")));
    }

    @Test
    void j47FtpFailuresGiveFalse() throws Exception {
        sftpReady("ftpfail");
        // The list is raw because send takes a raw ArrayList.
        ArrayList files = new ArrayList<>(List.of("UNH+5'")), names = new ArrayList<>(List.of("LOST.edi"));
        FTP ftp = new FTP();
        // a wrong password or a missing folder on a plain FTP server: nothing stored, false
        assertFalse(ftp.send("f", new ArrayList<>(List.of(server("N", "/in", "bad"))), files, "A", names));
        assertFalse(ftp.send("f", new ArrayList<>(List.of(server("N", "/nofolder", PASS))), files, "A", names));
        // Neither failed send stored LOST.edi.
        assertFalse(Files.exists(ftpRoot.resolve("LOST.edi")));
    }

    @Test
    void j47SftpRules() throws Exception {
        sftpReady("rules");
        ArrayList files = new ArrayList<>(List.of("UNH+3'"));
        ArrayList names = new ArrayList<>(List.of("again.edi"));
        FTP ftp = new FTP();
        // the dated folder may exist already: twice in a row both succeed
        assertTrue(ftp.send("f", new ArrayList<>(List.of(server("Y", "/out", PASS))), files, "A", names));
        assertTrue(ftp.send("f", new ArrayList<>(List.of(server("y", "/out", PASS))), files, "A", names));
        // also for a PATH relative to the login folder
        assertTrue(ftp.send("f", new ArrayList<>(List.of(server("Y", "out", PASS))), files, "A", names));
        // a wrong SSH password fails, but only the last server's result counts
        assertFalse(ftp.send("f", new ArrayList<>(List.of(server("Y", "/out", "bad"))), files, "A", names));
        // The wrong SSH password on the first server does not matter once the FTP server after it
        // succeeds.
        assertTrue(ftp.send("f", new ArrayList<>(List.of(server("Y", "/out", "bad"), server("N", "/in", PASS))), files, "A", names));
        // a host key missing from known_hosts is refused (a new FTP: JSch keeps keys it has read)
        System.setProperty("user.home", Files.createDirectories(tmp.resolve("emptyhome")).toString());
        // A new FTP is needed because JSch keeps the keys it has already read from the previous
        // home's known_hosts.
        assertFalse(new FTP().send("f", new ArrayList<>(List.of(server("Y", "/out", PASS))), files, "A", names));
    }
}
