/*
 * Wraps a single JDBC Connection and the settings used to open it, connecting to Oracle, MySQL,
 * HSQLDB or Access and returning query results as delimited strings. A connection comes either
 * from a connecting constructor or from setters followed by loadDriver and connectAfterLoadDriver
 * (or connect for Oracle). Every path turns auto-commit off, so callers must end work with
 * commitDB or rollbackDB. Failed Oracle connects in several constructors retry once after
 * switchConnection exchanges the primary and secondary settings held statically in Main, which
 * changes the settings later instances start from.
 */
package DB;

import controller.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import model.PS;
import model.PSMap;

public class Database {

    /**
     * Holds the last type passed to loadDriver or connectAfterLoadDriver; nothing else in this
     * class reads it.
     */
    public String TYPE = "";
    public static final String MYSQL8 = "mysql8";
    /**
     * The shared connection used by every query, commit and status method; it stays null until
     * some connect path succeeds.
     */
    private Connection conn = null,  conn2;
    private String status,  option,  temp,  prtx,  time,  time2,  dates,  sql;
    /**
     * The result of the latest getDataSQL or getManyDataSQL call; each call starts a new Vector.
     */
    private Vector data = new Vector();
    private DecimalFormat fmt = new DecimalFormat("0.000");
    private DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
    private DateFormat dateFormat2 = new SimpleDateFormat("HHmmss");
    private DateFormat tf = new SimpleDateFormat("yyyy-MM-dd");
    private int i;
    private boolean statusdb;
    /**
     * Column separator written between values by getDataSQL.
     */
    private final char BINTANG = '*';
    private Hashtable ht;
    private InitialContext ctx;

    public Database() {
    }
    private DataSource ds;
    private int col_length;

    /**
     * Registers the JDBC driver class for the given type by loading it by name; the type is also
     * stored in TYPE.
     */
    public void loadDriver(String dbtype) {

        TYPE = dbtype;
        try {
            // Types are matched ignoring case; an unmatched type loads no class but still prints
            // the success message.
            if (dbtype.equalsIgnoreCase("access")) {
                Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            } else if (dbtype.equalsIgnoreCase("oracle")) {
                Class.forName("oracle.jdbc.driver.OracleDriver");
            } else if (dbtype.equalsIgnoreCase("hsqldb")) {
                Class.forName("org.hsqldb.jdbcDriver");
            } else if (dbtype.equalsIgnoreCase("oracle")) {
                Class.forName("oracle.jdbc.driver.OracleDriver");
            } else if (dbtype.equalsIgnoreCase("mysql")) {
                Class.forName("com.mysql.jdbc.Driver");
            }
            else if (dbtype.equalsIgnoreCase(MYSQL8))
            {
                Class.forName("com.mysql.cj.jdbc.Driver");
            }

            System.out.println("Sukses load driver database");
        } catch (ClassNotFoundException ex) {
            // A missing driver is only printed, so a later connect attempt is where the failure
            // surfaces.
            System.out.println(ex.toString());
            System.out.println("gagal load driver");
        }
    }

    /**
     * Guards connectAfterLoadDriver: host, user, password and database name must all be set; PORT
     * and PROGRAM_NAME are not checked.
     */
    private boolean checkComponent() {
        if ((USERNAME != null) && (PASSWORD != null) && (NAME_DB != null) && (HOST_DB != null)) {
            return true;
        }
        System.out.println("please set component first");
        return false;
    }

    public String getHOST_DB() {
        return HOST_DB;
    }

    public void setHOST_DB(String HOST_DB) {
        this.HOST_DB = HOST_DB;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public String getNAME_DB() {
        return NAME_DB;
    }

    public int getPORT() {
        return PORT;
    }

    public void setPORT(int PORT) {
        this.PORT = PORT;
    }

    public void setNAME_DB(String NAME_DB) {
        this.NAME_DB = NAME_DB;
    }

    public String getPROGRAM_NAME() {
        return PROGRAM_NAME;
    }

    public void setPROGRAM_NAME(String PROGRAM_NAME) {
        this.PROGRAM_NAME = PROGRAM_NAME;
    }

    public void connectAfterLoadDriver(String dbtype)
    {
        connectAfterLoadDriver(dbtype,"");
    }
    public void connectAfterLoadDriver(String dbtype,String time_zone_name) {
        TYPE = dbtype;
        if (!checkComponent()) {
            return;
        }
        try {
            if (dbtype.equalsIgnoreCase("access")) {
                // Prints the Access URL with the password masked, while the real URL below carries
                // it.
                System.out.println("jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=" + NAME_DB + ";PWD=****;}");
                conn = DriverManager.getConnection("jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=" + NAME_DB + ";PWD=" + PASSWORD + ";}", "", "");
            } else if (dbtype.equalsIgnoreCase("hsqldb")) {
                conn = DriverManager.getConnection("jdbc:hsqldb:" + NAME_DB, USERNAME, PASSWORD);
            } else if (dbtype.equalsIgnoreCase("hsqldbserver")) {
                conn = DriverManager.getConnection("jdbc:hsqldb:hsql://" + HOST_DB + ":" + PORT + "/" + NAME_DB, USERNAME, PASSWORD);
            } else if (dbtype.equalsIgnoreCase("mysql")) {
                conn = DriverManager.getConnection("jdbc:mysql://" + HOST_DB + ":" + PORT + "/" + NAME_DB, USERNAME, PASSWORD);
            }
            else if (dbtype.equalsIgnoreCase(MYSQL8))
            {

                // The time-zone name is appended to the URL even when empty; the session statement
                // below is sent only for a non-empty name.
                conn = DriverManager.getConnection("jdbc:mysql://" + HOST_DB + ":" + PORT + "/" + NAME_DB + "?sslMode=REQUIRED&useLegacyDatetimeCode=false&serverTimezone="+time_zone_name, USERNAME, PASSWORD);
                if(time_zone_name!=null&&!time_zone_name.isEmpty())
                {
                    // PS is handed this instance after conn has been assigned, so the statement
                    // runs on the connection just opened.
                    PS ps = new PS(this);
                    PSMap psmap=new PSMap();
                    psmap.putVChar(time_zone_name);

                    ps.processDML("SET @@session.time_zone = ?", psmap);
                }

            }
            else if (dbtype.equalsIgnoreCase("oracle")) {
                // The v$session entries pass the operating-system user and program name to the
                // Oracle driver alongside the credentials.
                Properties props = new Properties();
                props.setProperty("password", PASSWORD);
                props.setProperty("user", USERNAME);
                props.put("v$session.osuser", System.getProperty("user.name").toString());
                props.put("v$session.program", PROGRAM_NAME);
                conn = DriverManager.getConnection("jdbc:oracle:thin:@//" + HOST_DB + ":" + PORT + "/" + NAME_DB, props);
            }

            // Every successful branch ends here; with auto-commit off, changes stay pending until
            // commitDB or rollbackDB.
            conn.setAutoCommit(false);
            System.out.println("Koneksi ke database berhasil");
            status = "Koneksi ke database berhasil";
        } catch (SQLException ex) {
            System.out.println(ex.toString());
            System.out.println("koneksi gagal");
        }
    }

    /**
     * Returns true when conn is null, reports closed, or cannot run a trivial query; returns false
     * only when the query succeeds.
     */
    public boolean isClosed() {
        statusdb = false;

        if (conn == null) {
            return true;
        }
        Statement st = null;
        ResultSet rs = null;
        try {

            if (conn.isClosed()) {
                return true;
            }
            // A query against dual is used as a liveness probe, so any database that rejects it is
            // reported as closed.
            String query = "select 1 from dual";
            st = conn.createStatement();

            rs = st.executeQuery(query);
            rs.close();

            st.close();
        } catch (SQLException e) {
            System.out.println("Connection to DB is closed.");
            try {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
            } catch (SQLException e1) {
            }
            // Reached only through the catch, which is the sole place statusdb becomes true.
            statusdb = true;
        }
        return statusdb;
    }

    /**
     * Runs the query and returns a Vector with at most one element: the first row's columns joined
     * by '*'. For a row ("  A ", "B", "C") the element is "A*B*C"; with a single column "A" it is
     * "A*", because the first-column branch wins. No rows, or any exception, gives an empty
     * Vector.
     */
    public Vector getDataSQL(String sqlx) {

        this.sql = sqlx;
        temp = "";
        data = new Vector();
        Statement st = null;
        try {

            st = conn.createStatement();

            ResultSet rs = st.executeQuery(sql);
            int columnCount = rs.getMetaData().getColumnCount();

            // Only the first row is read; any further rows are ignored.
            if (rs.next()) {

                i = 1;
                while (i <= columnCount) {
                    if (i == 1) {
                        // Only the first column is trimmed; a null there throws, is caught below,
                        // and leaves data empty since addElement is not reached.
                        temp = temp + rs.getString(i).trim() + BINTANG;
                    } else if (i < columnCount) {
                        temp = temp + rs.getString(i) + BINTANG;
                    } else {
                        temp = temp + rs.getString(i);
                    }
                    System.out.println(rs.getString(i));
                    i++;
                }
                data.addElement(temp);
            }
            rs.close();
            st.close();
        } catch (Exception e) {
            System.out.println("Error Loading Data");
            System.out.println(e.toString());
            try {
                if (st != null) {
                    st.close();
                }
            } catch (SQLException e1) {
            }
        }
        return data;
    }

    /**
     * Like getDataSQL but reads every row, joining columns with '|' and ending each row with a
     * newline, one Vector element per row; ("A","B") becomes "A|B\n". A single column gives "A|"
     * with no newline. If an exception occurs partway, rows already added are still returned.
     */
    public Vector getManyDataSQL(String sqlx) {

        this.sql = sqlx;
        data = new Vector();
        Statement st = null;
        try {

            st = conn.createStatement();
            ResultSet rs = st.executeQuery(sql);
            int columnCount = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                temp = "";
                i = 1;
                while (i <= columnCount) {
                    if (i == 1) {
                        temp = temp + rs.getString(i).trim() + "|";
                    } else if (i < columnCount) {
                        temp = temp + rs.getString(i) + "|";
                    } else {
                        temp = temp + rs.getString(i) + "\n";
                    }
                    i++;
                }
                data.addElement(temp);
            }
            rs.close();
            st.close();
        } catch (Exception e) {
            System.out.println("Error Loading Data");
            System.out.println(e.toString());
            try {
                if (st != null) {
                    st.close();
                }
            } catch (SQLException e1) {
            }
        }
        return data;
    }

    public Connection getConn() {
        return conn;
    }

    /**
     * Returns the statement created by connectWeblogic; it is null for every other connect path.
     */
    public Statement getStatement() {
        return stm;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Closes conn but keeps the reference, so isConnected then returns false while connect() will
     * not reopen it; a null conn only prints the failure message.
     */
    public void close() {
        try {
            conn.close();
            System.out.println("Connection to DB Closed");
        } catch (Exception e) {
            System.out.println("Close DB Failed");
        }
    }

    /**
     * Opens an Oracle connection from the stored settings only while conn is null, using the
     * service-name URL form; the driver must already be loaded.
     */
    public void connect() {
        if (conn == null) {

            try {

                Properties props = new Properties();
                props.setProperty("password", PASSWORD);
                props.setProperty("user", USERNAME);


                props.put("v$session.osuser", System.getProperty("user.name").toString());
                props.put("v$session.program", PROGRAM_NAME);


                conn = DriverManager.getConnection("jdbc:oracle:thin:@//" + HOST_DB + ":" + PORT + "/" + NAME_DB, props);
                conn.setAutoCommit(false);
                System.out.println("Koneksi ke database berhasil");
                status = "Koneksi ke database berhasil";
            } catch (SQLException ex) {
                Logger.getLogger(Database.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    private String HOST_DB;
    private String USERNAME;
    private String PASSWORD;
    private String NAME_DB;
    private int PORT;
    /**
     * Set only by connectWeblogic.
     */
    private Statement stm;
    private String PROGRAM_NAME;

    /**
     * Stores the settings, loads the Oracle driver and connects with the service-name URL. On
     * SQLException it calls switchConnection and retries once with Main's swapped settings; if
     * that also fails conn stays null and only messages are printed.
     */
    public Database(String ip, String username, String password, String sid, String port) {
        HOST_DB = ip;
        USERNAME = username;
        PASSWORD = password;
        NAME_DB = sid;
        PORT = Main.toInt(port);

        data = new Vector();
        try {
            Class.forName("oracle.jdbc.driver.OracleDriver");
            System.out.println("Sukses load driver database");
        } catch (ClassNotFoundException ex) {
            System.out.println(ex.toString());
            System.out.println("gagal load driver");
        }

        try {
            System.out.println(HOST_DB);
            System.out.println(NAME_DB);
            Properties props = new Properties();
            props.setProperty("password", PASSWORD);
            props.setProperty("user", USERNAME);


            props.put("v$session.osuser", System.getProperty("user.name"));
            props.put("v$session.program", Main.PROGAM_NAME);


            conn = DriverManager.getConnection("jdbc:oracle:thin:@//" + HOST_DB + ":" + PORT + "/" + NAME_DB, props);

            conn.setAutoCommit(false);
            System.out.println("Koneksi ke database berhasil");
            status = "Koneksi ke database berhasil";
        } catch (SQLException ex) {
            System.out.println(ex.toString());
            System.out.println("koneksi gagal");
            try {
                // Replaces this instance's settings with Main's other connection, so the retry
                // below uses different host and credentials from the first attempt.
                switchConnection();

                Properties props = new Properties();
                props.setProperty("password", PASSWORD);
                props.setProperty("user", USERNAME);


                props.put("v$session.osuser", System.getProperty("user.name"));
                props.put("v$session.program", Main.PROGAM_NAME);


                conn = DriverManager.getConnection("jdbc:oracle:thin:@//" + HOST_DB + ":" + PORT + "/" + NAME_DB, props);
                conn.setAutoCommit(false);
                System.out.println("Koneksi ke database berhasil");
                status = "Koneksi ke database berhasil";
            } catch (SQLException ex1) {
                System.out.println(ex1.toString());
                System.out.println("koneksi gagal");
            }
        }
    }

    /**
     * Connects to Oracle without session properties, choosing the URL form from x, and on failure
     * retries once after switchConnection with the same form.
     */
    public Database(int x, String ip, String username, String password, String sid, String port) {
        HOST_DB = ip;
        USERNAME = username;
        PASSWORD = password;
        NAME_DB = sid;
        // A non-numeric port throws NumberFormatException from the constructor, since only
        // SQLException is caught below.
        PORT = Integer.parseInt(port.trim());

        try {
            Class.forName("oracle.jdbc.driver.OracleDriver");
            System.out.println("Sukses load driver database");
        } catch (ClassNotFoundException ex) {
            System.out.println("gagal load driver");
        }

        try {

            // x == 0 uses the service-name URL form, otherwise the SID form
            if (x == 0) {

                String url = "jdbc:oracle:thin:@//" + HOST_DB + ":" + PORT + "/" + NAME_DB;
                System.out.println(url);
                conn = DriverManager.getConnection(url, USERNAME, PASSWORD);

            } else {

                String url = "jdbc:oracle:thin:@" + HOST_DB + ":" + PORT + ":" + NAME_DB;
                System.out.println(url);
                conn = DriverManager.getConnection(url, USERNAME, PASSWORD);
            }
            conn.setAutoCommit(false);
            System.out.println("Koneksi ke database berhasil");
            status = "Koneksi ke database berhasil";

        } catch (SQLException ex) {
            System.out.println("koneksi gagal");
            ex.printStackTrace();


            try {
                switchConnection();

                if (x == 0) {

                    String url = "jdbc:oracle:thin:@//" + HOST_DB + ":" + PORT + "/" + NAME_DB;
                    System.out.println(url);
                    conn = DriverManager.getConnection(url, USERNAME, PASSWORD);

                } else {
                    String url = "jdbc:oracle:thin:@" + HOST_DB + ":" + PORT + ":" + NAME_DB;
                    System.out.println(url);
                    conn = DriverManager.getConnection(url, USERNAME, PASSWORD);
                }
                conn.setAutoCommit(false);
                System.out.println("Koneksi ke database berhasil");
                status = "Koneksi ke database berhasil";
            } catch (SQLException ex1) {
                System.out.println(ex1.toString());
                System.out.println("koneksi gagal");
            }
        }
    }
    /**
     * Same flow as the five-argument constructor, but the session program name comes from the
     * program_name argument rather than from Main.
     */
    public Database(String ip, String username, String password, String sid, String port, String program_name) {
        HOST_DB = ip;
        USERNAME = username;
        PASSWORD = password;
        NAME_DB = sid;
        PORT = Integer.parseInt(port.trim());
        PROGRAM_NAME = program_name;

        data = new Vector();
        try {
            Class.forName("oracle.jdbc.driver.OracleDriver");
            System.out.println("Sukses load driver database");
        } catch (ClassNotFoundException ex) {
            System.out.println(ex.toString());
            System.out.println("gagal load driver");
        }

        try {
            Properties props = new Properties();
            props.setProperty("password", PASSWORD);
            props.setProperty("user", USERNAME);


            props.put("v$session.osuser", System.getProperty("user.name").toString());
            props.put("v$session.program", PROGRAM_NAME);


            conn = DriverManager.getConnection("jdbc:oracle:thin:@//" + HOST_DB + ":" + PORT + "/" + NAME_DB, props);
            conn.setAutoCommit(false);
            System.out.println("Koneksi ke database berhasil");
            status = "Koneksi ke database berhasil";
        } catch (SQLException ex) {
            System.out.println(ex.toString());
            System.out.println("koneksi gagal");
            try {
                switchConnection();

                Properties props = new Properties();
                props.setProperty("password", PASSWORD);
                props.setProperty("user", USERNAME);


                props.put("v$session.osuser", System.getProperty("user.name").toString());
                // The retry keeps the program name passed in, while host, port, name and
                // credentials now come from Main after the swap.
                props.put("v$session.program", program_name);


                conn = DriverManager.getConnection("jdbc:oracle:thin:@//" + HOST_DB + ":" + PORT + "/" + NAME_DB, props);
                conn.setAutoCommit(false);
                System.out.println("Koneksi ke database berhasil");
                status = "Koneksi ke database berhasil";
            } catch (SQLException ex1) {
                System.out.println(ex1.toString());
                System.out.println("koneksi gagal");
            }
        }
    }

    /**
     * Stores the settings and connects with plain user and password, then creates the reusable
     * statement returned by getStatement; on failure it retries once after switchConnection.
     */
    public void connectWeblogic(String ip, String username, String password, String sid, String port) {
        HOST_DB = ip;
        USERNAME = username;
        PASSWORD = password;
        NAME_DB = sid;
        PORT = Integer.parseInt(port.trim());

        data = new Vector();
        try {
            Class.forName("oracle.jdbc.driver.OracleDriver");
            System.out.println("Sukses load driver database");
        } catch (ClassNotFoundException ex) {
            System.out.println(ex.toString());
            System.out.println("gagal load driver");
        }

        try {
            System.out.println(HOST_DB);
            System.out.println(NAME_DB);
            conn = DriverManager.getConnection("jdbc:oracle:thin:@//" + HOST_DB + ":" + PORT + "/" + NAME_DB, USERNAME, PASSWORD);
            conn.setAutoCommit(false);
            System.out.println("Koneksi ke database berhasil");
            status = "Koneksi ke database berhasil";

            // Created only after auto-commit is off, so statements run through stm also need
            // commitDB.
            stm = conn.createStatement();

        } catch (SQLException ex) {
            System.out.println(ex.toString());
            System.out.println("koneksi gagal");
            try {
                switchConnection();
                conn = DriverManager.getConnection("jdbc:oracle:thin:@//" + HOST_DB + ":" + PORT + "/" + NAME_DB, USERNAME, PASSWORD);
                conn.setAutoCommit(false);
                System.out.println("Koneksi ke database berhasil");
                status = "Koneksi ke database berhasil";
                stm = conn.createStatement();
            } catch (SQLException ex1) {
                System.out.println(ex1.toString());
                System.out.println("koneksi gagal");
            }
        }
    }

    /**
     * Tries the first set of settings and, on any exception, tries the second set taken from the
     * arguments, not from Main. The fields keep the first set even when the second connection
     * succeeds.
     */
    public Database(String ip, String username, String password, String sid, String port, String ip2, String username2, String password2, String sid2, String port2) {
        HOST_DB = ip;
        USERNAME = username;
        PASSWORD = password;
        NAME_DB = sid;
        PORT = Integer.parseInt(port.trim());
        // Both ports are parsed before any connection attempt, so a bad second port fails the
        // constructor even if the first connection would succeed.
        int PORT2 = Integer.parseInt(port2.trim());

        try {
            Class.forName("oracle.jdbc.driver.OracleDriver");
            System.out.println("Sukses load driver database");
        } catch (ClassNotFoundException ex) {
            System.out.println(ex.toString());
            System.out.println("gagal load driver");
        }

        try {
            conn = DriverManager.getConnection("jdbc:oracle:thin:@//" + HOST_DB + ":" + PORT + "/" + NAME_DB, USERNAME, PASSWORD);
            conn.setAutoCommit(false);
            System.out.println("Koneksi ke database berhasil");
            status = "Koneksi ke database berhasil";
        } catch (Exception ex) {
            System.out.println(ex.toString());
            try {
                conn = DriverManager.getConnection("jdbc:oracle:thin:@//" + ip2 + ":" + PORT2 + "/" + sid2, username2, password2);
                conn.setAutoCommit(false);
                System.out.println("Koneksi ke database berhasil");
                status = "Koneksi ke database berhasil";
            } catch (Exception ex1) {
                System.out.println(ex1.toString());
                System.out.println("koneksi gagal");
            }

        }
    }

    /**
     * Only stores the settings without connecting; the dbtype argument is not kept, so the caller
     * still chooses the type when calling loadDriver and connectAfterLoadDriver, or calls connect.
     */
    public Database(String dbtype, String ip, String username, String password, String sid, String port, String program_name) {
        HOST_DB = ip;
        USERNAME = username;
        PASSWORD = password;
        NAME_DB = sid;
        PORT = Integer.parseInt(port.trim());
        PROGRAM_NAME = program_name;
    }

    // swaps the primary and secondary connection settings in Main and takes the new primary ones
    private void switchConnection() {
        String host = Main.HOST_DB;
        String user = Main.USER_DB;
        String pass = Main.PASS_DB;
        String sid = Main.SID_DB;
        String port = Main.PORT_DB;

        Main.HOST_DB = Main.HOST_DB2;
        Main.USER_DB = Main.USER_DB2;
        Main.PASS_DB = Main.PASS_DB2;
        Main.SID_DB = Main.SID_DB2;
        Main.PORT_DB = Main.PORT_DB2;

        Main.HOST_DB2 = host;
        Main.USER_DB2 = user;
        Main.PASS_DB2 = pass;
        Main.SID_DB2 = sid;
        Main.PORT_DB2 = port;

        // The instance takes the new primary values; a port that fails to parse prints the trace
        // and leaves PORT at its previous value while the other fields change.
        HOST_DB = Main.HOST_DB;
        try {
            PORT = Integer.parseInt(Main.PORT_DB);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        NAME_DB = Main.SID_DB;
        USERNAME = Main.USER_DB;
        PASSWORD = Main.PASS_DB;
    }

    /**
     * Commits pending work on conn; any exception, including a null conn, is logged rather than
     * thrown.
     */
    public void commitDB() {
        try {
            conn.commit();
        } catch (Exception ex) {
            Logger.getLogger(Database.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Discards pending work; failures are logged like commitDB.
     */
    public void rollbackDB() {
        try {
            conn.rollback();
        } catch (Exception ex) {
            Logger.getLogger(Database.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Answers from conn.isClosed() alone, without running a query as isClosed does.
     */
    public boolean isConnected() {
        if (conn == null) {
            return false;
        }
        try {
            if (!conn.isClosed()) {
                return true;
            }
            return false;
        } catch (SQLException ex) {
            Logger.getLogger(Database.class.getName()).log(Level.SEVERE, null, ex);
            // If the closed check itself throws, the error is logged and the connection is still
            // reported as connected.
            return true;
        }

    }

    /**
     * Reads the database id from an Oracle system view; returns an empty string when conn is null,
     * no row comes back, or the query fails.
     */
    public String getDBID() {

        String temp = "";
        if (conn == null) {
            return temp;
        }
        Statement st = null;
        ResultSet rs = null;
        try {
            String query = "select dbid from sys.V_$database";
            st = conn.createStatement();

            rs = st.executeQuery(query);
            if (rs.next()) {
                temp = rs.getString(1);
            }
            rs.close();

            st.close();
        } catch (Exception e) {
            Logger.getLogger(Database.class.getName()).log(Level.SEVERE, null, e);
            try {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
            } catch (SQLException ex) {
                Logger.getLogger(Database.class.getName()).log(Level.SEVERE, null, ex);
            }
            temp = "";
        }
        return temp;
    }

    /**
     * Returns the database server's current date formatted by Oracle's to_char; the mode selects
     * the pattern and equals the output length: 8, 12 or 14 characters. Any other mode falls back
     * to the 19-character date-and-time pattern with separators. Returns an empty string when conn
     * is null or the query fails.
     */
    public String getSYSDATE(int mode) {

        String temp = "";
        if (conn == null) {
            return temp;
        }
        String DATE_FORMAT = "YYYY-MM-DD HH24:MI:SS";

        switch (mode) {
            case 8:
                DATE_FORMAT = "YYYYMMDD";
                break;
            case 12:
                DATE_FORMAT = "YYYYMMDDHH24MI";
                break;
            case 14:
                DATE_FORMAT = "YYYYMMDDHH24MISS";
                break;
        }

        Statement st = null;
        ResultSet rs = null;
        try {
            // The pattern is one of four fixed strings chosen above, so the concatenation never
            // carries caller text.
            String query = "select to_char(sysdate,'" + DATE_FORMAT + "') from dual";
            st = conn.createStatement();

            rs = st.executeQuery(query);
            if (rs.next()) {
                temp = rs.getString(1);
            }
            rs.close();

            st.close();
        } catch (Exception e) {
            Logger.getLogger(Database.class.getName()).log(Level.SEVERE, null, e);
            try {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
            } catch (SQLException ex) {
                Logger.getLogger(Database.class.getName()).log(Level.SEVERE, null, ex);
            }
            temp = "";
        }
        return temp;
    }

    /**
     * Changes auto-commit on conn; only SQLException is caught, so it needs an existing
     * connection.
     */
    public void setAutoCommit(boolean b)
    {
        try {
            conn.setAutoCommit(b);
        } catch (SQLException ex) {
            Logger.getLogger(Database.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
