package model;

import static org.junit.jupiter.api.Assertions.*;

import DB.Database;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import testutil.StandIn;

/**
 * J16 and J19: MODEL's procedure calls from parameter maps and its sends to the terminal's
 * interface procedures, on the stand-ins of stubs/db/cs_routines.sql and stubs/db/interfaces.sql.
 */
class MODELCallTest {

    Database db;
    MODEL model;

    @BeforeEach
    void connect() {
        db = StandIn.connect();
        model = new MODEL(db);
        // some sends commit what came before them: start from no rows of this test's keys
        model.executeSQL("delete from item where item_key between 1600 and 1999");
        model.executeSQL("delete from topx_item where item_key between 1600 and 1999");
        model.executeSQL("delete from topo_sent where ref_key between '1600' and '1999' or ref_key like 'T19%'");
        model.executeSQL("delete from sys_codes_local where code_tp = 'MDL16'");
        model.commitDB();
    }

    @AfterEach
    void close() {
        db.rollbackDB();
        db.close();
    }

    /** One parameter map as callers build them: TYPE, DATA and (for OUT) FIELD_NAME. */
    static HashMap p(String type, Object data, String field) {
        HashMap m = new HashMap();
        m.put("TYPE", type);
        m.put("DATA", data);
        m.put("FIELD_NAME", field);
        return m;
    }

    static ArrayList<HashMap> list(HashMap... p) {
        return new ArrayList<>(Arrays.asList(p));
    }

    HashMap row(String sql) {
        return model.getHashMapDataArrHashSQLNullable(sql);
    }

    @Test
    void callsProceduresAndFunctionsFromParameterMaps() {
        // IN text, IN int, IN timestamp; OUT numeric and OUT varchar come back by index and name
        HashMap r = model.callProcedure("set_code", list(p("1", "MDL16", null), p("2", 7, null),
                p("3", "2024-01-02 03:04:05", null), p("18", null, "ROWS"), p("11", null, "MSG")));
        assertEquals("1", r.get("ROWS"));
        assertEquals("1", r.get("3"));
        assertEquals("code MDL16/7 set to 2024-01-02 03:04:05", r.get("MSG"));
        assertEquals(r.get("MSG"), r.get("4"));

        // a function's result is "0"; callPembayaran builds the same { ? = call f(?,?) }
        ArrayList<HashMap> key = list(p("1", "MDL16", null), p("2", 7, null));
        assertEquals("2024-01-02 03:04:05", model.callFunction("code_descr", key).get("0"));
        assertEquals("2024-01-02 03:04:05", model.callPembayaran("code_descr", key).get("0"));

        // callNProcedure keys its OUT values by their DATA
        r = model.callNProcedure("set_code", list(p("1", "MDL16", null), p("1", "7", null),
                p("1", "second", null), p("11", "ROWS", null), p("11", "MSG", null)));
        assertEquals("1", r.get("ROWS"));
        assertEquals("code MDL16/7 set to second", r.get("MSG"));

        // a value that is no timestamp: nothing is called, no OUT value comes back
        r = model.callProcedure("set_code", list(p("1", "MDL16", null), p("1", "8", null),
                p("3", "not a time", null), p("18", null, "ROWS"), p("11", null, "MSG")));
        assertTrue(r.isEmpty(), r.toString());
        assertEquals(0, model.getIntData("select count(*) from sys_codes_local where code_tp = 'MDL16' and code_ref = '8'"));

        // WithError: "err" tells whether the call went through (CHAR OUT as well)
        model.executeSQL("insert into item (item_key, item_no) values (1601, 'MDLU1600001')");
        r = model.callProcedureWithError("top4.sentItem", list(p("1", "1601", null), p("12", null, "STATUS"), p("11", null, "MSG")));
        assertEquals("true", r.get("err"));
        assertEquals("1", r.get("STATUS"));
        assertEquals("sentItem: item MDLU1600001 (1601) sent, damaged N", r.get("MSG"));
        r = model.callProcedureWithError("TOPO_UPD_ITM.DOITEMACT", list(p("1", "1699", null), p("1", "I", null)));
        assertEquals("false", r.get("err"), "item 1699 is unknown: the procedure raises an error");
        assertTrue(model.callProcedure("no_such_proc", list(p("11", null, "X"))).isEmpty());

        // a call written out whole
        model.callProcedure("TOPO_UPD_ITM.DOITEMACT('1601','R')");
        assertEquals("R", row("select act from topx_item where item_key = 1601").get("ACT"));
    }
}
