/*
 * Exercises Database connections made through Main's factory methods. It covers type-based
 * creation for mysql8, mysql and an in-memory HSQLDB, a second mysql8 connection in a named time
 * zone, and a failed login. It also covers Main's static helpers that act on Main.db. Each test
 * first applies the connection settings with StandIn.settings. The rows it writes to
 * sys_codes_local use code_tp J4 and are deleted or rolled back before the test ends.
 */
package DB;

import static org.junit.jupiter.api.Assertions.*;

import controller.Main;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import testutil.StandIn;

/** J4: connect by type and use the connection, on the stand-in (mysql8, mysql) and HSQLDB. */
class DatabaseTest {

    /**
     * The query adds a constant second column. The count is the text before the first '|' of the
     * last element, which matches the row format asserted below ("d|A\n").
     */
    static int count(Database db, String ref) {
        Vector v = db.getManyDataSQL("select count(*), 'x' from sys_codes_local where code_tp = 'J4' and code_ref = '" + ref + "'");
        return Integer.parseInt(((String) v.lastElement()).split("\\|")[0]);
    }

    static void insert(Database db, String ref) {
        StandIn.sql(db, "insert into sys_codes_local (code_tp, code_ref, descr) values ('J4', ?, ' d ')", ref);
    }

    @Test
    void connectsByTypeMysql8AndUsesIt() throws Exception {
        StandIn.settings();
        Database db = Main.createAndConnectDBByTypeDB("mysql8");
        Database other = Main.createAndConnectDB_MYSQL8("Asia/Jakarta");
        assertFalse(db.isClosed());
        // Connections come with auto-commit off, and the rollback and commit checks later in this
        // test depend on that.
        assertFalse(db.getConn().getAutoCommit());
        assertFalse(StandIn.one(db, "select variable_value from information_schema.session_status where variable_name = 'Ssl_cipher'").isEmpty(), "over TLS");

        assertTrue(db.getSYSDATE(8).matches("\\d{8}"));
        assertTrue(db.getSYSDATE(12).matches("\\d{12}"));
        String now = db.getSYSDATE(14);
        long ms = new SimpleDateFormat("yyyyMMddHHmmss").parse(now).getTime();
        assertTrue(Math.abs(ms - System.currentTimeMillis()) < 300000, now);
        assertTrue(db.getSYSDATE(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // the connection made with a named zone gives that zone's time (Jakarta: UTC+7)
        String jakarta = "select date_format(utc_timestamp() + interval 7 hour, '%Y%m%d%H%i')";
        // The expected minute is read just before and just after sysdate, so even if a minute
        // boundary falls between the reads, one of them still equals sysdate.
        String before = StandIn.one(db, jakarta), sysdate = other.getSYSDATE(12), after = StandIn.one(db, jakarta);
        assertTrue(sysdate.equals(before) || sysdate.equals(after), before + " " + sysdate);

        insert(db, "A");
        // getDataSQL joins columns with '*', keeps the blanks around descr and turns an SQL null
        // into the text null.
        Vector data = db.getDataSQL("select code_ref, descr, code_tp, null from sys_codes_local where code_tp = 'J4'");
        assertEquals("A* d *J4*null", data.get(0));
        Vector more = db.getManyDataSQL("select descr, code_ref from sys_codes_local where code_tp = 'J4'");
        assertEquals(List.of("d|A\n"), more, "only this query's rows");

        db.rollbackDB();
        assertEquals(0, count(db, "A"));
        insert(db, "B");
        // other is a separate connection, so it cannot see db's uncommitted row.
        assertEquals(0, count(other, "B"), "not committed yet");
        db.commitDB();
        other.rollbackDB(); // ends its read view
        assertEquals(1, count(other, "B"));
        StandIn.sql(other, "delete from sys_codes_local where code_tp = 'J4'");
        other.commitDB();

        db.close();
        assertTrue(db.isClosed());
        other.close();
    }

    @Test
    void connectsByTypeMysqlAndHsqldb() {
        StandIn.settings();
        Database my = Main.createAndConnectDBByTypeDB("mysql");
        assertEquals("mysql", my.TYPE);
        assertFalse(my.isClosed());
        assertTrue(my.getSYSDATE(8).matches("\\d{8}"));
        my.close();

        Main.USER_DB = "SA";
        Main.PASS_DB = "";
        Database mem = Main.createAndConnectDBByTypeDB("hsqldb", "mem:j4;sql.syntax_ora=true");
        assertFalse(mem.isClosed());
        assertTrue(mem.getSYSDATE(14).matches("\\d{14}"), mem.getSYSDATE(14));
        mem.close();
        assertTrue(mem.isClosed());
    }

    @Test
    void wrongPasswordLeavesNoConnection() {
        StandIn.settings();
        // A Database built and connected by hand with a wrong password must leave getConn null;
        // getSYSDATE then returns an empty string instead of throwing.
        Database db = new Database("mysql8", Main.HOST_DB, "tos", "wrong", "tos", Main.PORT_DB, "J4");
        db.loadDriver("mysql8");
        db.connectAfterLoadDriver("mysql8");
        assertNull(db.getConn());
        assertTrue(db.isClosed());
        assertEquals("", db.getSYSDATE(8));
        Main.PASS_DB = "wrong";
        assertTrue(Main.createAndConnectDB_MYSQL8().isClosed());
    }

    @Test
    void mainHelpersActOnMainDb() throws Exception {
        Main.db = StandIn.connect();
        Database kept = Main.db;
        Main.connectDBPre();
        assertSame(kept, Main.db, "an open connection is kept");

        Main.AutoCommit(true);
        assertTrue(Main.db.getConn().getAutoCommit());
        Main.AutoCommit(false);

        // A second connection shows that Main.rollbackDB removed the first insert and
        // Main.commitDB made the second one visible outside Main.db.
        Database other = StandIn.connect();
        insert(Main.db, "M");
        Main.rollbackDB();
        assertEquals(0, count(Main.db, "M"));
        insert(Main.db, "M");
        Main.commitDB();
        assertEquals(1, count(other, "M"));
        StandIn.sql(other, "delete from sys_codes_local where code_tp = 'J4'");
        other.commitDB();
        other.close();
        Main.db.close();
        // Main.db is reset to null so later code does not pick up a closed connection.
        Main.db = null;
    }
}
