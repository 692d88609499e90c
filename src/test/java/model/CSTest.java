package model;

import static org.junit.jupiter.api.Assertions.*;

import DB.Database;
import java.util.HashMap;
import org.junit.jupiter.api.Test;
import testutil.StandIn;

/** J14: model.CS with CSMap on the stand-in routines of stubs/db/cs_routines.sql. */
class CSTest {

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
        HashMap<Integer, Object> r = cs.execute("set_code", m);
        assertEquals(true, r.get(0));
        assertEquals(1, r.get(4));
        assertEquals("code CSTEST/R1 set to first", r.get(5));
        assertTrue(m.isEmpty(), "the caller's map is cleared");

        // a function's result is the first placeholder of { ? = call f(?,?) }
        m.putOutVChar();
        m.putInVChar("CSTEST");
        m.putInVChar("R1");
        r = cs.get("code_descr", m);
        assertEquals(true, r.get(0));
        assertEquals("first", r.get(1));

        m.putInVChar("CSTEST");
        m.putInVChar("R1");
        m.putInVChar("second");
        m.putOutInt();
        m.putOutVChar();
        cs.executeNoClear("set_code", m);
        assertEquals(5, m.size(), "NoClear keeps the caller's map");
        m.clear();
        m.putOutVChar();
        m.putInVChar("CSTEST");
        m.putInVChar("R1");
        assertEquals("second", cs.executePLSQL("code_descr", m).get(1));
        cs.rollback();
        m.putOutVChar();
        m.putInVChar("CSTEST");
        m.putInVChar("R1");
        assertNull(cs.get("code_descr", m).get(1), "rolled back");

        m.putInVChar("x");
        r = cs.execute("no_such_proc", m);
        assertEquals(false, r.get(0));
        assertEquals(1305, cs.getErrorCode());
        assertTrue(cs.getErrorMessage().contains("no_such_proc"), cs.getErrorMessage());
        db.close();
    }
}
