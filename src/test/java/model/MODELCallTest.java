/*
 * Checks how MODEL turns lists of TYPE/DATA/FIELD_NAME maps into procedure and function calls and
 * hands OUT values back in a map, and how its send methods call interface procedures that log to
 * topo_sent. Each test opens its own connection and MODEL. clean() deletes every row the tests use
 * (item keys 1600 to 1999, refs starting T19, code type MDL16) and commits, both before a test and
 * after its rollback, because some sends commit and a rollback alone would leave rows behind.
 * Sends answer a status string and leave their text in getMessage, which sent() checks together.
 */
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

    /**
     * Rebuilt for each test by connect().
     */
    Database db;
    MODEL model;

    @BeforeEach
    void connect() {
        db = StandIn.connect();
        model = new MODEL(db);
        // Also clears rows left by a run that stopped before close().
        clean();
    }

    @AfterEach
    void close() {
        // Rollback first, then clean() and its commit, then close; closing first would leave
        // committed rows in place.
        db.rollbackDB();
        clean(); // some sends commit what came before them
        db.close();
    }

    void clean() {
        // The ranges match every key the tests use, so clean() reaches all of them.
        model.executeSQL("delete from item where item_key between 1600 and 1999");
        model.executeSQL("delete from topx_item where item_key between 1600 and 1999");
        model.executeSQL("delete from topo_sent where ref_key between '1600' and '1999' or ref_key like 'T19%'");
        model.executeSQL("delete from sys_codes_local where code_tp = 'MDL16'");
        model.commitDB();
    }

    /** One parameter map as callers build them: TYPE, DATA and (for OUT) FIELD_NAME. */
    static HashMap p(String type, Object data, String field) {
        // A raw HashMap as callers build them; FIELD_NAME stays null for IN values.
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
        // Keys are upper-case column names; a null column stays null, as ACT shows.
        return model.getHashMapDataArrHashSQLNullable(sql);
    }

    @Test
    void callsProceduresAndFunctionsFromParameterMaps() {
        // IN text, IN int, IN timestamp; OUT numeric and OUT varchar come back by index and name
        HashMap r = model.callProcedure("set_code", list(p("1", "MDL16", null), p("2", 7, null),
                p("3", "2024-01-02 03:04:05", null), p("18", null, "ROWS"), p("11", null, "MSG")));
        assertEquals("1", r.get("ROWS"));
        // OUT values are keyed both by FIELD_NAME and by zero-based position: ROWS is the fourth
        // parameter, so "3", and MSG the fifth, so "4".
        assertEquals("1", r.get("3"));
        assertEquals("code MDL16/7 set to 2024-01-02 03:04:05", r.get("MSG"));
        assertEquals(r.get("MSG"), r.get("4"));

        // a function's result is "0"; callPembayaran builds the same { ? = call f(?,?) }
        ArrayList<HashMap> key = list(p("1", "MDL16", null), p("2", 7, null));
        // The function's result comes back under "0"; both calls bind the same two-map key list.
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
        // The bad timestamp stops the call before it runs, so the map is empty and no code_ref 8
        // row exists.
        assertTrue(r.isEmpty(), r.toString());
        assertEquals(0, model.getIntData("select count(*) from sys_codes_local where code_tp = 'MDL16' and code_ref = '8'"));

        // WithError: "err" tells whether the call went through (CHAR OUT as well)
        model.executeSQL("insert into item (item_key, item_no) values (1601, 'MDLU1600001')");
        r = model.callProcedureWithError("top4.sentItem", list(p("1", "1601", null), p("12", null, "STATUS"), p("11", null, "MSG")));
        // "err" is the text "true" or "false", next to the OUT values.
        assertEquals("true", r.get("err"));
        assertEquals("1", r.get("STATUS"));
        assertEquals("sentItem: item MDLU1600001 (1601) sent, damaged N", r.get("MSG"));
        r = model.callProcedureWithError("TOPO_UPD_ITM.DOITEMACT", list(p("1", "1699", null), p("1", "I", null)));
        assertEquals("false", r.get("err"), "item 1699 is unknown: the procedure raises an error");
        r = model.callProcedureWithError("set_code", list(p("1", "MDL16", null), p("1", "9", null),
                p("3", "not a time", null), p("18", null, "ROWS"), p("11", null, "MSG")));
        assertEquals("false", r.get("err"), "a value that is no timestamp: nothing is called");
        // An unknown procedure also answers an empty map.
        assertTrue(model.callProcedure("no_such_proc", list(p("11", null, "X"))).isEmpty());

        // a call written out whole
        model.callProcedure("TOPO_UPD_ITM.DOITEMACT('1601','R')");
        assertEquals("R", row("select act from topx_item where item_key = 1601").get("ACT"));
    }

    /** The status a send returned and the message it left in MODEL. */
    void sent(String status, String message, String returned) {
        // The message is passed as the failure text, so a wrong status shows what the send
        // reported.
        assertEquals(status, returned, model.getMessage());
        assertEquals(message, model.getMessage());
    }

    @Test
    void sendsItemsVesselsTrucksAndJobOrders() {
        // One row per table the item sends read, so each send finds its data for 1701.
        model.executeSQL("insert into item (item_key, item_no, is_damaged) values (1701, 'MDLU1700001', 'Y')");
        model.executeSQL("insert into item_location (item_key, stack) values (1701, 'A01')");
        model.executeSQL("insert into item_stops (item_key) values (1701)");
        model.executeSQL("insert into item_damage (item_key, damage_code) values (1701, 'DT')");
        model.executeSQL("insert into item_comments (item_key, comments) values (1701, 'late')");
        model.executeSQL("insert into anni_container (container_key, reefer_to_dt) values (1701, '2024-05-06 07:00:00')");
        model.executeSQL("insert into ctpre_in_gate (gate_seqs, container_key, truck_id, imo_code, gate_in_time)"
                + " values ('T19G1', 1701, 'B1234XY', '3', '2024-05-06 08:00:00')");
        model.executeSQL("insert into vessel_details values ('T19V', '2024-05-07 09:00:00')");
        model.executeSQL("insert into invoice_header (order_no, active_to_dt) values ('T19JO', '2024-05-08 00:00:00')");
        // The gate weight 31500 is what callItemVGM reports for gate T19GATE.
        model.executeSQL("insert into wt_gate_map (gate_no, weight) values ('T19GATE', 31500)");

        // The shared text every item send puts in its message.
        String it = "item MDLU1700001 (1701) sent";
        sent("1", "sentItem: " + it + ", damaged Y", model.sentItemTOPO("1701", "I"));
        // A lower-case "u" sends the reefer update instead of the insert.
        sent("1", "updateItemReefer: " + it + ", reefer to 2024-05-06 07:00:00", model.sentItemTOPO("1701", "u"));
        sent("1", "sentItemHistory: " + it + ", hist N", model.sentItemHistoryTOPO("1701", "I"));
        sent("1", "sentItemLocation: " + it + ", stack A01", model.sentItemLocation("1701"));
        sent("1", "sentItemStop: " + it + ", 1 stops", model.sentItemStop("1701"));
        sent("1", "sentItemDamage: " + it + ", 1 damages", model.sentItemDamage("1701"));
        sent("1", "sentItemDangerous: " + it + ", IMO 3", model.sentItemDangerous("1701"));
        sent("1", "sentItemComments: " + it + ", 1 comments", model.sentItemComments("1701"));
        sent("1", "sentItemBehandle: " + it, model.sentItemBehandleTOPO("1701", "I"));
        sent("1", "sentItemRSL: " + it, model.sentItemRSLTOPO("1701", "I"));
        sent("1", "sentVessel: vessel T19V sent, cutoff 2024-05-07 09:00:00", model.sentVessel("T19V"));
        sent("1", "insertTruck: truck B1234XY (T19G1) sent, gate in 2024-05-06 08:00:00", model.sentTruckTOPO("T19G1", "I"));
        sent("1", "updateTruck: truck B1234XY (T19G1) sent", model.sentTruckTOPO("T19G1", "U"));
        sent("1", "clearNPETOPO: " + it + ", PEB PEB19", model.sendPEBTOPO("1701", "PEB19", "OPR"));
        assertEquals("PEB19", row("select pe_no from item_clossing_clearence where item_key = 1701").get("PE_NO"));
        // An empty string means the VGM call went through.
        assertEquals("", model.callItemVGM("1701", "E", "OPR", "T19GATE"));
        // One log row per item send, sorted by procedure; only the PEB and VGM calls record an
        // operator, the rest show "-" for a null sent_by.
        assertEquals(Arrays.asList("clearNPETOPO OPR", "proc_item_vgm OPR", "sentItem -", "sentItemBehandle -",
                "sentItemComments -", "sentItemDamage -", "sentItemDangerous -", "sentItemHistory -",
                "sentItemLocation -", "sentItemRSL -", "sentItemStop -", "updateItemReefer -"),
                model.getArrayDataStringSQL("select concat(proc_name, ' ', ifnull(sent_by, '-')) from topo_sent"
                        + " where ref_key = '1701' order by proc_name"));
        assertEquals("E VGM 31500 at gate T19GATE", row("select info from topo_sent where proc_name = 'proc_item_vgm' and ref_key = '1701'").get("INFO"));

        // Each job code sends through its own procedure, and the message names it.
        String[][] jobs = {{"WAR", "DoMaintainJobOrderWarkats"}, {"EPB", "DoUpdateEPB"},
                {"COR", "DoUpdateJobOrder"}, {"DEL", "deleteJob"}, {"NEW", "DoJobOrder"}};
        for (String[] j : jobs) {
            sent("1", j[1] + ": job order T19JO sent, active to 2024-05-08 00:00:00", model.processPushJO(j[0], "T19JO"));
        }
        // Five codes, five log rows for the job order.
        assertEquals(5, model.getIntData("select count(*) from topo_sent where ref_key = 'T19JO'"));

        // Subject and content of the alert are stored together, as the concat reads them back.
        assertEquals("1", model.sentAlert("T19A", "gate", "ALERT", "OPR", "C1", "a@x", "b@x", "c@x", "late truck", "B1234XY"));
        assertEquals("late truck B1234XY", model.getStringData("select concat(e_sbj, ' ', e_content) from alert_mon where trx_id = 'T19A'"));

        // rows that are not there: status "0" and a message, nothing recorded
        sent("0", "sentItemLocation: item 1799 not found", model.sentItemLocation("1799"));
        // An unknown code "X" reports as DoJobOrder, the same procedure as "NEW".
        sent("0", "DoJobOrder: job order T19NONE not found", model.processPushJO("X", "T19NONE"));
        sent("0", "sentVessel: vessel T19NONE not found", model.sentVessel("T19NONE"));
        sent("0", "insertTruck: truck T19NONE not found", model.sentTruckTOPO("T19NONE", "I"));
        assertEquals("", model.callItemVGM("1799", "E", "OPR", "T19GATE"), "the procedure's error is only printed");
        // None of the failed sends left a log row.
        assertFalse(model.checkingSQL("select 1 from topo_sent where ref_key in ('1799', 'T19NONE')"));
        // an act the send does not know: "0" without a call (the message stays the last one)
        for (String s : new String[] {model.sentItemTOPO("1701", "X"), model.sentItemHistoryTOPO("1701", "U"),
                model.sentItemBehandleTOPO("1701", "U"), model.sentItemRSLTOPO("1701", "U"), model.sentTruckTOPO("T19G1", "D")}) {
            // Each of these answers "0" with the message left by the last failed send, the truck
            // one.
            sent("0", "insertTruck: truck T19NONE not found", s);
        }
        // Still twelve rows for 1701: the refused acts logged nothing.
        assertEquals(12, model.getIntData("select count(*) from topo_sent where ref_key = '1701'"));
    }

    @Test
    void updatesTheTerminalCopyOfAnItemAndSendsPaymentAndDelivery() {
        model.executeSQL("insert into item (item_key, item_no) values (1801, 'MDLU1800001')");
        // The four columns of the item's terminal copy that the updates below set.
        String topx = "select item_no, act, consol, disch_act from topx_item where item_key = 1801";
        // updateTopx copies the item number and leaves ACT null until updateTopxAct sets it.
        assertTrue(model.updateTopx("1801"));
        assertEquals("MDLU1800001", row(topx).get("ITEM_NO"));
        assertNull(row(topx).get("ACT"));
        assertTrue(model.updateTopxAct("1801", "I"));
        assertTrue(model.updateTopxConsol("1801", "CONS1"));
        assertTrue(model.updateTopxDischarge("1801", "L"));
        HashMap r = row(topx);
        assertEquals(Arrays.asList("I", "CONS1", "L"), Arrays.asList(r.get("ACT"), r.get("CONSOL"), r.get("DISCH_ACT")));
        // the caller names the alert procedure; the item key goes in as text
        assertEquals("", model.alertTOPX("{call TOPO_UPD_ITM.DoItemAct(?,?) }", 1801, "U"));
        assertEquals("U", row(topx).get("ACT"));
        assertTrue(model.sendDelivery("1801"));
        // The delivery send logs the item number as ref_no under DoITEM_GATE_IN_DELIVERY.
        assertEquals("MDLU1800001 gate in delivery 1", model.getStringData("select concat(ref_no, ' ', info)"
                + " from topo_sent where proc_name = 'DoITEM_GATE_IN_DELIVERY' and ref_key = '1801'"));
        assertTrue(model.deleteTopx("1801"));
        // After deleteTopx the terminal-copy query finds no row.
        assertFalse(model.checkingSQL(topx));

        assertTrue(model.sendEPB(1901L));
        // The payment send logs "to head office" under key 1901.
        assertEquals("to head office", row("select info from topo_sent where ref_key = '1901'").get("INFO"));

        // procedure errors (an unknown item, a payment sent twice) and a failing statement: the
        // calls answer false (alertTOPX still ""), and nothing is written
        assertFalse(model.updateTopx("1899"));
        assertFalse(model.updateTopxAct("1899", "I"));
        assertFalse(model.updateTopxConsol("1899", "C"));
        assertFalse(model.updateTopxDischarge("1899", "L"));
        assertFalse(model.deleteTopx("1899"));
        assertFalse(model.sendDelivery("1899"));
        // Sending 1901 a second time fails and answers false.
        assertFalse(model.sendEPB(1901L));
        assertEquals("", model.alertTOPX("{call no_such_alert(?,?) }", 1801, "U"));
        assertEquals(0, model.getIntData("select count(*) from topx_item where item_key between 1800 and 1899"));
        // The one row is the first 1901 payment; no failed call added a row.
        assertEquals(1, model.getIntData("select count(*) from topo_sent where ref_key in ('1899', '1901')"));
    }
}
