/*
 * Tests CS, which calls stored procedures and functions with the typed parameters of a CSMap and
 * returns a map keyed by parameter position, where key 0 tells whether the call succeeded. The
 * first test runs CS over proxy objects that answer as Oracle and record every prepared text and
 * bind, to check the PL/SQL block built around BOOLEAN parameters. The second makes real calls on
 * StandIn.connect's database to cover clearing the caller's map, executeNoClear, rollback, the
 * error fields and a failed commit.
 */
package model;

import static org.junit.jupiter.api.Assertions.*;

import DB.Database;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.jupiter.api.Test;
import testutil.StandIn;

/**
 * J14: model.CS with CSMap on the stand-in routines of stubs/db/cs_routines.sql, and the PL/SQL
 * blocks it builds for BOOLEAN parameters (Oracle only) on a connection that records its calls.
 */
class CSTest {

    /** A connection that answers as Oracle and records the text it prepares and each bind. */
    static Database recording(List<String> calls) {
        // Only setters and registerOutParameter are recorded, each with its arguments, so the
        // expected list shows the binds in the order CS makes them.
        InvocationHandler statement = (p, m, a) -> {
            if (m.getName().startsWith("set") || m.getName().equals("registerOutParameter")) {
                calls.add(m.getName() + Arrays.toString(a));
            }
            // getString answers TRUE, which is what the block's varchar2 out variable carries for
            // a BOOLEAN result; other methods returning boolean answer false and the rest null.
            return m.getName().equals("getString") ? "TRUE" : m.getReturnType() == boolean.class ? false : null;
        };
        // The metadata answers only the product name, which is what makes CS take the BOOLEAN
        // block path; the class comment says that path is Oracle only.
        Object meta = Proxy.newProxyInstance(CSTest.class.getClassLoader(), new Class<?>[] {DatabaseMetaData.class},
                (p, m, a) -> m.getName().equals("getDatabaseProductName") ? "Oracle" : null);
        Connection conn = (Connection) Proxy.newProxyInstance(CSTest.class.getClassLoader(),
                new Class<?>[] {Connection.class}, (p, m, a) -> {
                    // The SQL text is recorded before a fresh recording statement is handed out,
                    // so in calls each text comes ahead of its own binds.
                    if (m.getName().equals("prepareCall")) {
                        calls.add((String) a[0]);
                        return Proxy.newProxyInstance(CSTest.class.getClassLoader(),
                                new Class<?>[] {CallableStatement.class}, statement);
                    }
                    return m.getName().equals("getMetaData") ? meta : null;
                });
        // The Database handed to CS gives out the recording connection from getConn.
        return new Database() {
            @Override
            public Connection getConn() {
                return conn;
            }
        };
    }

    @Test
    void booleanParametersBindEachPlaceholderAtItsPositionInTheBlock() {
        List<String> calls = new ArrayList<>();
        CS cs = new CS(recording(calls));
        CSMap m = new CSMap();
        m.putInBoolean(true);
        m.putInVChar("v");
        m.putOutBoolean();
        HashMap<Integer, Object> r = cs.execute("p", m);
        // Position 1, an in BOOLEAN, becomes the declared vparbool1 with its value and takes no
        // bind; position 2 stays a ? and gets setString at bind index 1; the out BOOLEAN at
        // position 3 goes through vparbool3, is turned into 'TRUE' or 'FALSE' in voutbool3 and
        // leaves through the second ?, registered at index 2 as type 12, the JDBC VARCHAR code.
        assertEquals(List.of("declare vparbool1 boolean := true; vparbool3 boolean; voutbool3 varchar2(5);begin"
                + " p(vparbool1,?,vparbool3); if(vparbool3)then voutbool3 := 'TRUE';else voutbool3 := 'FALSE'; end if;"
                + " ? := voutbool3; end;", "setString[1, v]", "registerOutParameter[2, 12]"), calls);
        // The out value is keyed by its parameter position 3, not by its bind index 2, and the
        // text TRUE comes back as Boolean true.
        assertEquals(true, r.get(3));

        // a function's result that is no BOOLEAN is the block's first placeholder
        calls.clear();
        // execute emptied m, so these puts start again at position 1.
        m.putInBoolean(false);
        m.putInVChar("w");
        m.putOutVChar();
        r = cs.get("f", m);
        // The out VARCHAR is the function's result, so it is bound as the first ? at index 1 and
        // the in VARCHAR moves to index 2; with no out BOOLEAN, only the in BOOLEAN's variable is
        // declared.
        assertEquals(List.of("declare vparbool1 boolean := false; begin ? := f(vparbool1,?); end;",
                "registerOutParameter[1, 12]", "setString[2, w]"), calls);
        assertEquals("TRUE", r.get(3));
    }

    @Test
    void callsProcedureAndFunction() {
        Database db = StandIn.connect();
        CS cs = new CS(db);
        CSMap m = new CSMap();
        m.putInVChar("CSTEST");
        m.putInVChar("R1");
        m.putInVChar("first");
        m.putOutInt();
        m.putOutVChar();
        // set_code's two out parameters come back at positions 4 and 5, after the three inputs.
        HashMap<Integer, Object> r = cs.execute("set_code", m);
        assertEquals(true, r.get(0));
        assertEquals(1, r.get(4));
        assertEquals("code CSTEST/R1 set to first", r.get(5));
        assertTrue(m.isEmpty(), "the caller's map is cleared");

        // a function's result, the map's last entry, is the first placeholder of { ? = call f(?,?) }
        m.putInVChar("CSTEST");
        m.putInVChar("R1");
        m.putOutVChar();
        r = cs.get("code_descr", m);
        assertEquals(true, r.get(0));
        assertEquals("first", r.get(3));

        m.putInVChar("CSTEST");
        m.putInVChar("R1");
        m.putInVChar("second");
        m.putOutInt();
        m.putOutVChar();
        // executeNoClear leaves all five entries in m, so m has to be cleared by hand before it is
        // filled again.
        cs.executeNoClear("set_code", m);
        assertEquals(5, m.size(), "NoClear keeps the caller's map");
        m.clear();
        m.putInVChar("CSTEST");
        m.putInVChar("R1");
        m.putOutVChar();
        // The function reads the value written by the uncommitted set_code call, which the
        // rollback below then undoes.
        assertEquals("second", cs.executePLSQL("code_descr", m).get(3));
        cs.rollback();
        m.putInVChar("CSTEST");
        m.putInVChar("R1");
        m.putOutVChar();
        // The null means that neither set_code call survived the rollback, so the first call
        // wasn't committed either.
        assertNull(cs.get("code_descr", m).get(3), "rolled back");

        m.putInVChar("x");
        // An unknown procedure doesn't throw: key 0 is false, and the code and message are kept in
        // the error fields.
        r = cs.execute("no_such_proc", m);
        assertEquals(false, r.get(0));
        assertEquals(1305, cs.getErrorCode());
        assertTrue(cs.getErrorMessage().contains("no_such_proc"), cs.getErrorMessage());
        db.close();
        cs.commit(); // a commit that fails (the connection is gone) is told through the error fields
        assertTrue(cs.getErrorMessage().contains("closed"), cs.getErrorMessage());
    }
}
