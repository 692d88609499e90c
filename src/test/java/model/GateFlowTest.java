/*
 * Drives the gate workflow against a database: registering pre-gate rows, gating in and out,
 * undoing a gate-in, locking a batch for a truck's in and out, the MODEL entry points, and the
 * answers on failure. The connection and the three model objects are built once before all tests
 * and shared, and each test's writes are rolled back afterwards, so tests see none of each other's
 * rows and each uses its own key range (9501xx, 9502xx and so on). Helpers pre, in and yard build
 * the rows a test needs. Helpers row and where read back the pre-gate row and the container's
 * current location. Most gate calls answer with a two-element String array holding status "1" or
 * "0", then a message.
 */
package model;

import static org.junit.jupiter.api.Assertions.*;

import DB.Database;
import controller.Main;
import java.util.HashMap;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import testutil.StandIn;

/**
 * J20-J25: a truck and its containers through the gate with model.CTPRE_IN_GATE, model.CBSGATE and
 * model.MODEL on the stand-in (cbsgate.* from stubs/db/cbsgate.sql). Each test rolls back.
 */
class GateFlowTest {

    /**
     * One connection for every test; g, c and m are all built on it, so the rollback after each
     * test covers writes made through any of them.
     */
    static Database db;
    static CTPRE_IN_GATE g;
    static CBSGATE c;
    static MODEL m;

    @BeforeAll
    static void connect() {
        // Must come first, since each model constructor below takes this connection.
        db = StandIn.connect();
        g = new CTPRE_IN_GATE(db);
        c = new CBSGATE(db);
        m = new MODEL(db);
    }

    @AfterEach
    void rollback() {
        // Runs after every test so the next one starts from the same data.
        db.rollbackDB();
    }

    @AfterAll
    static void close() {
        db.close();
    }

    /**
     * Runs one statement with its ? placeholders bound in order; every caller here ignores the int
     * it returns.
     */
    static int sql(String sql, Object... values) {
        return StandIn.sql(db, sql, values);
    }

    /**
     * Returns the first value as a String; where() relies on it giving null when no row matches,
     * as the assertNull checks show.
     */
    static String one(String sql, Object... values) {
        return StandIn.one(db, sql, values);
    }

    /**
     * Container number for a key: 950101 gives "GATU9501010".
     */
    static String no(int key) {
        return "GATU" + key + "0";
    }

    /** Registers container key on truck T (driver DT, batch BT) with the insert that takes the gate sequence. */
    static String pre(String t, int key, String job) {
        // The fresh sequence goes in as the insert's first argument and is returned so callers can
        // find the row; truck t also fixes chassis "CH"+t, driver "D"+t and batch "B"+t, so
        // pre("33", ...) lands on batch B33.
        String seq = g.getGateSEQ();
        assertTrue(g.insert(seq, "" + key, no(key), t, "CH" + t, "D" + t, "", "", "", "", "", "sysdate", "OPER", "",
                "OPER", "7000", "3000", "", "", "", "", job, "J" + key, "20", "DRY", "FCL", "22G1", "S" + key, "I", "",
                "", "N", "N", "N", "", "V1", "G01", "", "", "", "", "", "B" + t, "", "", "0", "HT", "CT", "O" + key, "1",
                "", ""));
        return seq;
    }

    /** Registers and gates in (the gate's own update, weight 20000). */
    static String in(String t, int key, String job) {
        String seq = pre(t, key, job);
        // Every row made by in() carries WEIGHT_IN 20000, which undoesGateIn later checks survives
        // an undo.
        assertTrue(g.updatePreinGateIn("OPER", seq, 20000));
        return seq;
    }

    /** A container of the given size on the yard. */
    static void yard(int key, int size) {
        // Three rows make a container count as on the yard: the item, its current ('C') location
        // in class Y at stack A01, and its size in master_container, which pickBestDeliveryEmpty
        // filters on.
        sql("insert into item (item_key, item_no) values (?,?)", key, no(key));
        sql("insert into item_location (item_key, stk_pch, stk_class, stack) values (?,'C','Y','A01')", key);
        sql("insert into master_container (container_no, ctr_size, ctr_type) values (?,?,'DRY')", no(key), size);
    }

    static HashMap row(String seq) {
        // Keys are upper-case column names and numbers come back as text (WEIGHT_IN reads
        // "21000").
        return g.getCTPRE_IN_GATE_DATAByGateSeqs(seq);
    }

    static String where(int key) {
        // Gives "Y/A01" on the yard, "T/31" on truck 31, and null once the container has no
        // current location.
        return one("select concat(stk_class, '/', stack) from item_location where item_key=? and stk_pch='C'", key);
    }

    @Test
    void registersTruckWithTwoContainers() {
        // Two gate sequences in a row, then a truck sequence, to check how the generators relate.
        String s1 = g.getGateSEQ(), s2 = g.getGateSEQ(), t = g.getTruckSEQ();
        // At least nine digits: an eight-character prefix shared by all three sequences, then a
        // counter that rises by one per call, as the next asserts check.
        assertTrue(s1.matches("\\d{9,}"), s1);
        assertEquals(s1.substring(0, 8), s2.substring(0, 8));
        assertEquals(Long.parseLong(s1.substring(8)) + 1, Long.parseLong(s2.substring(8)));
        assertEquals(s1.substring(0, 8), t.substring(0, 8));
        // The pre-sequence starts with characters 6 and 7 of the gate sequence, then a dot and
        // digits.
        assertEquals(s1.substring(6, 8), c.getSequencePre().substring(0, 2));
        assertTrue(c.getSequencePre().matches("\\d\\d\\.\\d+"));

        // each insert takes its own gate sequence; empty dates and numbers are stored as NULL
        String e = "";
        // Key-first insert for 950101, carrying an apostrophe in the remark and a document time;
        // both are checked below to read back unchanged.
        assertTrue(g.insert("950101", no(950101), "T21", "C21", "D21", e, e, e, e, "driver's door", "sysdate", "OPER", e,
                "OPER", "7000", "3000", e, e, e, e, "KE", "KE1", "20", "DRY", "FCL", "22G1", "S1", "I", e, e, "N", "N",
                "N", e, "V1", "G01", e, e, e, "2024-05-01 10:00:00", e, "B21", e, e, "0", "CT", "HT", "O1"));
        // A shorter argument list with damage code DENT; the trailing fields it omits are left
        // empty.
        assertTrue(g.insert("950102", no(950102), "T21", "C21", "D21", e, e, e, e, e, "sysdate", "OPER", e, "OPER", e,
                e, e, e, e, e, "SP2", "SP1", "40", "DRY", "FCL", "45G1", "S2", "I", e, e, "N", "N", "N", e, "V1", "G01",
                e, e, e, e, e, "B21", "DENT", "FR", "0"));
        // An empty (MTY) container on a second truck and batch B22, whose TL row comes next.
        assertTrue(g.insert("950103", no(950103), "T22", "C22", "D22", e, e, e, e, e, "sysdate", "OPER", e, "OPER", e,
                e, e, e, e, e, "KE", "KE2", "20", "DRY", "MTY", "22G1", e, "I", e, e, "N", "N", "N", e, "V1", "G01", e,
                e, e, e, e, "B22"));
        // Truck-level row: container key "0", TL flag "Y" and load/discharge ports, read back by
        // LOAD_PORT below.
        assertTrue(g.insertTL("0", e, "T22", "C22", "D22", e, e, e, e, e, "sysdate", "OPER", e, "OPER", e, e, e, e, e,
                e, "SP2", e, e, e, e, e, e, "I", e, e, "N", "N", "N", e, "V1", "G01", e, e, e, e, e, "B22", e, e, "Y",
                "IDJKT", "IDJKT", "SGSIN", "SGSIN", "0"));
        // Truck "23" means driver D23, the one isDriverActive and DRIVER_ID are checked for.
        String s4 = pre("23", 950104, "KE");

        // the look-ups that filter on HIST_FLG find the rows (HIST_FLG starts as 'N')
        assertEquals(2, g.getCTPRE_IN_GATE_DATA("D21").size());
        HashMap r = g.getContainerDatabyKey("950101");
        assertEquals("N", r.get("HIST_FLG"));
        assertEquals("driver's door", r.get("REMARKS"), "a quote in the remark");
        assertEquals(no(950101), r.get("CONTAINER_NO"));
        assertEquals("HT", r.get("TRUCK_TYPE"));
        assertEquals("O1", r.get("ORDER_NO"));
        assertEquals("2024-05-01 10:00:00", r.get("TGL_DOC"));
        assertEquals("DENT", g.getContainerDatabyKey("950102").get("DAMAGE_CODE"));
        assertTrue(g.isAlreadyCTPRE_IN_GATE("950103"));
        assertTrue(g.isTLAndDontHaveContainer("B22"));
        assertEquals(1, g.isDriverActive("D23"));
        assertEquals("D23", row(s4).get("DRIVER_ID"));

        // insertTL only answers true or false, so the TL row's sequence is read back with SQL.
        String tl = one("select gate_seqs from ctpre_in_gate where batch_no='B22' and tl_yn='Y'");
        assertEquals("SGSIN", g.getContainerDatabyGateSeqs(tl).get("LOAD_PORT"));
        // A second delete finds nothing and answers false, and the batch then has no TL row.
        assertTrue(g.delete(tl));
        assertFalse(g.delete(tl), "nothing left to delete");
        assertFalse(g.isTLByBatch("B22"));
    }

    @Test
    void gatesIn() {
        // sa is a receiving (KE) row and sb a delivery (SP2) row; only sb's container goes on the
        // yard, since the receiving container arrives on the truck.
        String sa = pre("31", 950301, "KE"), sb = pre("31", 950302, "SP2");
        yard(950302, 20);
        String[] r = c.gateInRecevingJob(950301, sa, "OPER");
        assertArrayEquals(new String[] {"1", "gate in receiving item 950301 " + no(950301) + " gate seq " + sa + " by OPER"}, r);
        HashMap a = row(sa);
        assertEquals("Y", a.get("GATE_IN"));
        assertNotNull(a.get("GATE_IN_TIME"));
        assertEquals("OPER", a.get("IN_OPER"));
        assertEquals("T/31", where(950301), "the container came in on the truck");
        // 950301 had no item row before; gate-in receiving leaves one with hist_flg N.
        assertEquals("N", one("select hist_flg from item where item_key=950301"));

        r = c.gateInDeliveryJob(950302, sb, "OPER");
        assertArrayEquals(new String[] {"1", "gate in delivery item 950302 " + no(950302) + " gate seq " + sb + " by OPER"}, r);
        assertEquals("Y", row(sb).get("GATE_IN"));
        assertEquals("Y/A01", where(950302), "a delivery stays on the yard until stacked on the truck");

        // the gate's own update: once only
        String sc = pre("32", 950303, "KE");
        // Calling the update a second time is refused, so it applies once per row.
        assertTrue(g.updatePreinGateIn("OPER2", sc, 21000));
        assertEquals("21000", row(sc).get("WEIGHT_IN"));
        assertEquals("OPER2", row(sc).get("IN_OPER"));
        assertFalse(g.updatePreinGateIn("OPER2", sc, 21000), "already in");

        // an empty for a delivery: the first 20' DRY on the yard goes on the batch's row
        Main.USERNAME = "OPER";
        // A 40' is added before a 20', yet only the 20' qualifies, so 950312 is picked.
        yard(950311, 40);
        yard(950312, 20);
        // Key 0 makes the open row of item 0 on batch B33 that the pick fills.
        String sd = pre("33", 0, "SP2");
        assertEquals("1", c.pickBestDeliveryEmpty("0", "B33"));
        assertEquals(950312, c.getItem_key());
        assertEquals("item 950312 " + no(950312) + " picked for batch B33 by OPER", c.getMessage());
        assertEquals(no(950312), row(sd).get("CONTAINER_NO"));
        // With the row now holding 950312, no key-0 row is left, so the pick answers "0" and
        // resets item_key to 0.
        assertEquals("0", c.pickBestDeliveryEmpty("0", "B33"), "the row holds 950312 now");
        assertEquals(0, c.getItem_key());
        assertEquals("no open row of item 0 for batch B33", c.getMessage());
    }

    @Test
    void gatesOut() {
        // Both rows are gated in through in(); only 950402 is put on the yard, as the delivery.
        String sa = in("41", 950401, "KE"), sb = in("41", 950402, "SP2");
        yard(950402, 20);
        // Gate-out receiving needs the container stacked on the yard, so it is refused until
        // updateStackYard runs.
        String[] r = g.gateOutReceving(950401, sa, "G09", "OPER");
        assertArrayEquals(new String[] {"0", "item 950401 gate seq " + sa + " is not gated in or not stacked on the yard"}, r);
        assertTrue(g.updateStackYard("950401"));
        r = g.gateOutReceving(950401, sa, "G09", "OPER");
        assertArrayEquals(new String[] {"1", "gate out receiving item 950401 " + no(950401) + " gate seq " + sa + " at gate G09 by OPER"}, r);
        HashMap a = row(sa);
        assertEquals("Y", a.get("GATE_OUT"));
        assertEquals("Y", a.get("HIST_FLG"));
        assertEquals("G09", a.get("GATE_OUT_NO"));
        assertEquals("OPER", a.get("OUT_OPER"));
        // The look-up filters on HIST_FLG, so the row the gate-out closed no longer shows.
        assertTrue(g.getContainerDatabyKey("950401").isEmpty(), "closed rows leave the look-ups");

        // A delivery must be stacked on the truck before it can gate out.
        assertTrue(g.updateStackTruckByGateSeq(sb));
        r = c.gateOutDelivery(950402, sb, "G09", "OPER");
        assertArrayEquals(new String[] {"1", "gate out delivery item 950402 " + no(950402) + " gate seq " + sb + " at gate G09 by OPER"}, r);
        assertEquals("Y", row(sb).get("HIST_FLG"));
        assertEquals("Y", one("select hist_flg from item where item_key=950402"));
        // Gate-out delivery removes the current location and marks the item with hist_flg Y.
        assertNull(where(950402), "the container left the terminal");

        // the gate's own updates
        String sc = in("42", 950403, "KE");
        // Refused until the container is on the yard, the same rule gateOutReceving applies.
        assertFalse(g.updatePreinGateOut("OPER", sc, "GO1", 15000), "not stacked yet");
        g.updateStackYard("950403");
        assertTrue(g.updatePreinGateOut("OPER", sc, "GO1", 15000));
        assertEquals("15000", row(sc).get("WEIGHT_OUT"));
        assertEquals("GO1", row(sc).get("GATE_OUT_NO"));
        assertEquals("Y", row(sc).get("HIST_FLG"));
        String sd = in("42", 950404, "SP2");
        g.updateStackTruckByGateSeq(sd);
        // The domestic variant finds the row by container key, not by gate sequence.
        assertTrue(g.updatePreinGateOutDomestic("OPER", "950404", "GO2", 9000));
        assertEquals("GO2", row(sd).get("GATE_OUT_NO"));
        assertEquals("Y", row(sd).get("HIST_FLG"));
        String se = pre("42", 950405, "SP2");
        // Works on a row that never gated in and stamps gate XX by SYSTEM; a second call is
        // refused.
        assertTrue(g.updateGateOut("950405"));
        assertEquals("XX", row(se).get("GATE_OUT_NO"));
        assertEquals("SYSTEM", row(se).get("OUT_OPER"));
        assertFalse(g.updateGateOut("950405"), "already out");
    }

    @Test
    void undoesGateIn() {
        // sa is only registered and gated in by the receiving job, while sb goes through in().
        String sa = pre("51", 950501, "KE"), sb = in("51", 950502, "SP2");
        c.gateInRecevingJob(950501, sa, "OPER");
        String[] r = c.UndoGateRecevingJob(950501, sa, "SUP");
        assertArrayEquals(new String[] {"1", "undo gate in receiving item 950501 " + no(950501) + " gate seq " + sa + " by SUP"}, r);
        HashMap a = row(sa);
        assertEquals("N", a.get("GATE_IN"));
        assertNull(a.get("GATE_IN_TIME"));
        assertEquals("SUP", a.get("UNDO_OPER"));
        assertNotNull(a.get("UNDO_TIME"));
        // Undoing a receiving gate-in takes the container back out: no location, and hist_flg Y on
        // the item.
        assertNull(where(950501), "the container went back out");
        assertEquals("Y", one("select hist_flg from item where item_key=950501"));
        // A second undo finds the row no longer gated in and refuses.
        r = c.UndoGateRecevingJob(950501, sa, "SUP");
        assertArrayEquals(new String[] {"0", "item 950501 gate seq " + sa + " is not gated in or already stacked"}, r);

        // The delivery undo records the user in UNDO_BY, the receiving undo in UNDO_OPER.
        r = c.UndoGateDeliveryJob(950502, sb, "SUP", "G01");
        assertArrayEquals(new String[] {"1", "undo gate in delivery item 950502 " + no(950502) + " gate seq " + sb + " at gate G01 by SUP"}, r);
        assertEquals("N", row(sb).get("GATE_IN"));
        assertEquals("SUP", row(sb).get("UNDO_BY"));

        String sc = in("52", 950503, "KE"), sd = in("52", 950504, "SP2");
        assertTrue(g.updatePreinGateUndo("SUP", sc));
        assertEquals("N", row(sc).get("GATE_IN"));
        assertNull(row(sc).get("GATE_IN_TIME"));
        assertEquals("SUP", row(sc).get("UNDO_OPER"));
        // Found by container key; the undo clears the gate-in time but not the weight.
        assertTrue(g.updatePreInGateUndoDomestic("SUP", "950504"));
        assertNull(row(sd).get("GATE_IN_TIME"));
        assertEquals("SUP", row(sd).get("UNDO_BY"));
        assertEquals("20000", row(sd).get("WEIGHT_IN"), "the weight stays");
    }

    @Test
    void truckInAndOutWithBatchLock() {
        // The batch row is inserted directly; lockBATTemp marks it in use by driver D61 and
        // answers false for a batch with no row.
        sql("insert into truck_bat_temp (batch_no) values ('B61')");
        assertTrue(g.lockBATTemp("B61", "D61"));
        assertEquals("Y/D61", one("select concat(in_use, '/', driver_id) from truck_bat_temp where batch_no='B61'"));
        assertFalse(g.lockBATTemp("NOBAT", "D61"), "no such batch");

        String e = "";
        // A TL row plus one container row; duplicateTL then adds a second key-0 TL row, so B61
        // holds three rows.
        g.insertTL("0", e, "61", "CH61", "D61", e, e, e, e, e, "sysdate", "OPER", e, "OPER", e, e, e, e, e, e, "SP2", e,
                e, e, e, e, e, "I", e, e, "N", "N", "N", e, "V1", "G01", e, e, e, e, e, "B61", e, e, "Y", e, e, e, e, "0");
        pre("61", 950601, "KE");
        assertTrue(g.duplicateTL("B61"));
        assertEquals("2", one("select count(*) from ctpre_in_gate where batch_no='B61' and tl_yn='Y' and container_key=0"));
        assertFalse(g.duplicateTL("NOBAT"));

        // Truck-in gates all three open rows in under one new truck sequence, read back as the
        // batch's largest.
        String[] r = c.doTruckIn("B61", "61");
        assertEquals("1", r[0]);
        String ts = one("select max(truck_seqs) from ctpre_in_gate where batch_no='B61'");
        assertEquals("truck 61 batch B61 in as truck seq " + ts + " with 3 rows", r[1]);
        assertEquals("3", one("select count(*) from ctpre_in_gate where batch_no='B61' and gate_in='Y' and truck_seqs=?", ts));
        assertArrayEquals(new String[] {"0", "no open pre-gate rows for truck 61 batch NOBAT"}, g.doTruckIn("NOBAT", "61"));

        // Truck-out closes all three rows and releases the lock; the concat giving just "N" shows
        // the driver id cleared.
        assertArrayEquals(new String[] {"1", "truck 61 batch B61 out, 3 rows closed"}, g.doTruckOut("B61", "61"));
        assertEquals("3", one("select count(*) from ctpre_in_gate where batch_no='B61' and hist_flg='Y' and gate_out='Y'"));
        assertEquals("N", one("select concat(in_use, driver_id) from truck_bat_temp where batch_no='B61'"), "released");
        assertEquals("0", c.doTruckOut("B61", "61")[0], "nothing open");

        // Release records who released the batch in update_by.
        assertTrue(g.releaseBATTemp("B61", "OPER"));
        assertEquals("OPER", one("select update_by from truck_bat_temp where batch_no='B61'"));
    }

    @Test
    void preGatesAndGatesOutThroughModel() {
        // An export announcement and a master record let the pre-gate find job KE7 and ISO 22G1
        // for this container.
        sql("insert into anne_container (container_key, container_no, ke_no, ves_id) values (950701, ?, 'KE7', 'V7')", no(950701));
        sql("insert into master_container (container_no, iso_code, ctr_size, ctr_type) values (?, '22G1', 20, 'DRY')", no(950701));
        String r = m.processPreInGateThread("D71", "71", "B71", "HT", "CH71", "CT", "rem", "DENT", "FR", "dented door",
                no(950701), "3000", "SEAL7", "G01", "25000", "OPER");
        // The answer is "status|message|sequence", so the new gate sequence is whatever follows
        // the last '|'.
        String seq = r.substring(r.lastIndexOf('|') + 1);
        assertEquals("1|container " + no(950701) + " pre-gated on truck 71 as gate seq " + seq + "|" + seq, r);
        HashMap a = row(seq);
        assertEquals("950701", a.get("CONTAINER_KEY"));
        assertEquals("KE", a.get("JOB_TYPE"));
        assertEquals("KE7", a.get("JOB_NO"));
        assertEquals("25000", a.get("WEIGHT_IN"));
        assertEquals("22G1", a.get("ISO"));
        // The damage text and the MGW passed in are written to item_damage and master_container.
        assertEquals("dented door", one("select damage_desc from item_damage where item_key=950701"));
        assertEquals("3000", one("select mgw from master_container where container_no=?", no(950701)));
        // A container already at the gate is refused; the message names its open sequence and the
        // third field is empty.
        assertEquals("0|container " + no(950701) + " is already at the gate as " + seq + "|",
                m.processPreInGateThread("D71", "71", "B71", "HT", "CH71", "CT", "", "", "", "", no(950701), "", "", "G01", "", "OPER"));
        assertEquals("0|container " + no(950799) + " has no export announcement|",
                m.processPreInGateThread("D71", "71", "B71", "HT", "CH71", "CT", "", "", "", "", no(950799), "", "", "G01", "", "OPER"));
        // With an empty number the message has two spaces where the number would be.
        assertEquals("0|container  has no export announcement|", m.processPreInGateThread("D71", "71", "B71", "HT",
                "CH71", "CT", "", "", "", "", "", "", "", "G01", "", "OPER"), "an empty container number still gets a message");

        String sb = in("72", 950702, "SP2");
        yard(950702, 20);
        // processGateOut answers a status string and leaves the text in getMessage; a delivery
        // still on the yard is refused.
        assertEquals("0", m.processGateOut("950702", sb, "G02", "OPER"));
        assertEquals("item 950702 gate seq " + sb + " is not gated in or not on the truck", m.getMessage());
        g.updateStackTruckByGateSeq(sb);
        assertEquals("1", m.processGateOut("950702", sb, "G02", "OPER"));
        assertEquals("Y", row(sb).get("HIST_FLG"));
        assertEquals("Y", one("select hist_flg from item where item_key=950702"));
    }

    @Test
    void errorPaths() {
        // an unknown gate sequence is refused with a message
        String[] nf = {"0", "gate seq NOSEQ of item 1 not found"};
        assertArrayEquals(nf, g.gateInRecevingJob(1, "NOSEQ", "OPER"));
        assertArrayEquals(nf, g.gateInDeliveryJob(1, "NOSEQ", "OPER"));
        assertArrayEquals(nf, c.gateOutReceving(1, "NOSEQ", "G01", "OPER"));
        assertArrayEquals(nf, g.gateOutDelivery(1, "NOSEQ", "G01", "OPER"));

        // an SQL error (here a closed connection) gives {"0", ""}
        Database closed = StandIn.connect();
        closed.close();
        CBSGATE cc = new CBSGATE(closed);
        CTPRE_IN_GATE gc = new CTPRE_IN_GATE(closed);
        assertArrayEquals(new String[] {"0", ""}, cc.gateInRecevingJob(1, "1", "OPER"));
        assertArrayEquals(new String[] {"0", ""}, gc.doTruckOut("B1", "1"));
        assertEquals("0", cc.pickBestDeliveryEmpty("0", "B1"));
        assertFalse(gc.duplicateTL("B1"));
        assertEquals("0", new MODEL(closed).processGateOut("1", "1", "G01", "OPER"));
        assertEquals("0||", new MODEL(closed).processPreInGateThread("D", "T", "B", "", "", "", "", "", "", "", "", "", "", "", "", "OPER"));
    }
}
