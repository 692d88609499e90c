/*
 * Tests the gate checks and look-ups of CTPRE_IN_GATE and CBSGATE on one database from
 * StandIn.connect, shared by all tests. Each test puts in its own rows through sql and pre, calls
 * the checks, and reads columns back with one and col. The connection is opened once, rolled back
 * after every test and closed at the end, so a test sees only its own rows, except
 * j30UpdateTopXSendsTheItemAct, whose call commits, so it deletes its rows itself. The helpers
 * pre, set and col find ctpre_in_gate rows by gate_seqs, and seqs and gates keep the order of
 * result rows so that list comparisons check it.
 */
package model;

import static org.junit.jupiter.api.Assertions.*;

import DB.Database;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import testutil.StandIn;

/**
 * J26-J34: the gate checks and look-ups of CTPRE_IN_GATE and CBSGATE on rows each test puts in
 * (rolled back after each test).
 */
class GateChecksTest {

    /**
     * One database for all tests; gate and cbs are built on it in connect, and undo rolls back on
     * the same object after each test.
     */
    static Database db;
    static CTPRE_IN_GATE gate;
    static CBSGATE cbs;

    @BeforeAll
    static void connect() {
        db = StandIn.connect();
        gate = new CTPRE_IN_GATE(db);
        cbs = new CBSGATE(db);
    }

    @AfterEach
    void undo() {
        // This removes a test's rows only as long as nothing during the test committed.
        db.rollbackDB();
    }

    @AfterAll
    static void close() {
        db.close();
    }

    /**
     * Runs a statement with its ? placeholders bound to values in order and returns StandIn.sql's
     * count, which set expects to be 1 updated row.
     */
    static int sql(String sql, Object... values) {
        return StandIn.sql(db, sql, values);
    }

    /**
     * Returns the single value of a one-column query as text; the asserts below expect null for a
     * NULL column.
     */
    static String one(String sql, Object... values) {
        return StandIn.one(db, sql, values);
    }

    /** A pre-gate row: gate_seqs, container_key, container_no, driver, truck, batch, job type. */
    static void pre(String seqs, int key, String ctrNo, String driver, String truck, String batch, String job) {
        // Both dates are the database's current time, so look-ups that pick the oldest or latest
        // row depend on the set calls below to tell rows apart.
        sql("insert into ctpre_in_gate (gate_seqs, container_key, container_no, driver_id, truck_id, batch_no,"
                + " job_type, create_date, update_date) values (?,?,?,?,?,?,?,sysdate,sysdate)",
                seqs, key, ctrNo, driver, truck, batch, job);
    }

    static void set(String seqs, String assignments, Object... values) {
        // The gate sequence goes last because the where clause's ? follows every placeholder in
        // assignments; set("S1", "a = ?", 5) binds 5 and then "S1".
        Object[] all = new Object[values.length + 1];
        System.arraycopy(values, 0, all, 0, values.length);
        all[values.length] = seqs;
        // Exactly one row must change, so a gate sequence that matches no row fails the test at
        // once.
        assertEquals(1, sql("update ctpre_in_gate set " + assignments + " where gate_seqs = ?", all));
    }

    static String col(String seqs, String column) {
        // column is pasted into the select list, so it may be an expression such as a ||
        // concatenation.
        return one("select " + column + " from ctpre_in_gate where gate_seqs = ?", seqs);
    }

    static List<Object> seqs(List<HashMap> rows) {
        // Rows keep the order the method returned them in, so comparing with a List also checks
        // that order.
        return rows.stream().map(r -> r.get("GATE_SEQS")).collect(Collectors.toList());
    }

    @Test
    void j26Stacking() {
        pre("S1", 26001, "MSKU2600001", "D26", "T26", "B26", "KE");
        pre("S2", 26002, "MSKU2600002", "D26", "T26", "B26", "SP2");
        set("S2", "hist_flg = 'Y'");

        // S1 has no stack time yet, so neither check finds it stacked.
        assertFalse(gate.isAlreadyStack("26001"));
        assertEquals("", gate.getStackTimeReceiving("26001"), "not on the yard yet");
        // The compact yyyyMMddHHmmss argument is stored in stack_on_trk and reads back as
        // yyyy-MM-dd HH:mm:ss.
        assertTrue(gate.updateStackTruck("26001", "20261201083000"));
        assertEquals("2026-12-01 08:30:00", col("S1", "stack_on_trk"));
        assertTrue(gate.isAlreadyStack("26001"));

        // a history row is left alone by key, but by gate sequence it is stacked and reopened
        assertTrue(gate.updateStackTruck("26002", "20261201083000"));
        // The call by key still reports true although it left the history row S2 unchanged.
        assertNull(col("S2", "stack_on_trk"));
        assertTrue(gate.updateStackTruckByGateSeq("S2"));
        assertNotNull(col("S2", "stack_on_trk"));
        assertEquals("N", col("S2", "hist_flg"));

        // only a receiving (KE) job is stacked on the yard
        assertTrue(gate.updateStackYard("26001"));
        // updateStackYard reports true for the SP2 row too, though it leaves its stack_on_yard
        // empty.
        assertTrue(gate.updateStackYard("26002"));
        assertNull(col("S2", "stack_on_yard"));
        assertEquals(col("S1", "stack_on_yard"), gate.getStackTimeReceiving("26001"));
        assertFalse(gate.getStackTimeReceiving("26001").isEmpty());
        // A known key with no yard time gives an empty string, but an unknown key gives the text
        // not found.
        assertEquals("not found", gate.getStackTimeReceiving("26999"));

        // The seal is set to B and the remark to a fixed text.
        assertTrue(gate.updateSealAndRemarkSystem("S1"));
        assertEquals("B", col("S1", "seal_no"));
        assertEquals("Unstack and Out System", col("S1", "remarks"));

        // Only a stk_pch C row with stk_class Y counts: T is the truck class and P a planned
        // place, as the messages below say.
        sql("insert into item_location (item_key, stk_pch, stk_class, stack) values (26001, 'C', 'Y', 'A1'),"
                + " (26002, 'C', 'T', 'A1'), (26003, 'P', 'Y', 'A1')");
        assertTrue(gate.IsAlreadyOnYard(26001));
        assertFalse(gate.IsAlreadyOnYard(26002), "on a truck, not in the yard");
        assertFalse(gate.IsAlreadyOnYard(26003), "a planned place, not the current one");
    }

    @Test
    void j27DamageAndSeal() {
        pre("S1", 27001, "MSKU2700001", "D27", "T27", "B27", "KE");
        sql("insert into item (item_key, item_no) values (27001, 'MSKU2700001')");
        sql("insert into sys_codes (code_tp, code_ref, descr) values ('DMCD', 'BR', 'BROKEN'),"
                + " ('DMPS', 'L', 'LEFT SIDE')");

        // One expression joins five columns with '|' so each later update is checked by a single
        // read.
        String dmg = "damage_code || '|' || damage_pos || '|' || remarks || '|' || seal_no || '|' || update_by";
        // The position text and the code text are joined by ' - '; an unknown position drops the
        // prefix and the dash, and an unknown code reads as one space, so L with X gives the dash
        // followed by two spaces and X with X a single space.
        assertEquals("LEFT SIDE - BROKEN", gate.getDamageDescription("L", "BR"));
        assertEquals("BROKEN", gate.getDamageDescription("X", "BR"));
        assertEquals("LEFT SIDE -  ", gate.getDamageDescription("L", "X"));
        assertEquals(" ", gate.getDamageDescription("X", "X"));
        assertEquals("LEFT SIDE", cbs.getDamagePos("L"));
        assertEquals("BROKEN", cbs.getDamageCode("BR"));
        // Each code is looked up in its own code type, DMCD for damage and DMPS for position.
        assertEquals("", cbs.getDamageCode("L"), "a position is no damage code");

        // the first call records the damage and a comment, the second finds it and adds nothing
        assertTrue(gate.isAlreadySetAndInsertDamage("27001", "L", "BR", "dent", "op1"));
        assertTrue(gate.isAlreadySetAndInsertDamage("27001", "L", "BR", "dent", "op1"));
        assertEquals("1", one("select count(*) from item_damage where item_key = 27001"));
        // The damage row gets level 1, the joined description, the remark and the user, and its
        // crt_ts is filled.
        assertEquals("1|LEFT SIDE - BROKEN|dent|op1", one("select damage_level || '|' || damage_desc || '|' || remarks"
                + " || '|' || userid from item_damage where item_key = 27001 and crt_ts is not null"));
        // The comment code joins position and damage code with a dash.
        assertEquals("L-BR|dent|op1", one("select comment_cd || '|' || comments || '|' || userid"
                + " from item_comments where item_key = 27001 and upd_ts is not null"));
        assertEquals("LEFT SIDE - BROKEN", cbs.getDamageDesc("27001"));
        assertEquals("", cbs.getDamageDesc("27999"));
        // The date arguments act as SQL expressions, so sysdate works, while the unknown column
        // below makes the insert fail and return false without throwing.
        assertTrue(gate.insertDamage("27002", "DT", "R", "2", "DENT", "sysdate", " ", "sysdate", "", "op2"));
        assertEquals("DENT", cbs.getDamageDesc("27002"));
        assertFalse(gate.insertDamage("27002", "DT", "R", "2", "DENT", "no_such_column", " ", "sysdate", "", "op2"));

        // updateDamage flags the item row as damaged and returns false when no item row has the
        // key.
        assertTrue(gate.updateDamage("27001"));
        assertEquals("Y", one("select is_damaged from item where item_key = 27001"));
        assertFalse(gate.updateDamage("27999"), "no such container");

        // The arguments reach damage_pos, damage_code, remarks, seal_no and update_by, in the dmg
        // expression's order BR|L|dent|SEAL1|op1.
        assertTrue(gate.updateSealAndDamage("27001", "L", "BR", "dent", "SEAL1", "op1"));
        assertEquals("BR|L|dent|SEAL1|op1", col("S1", dmg));
        // updateDamageGate rewrites code, position, remark and user, but the seal set just before
        // remains.
        assertTrue(gate.updateDamageGate("27001", "R", "DT", "scratch", "op2"));
        assertEquals("DT|R|scratch|SEAL1|op2", col("S1", dmg), "the seal stays");
        // This call replaces the seal too; its position F and code HO land in damage_pos and
        // damage_code.
        assertTrue(gate.updateContainerSealAndDamage("27001", "MSKU2700001", "20", "GP", "FCL", "F", "HO", "hole",
                "SEAL2", "op3", "D27", "T27", "B27"));
        assertEquals("HO|F|hole|SEAL2|op3", col("S1", dmg));
        assertFalse(gate.updateSealAndDamage("27999", "L", "BR", "dent", "S", "op"));
        assertFalse(gate.updateDamageGate("27999", "L", "BR", "dent", "op"));
        assertFalse(gate.updateContainerSealAndDamage("27999", "", "", "", "", "", "", "", "", "", "", "", ""));

        // a remark with a quote is stored as written
        String r = "driver's door";
        // The quote is kept inside the value, so both the damage row and the comment row hold the
        // remark as given.
        assertTrue(gate.isAlreadySetAndInsertDamage("27003", "L", "BR", r, "op1"));
        assertEquals(r + "|" + r, one("select d.remarks || '|' || c.comments from item_damage d, item_comments c"
                + " where d.item_key = 27003 and c.item_key = 27003"));
        assertTrue(gate.updateSealAndDamage("27001", "L", "BR", r, "SEAL1", "op1"));
        assertEquals(r, col("S1", "remarks"));
        assertTrue(gate.updateDamageGate("27001", "R", "DT", r + " 2", "op2"));
        assertEquals(r + " 2", col("S1", "remarks"));
        assertTrue(gate.updateContainerSealAndDamage("27001", "", "", "", "", "F", "HO", r + " 3", "S2", "op3", "", "", ""));
        assertEquals(r + " 3", col("S1", "remarks"));
    }

    @Test
    void j28TruckLoosing() {
        // Truck-loosing rows start without a container: key 0 and a NULL container number.
        pre("S1", 0, null, "D28", "T28A", "B28A", "TL");
        pre("S2", 0, null, "D28", "T28B", "B28B", "TL");
        pre("S3", 28009, "MSKU2800009", "D28", "T28C", "B28C", "KE");
        sql("update ctpre_in_gate set tl_yn = 'Y' where gate_seqs in ('S1', 'S2')");

        assertTrue(gate.isTLByBatch("B28A"));
        assertTrue(gate.isTLByTruckID("T28A"));
        assertFalse(gate.isTLByBatch("B28C"));
        // Before any container is added, the batch counts as truck-loosing without a container.
        assertTrue(gate.isTLAndDontHaveContainer("B28A"));
        assertFalse(gate.isTLAndHaveContainer("B28A"));
        // The truck's empty truck-loosing row is S1, found by its truck ID.
        assertEquals("S1", gate.getGateSeqsByTruckLossing("T28A"));
        assertEquals("T28A", gate.getTruckIDByTruckLossing("T28A"));
        assertEquals("", gate.getTruckIDByTruckLossing("T28C"), "a container job is no truck-loosing entry");

        // the batch's empty truck-loosing row takes the container (a delivery, stacked on the truck)
        assertTrue(gate.updateContainerTL("28001", "MSKU2800001", "40", "GP", "FCL", "45G1", "", "SEAL1", "B28A", "V1",
                "op1", "F", "HO"));
        assertEquals("28001|MSKU2800001|40|GP|FCL|45G1|SP2|SEAL1|HO|F|V1|op1", col("S1", "container_key || '|' ||"
                + " container_no || '|' || ctr_size || '|' || ctr_type || '|' || ctr_status || '|' || iso || '|' || job_type"
                + " || '|' || seal_no || '|' || damage_code || '|' || damage_pos || '|' || ves_id || '|' || update_by"));
        assertNotNull(col("S1", "stack_on_trk"));
        // isTL finds the container key in a truck-loosing row, which S3's KE row is not.
        assertTrue(gate.isTL("28001"));
        assertFalse(gate.isTL("28009"));
        assertTrue(gate.isTLAndHaveContainer("B28A"));
        assertFalse(gate.isTLAndDontHaveContainer("B28A"));
        assertFalse(gate.updateContainerTL("28003", "MSKU2800003", "20", "GP", "FCL", "22G1", "", "", "B28A", "V1",
                "op1", "", ""), "the batch has no empty row left");
        // a second box on the same truck: duplicateTL doubles the loaded row as an empty one
        assertTrue(gate.duplicateTL("B28A"));
        assertTrue(gate.updateContainerTL("28003", "MSKU2800003", "20", "GP", "FCL", "22G1", "", "", "B28A", "V1",
                "op1", "", ""));
        // Both of the batch's rows now hold a container, ordered by key in the concatenation.
        assertEquals("28001 MSKU2800001,28003 MSKU2800003", one("select group_concat(container_key || ' ' ||"
                + " container_no order by container_key) from ctpre_in_gate where batch_no = 'B28A'"));

        assertTrue(gate.isTLAndDontHaveContainerByTruckID("T28B"));
        assertFalse(gate.isTLAndHaveContainerByTruckID("T28B"));
        assertTrue(gate.updateContainerTLByTruckID("28002", "MSKU2800002", "20", "RF", "FCL", "22R1", "-18", "SEAL2",
                "T28B", "V1", "op2", "", ""));
        assertEquals("28002|-18|SP2", col("S2", "container_key || '|' || chilled_temp || '|' || job_type"));
        assertTrue(gate.isTLAndHaveContainerByTruckID("T28B"));
        assertFalse(gate.isTLAndDontHaveContainerByTruckID("T28B"));
        // Once T28B's only truck-loosing row holds a container, there is no empty row left to
        // name.
        assertEquals("", gate.getGateSeqsByTruckLossing("T28B"));
        // With no empty row left for T28B, the update by truck ID returns false.
        assertFalse(gate.updateContainerTLByTruckID("28004", "", "", "", "", "", "", "", "T28B", "", "", "", ""));
    }

    @Test
    void j29DriverTruckBatchChassisStatus() {
        pre("S1", 29001, "MSKU2900001", "D29", "T29", "B29", "KE");
        pre("S2", 29002, "MSKU2900002", "D29", "T29", "B29", "SP2");
        pre("S3", 29003, "MSKU2900003", "D29", "T29", "B29", "KE");
        pre("S4", 29004, "MSKU2900004", "D29", "T29", "B29", "KE");
        pre("S5", 29005, "MSKU2900005", "D29B", "T29B", "B29B", "KE");
        // Every row of D29 gets chassis C29, FCL and size 20; the set calls below then change
        // single rows.
        sql("update ctpre_in_gate set chassis_id = 'C29', ctr_status = 'FCL', ctr_size = 20 where driver_id = 'D29'");
        set("S1", "ctr_size = 40");
        set("S3", "hist_flg = ' ', ctr_status = 'MTY'");
        set("S4", "hist_flg = 'Y'");
        set("S5", "ctr_size = 20");

        // S1, S2 and S3 count; S4 is history and S5 belongs to another driver.
        assertEquals(3, gate.isDriverActive("D29"), "open rows: HIST_FLG 'N' or ' '");
        assertEquals(3, gate.isTruckActive("T29"));
        assertEquals(3, gate.isBatchActive("B29"));
        assertEquals(3, gate.isChassisActive("C29"));
        assertEquals(0, gate.isDriverActive("D29X"));
        // The result is 40 when an open row of the driver has size 40, else 0; D29B's only row is
        // size 20.
        assertEquals(40, gate.isDriverActive40("D29"));
        assertEquals(0, gate.isDriverActive40("D29B"));
        // The quote in D'29 is part of the driver ID; getCTPRE_IN_GATE_DATA below finds S6 by it.
        pre("S6", 29006, "MSKU2900006", "D'29", "T29C", "B29C", "KE");
        set("S6", "ctr_size = 40");
        assertEquals(40, gate.isDriverActive40("D'29"), "a quote stays inside the value");
        assertEquals(List.of("S6"), seqs(gate.getCTPRE_IN_GATE_DATA("D'29")));
        assertEquals(40, gate.isBatchActive40("B29"));
        assertEquals(0, gate.isBatchActive40("B29B"));
        // Only one row counts for each job type, though S3 is also an open KE row of D29, set to
        // MTY with HIST_FLG ' '.
        assertEquals(1, gate.checkKEFull("D29"));
        assertEquals(1, gate.checkSP2Full("D29"));
        assertTrue(gate.checkDriverID("D29"));
        assertFalse(gate.checkDriverID("D29X"));
        assertEquals("B29", gate.gatActiveBatchByTruck("T29"));
        assertEquals("", gate.gatActiveBatchByTruck("T29X"));

        // Both drivers are status A; the one whose valid date has passed comes back as E.
        sql("insert into id_registration_data (id_number, status, valid_date) values"
                + " ('D29', 'A', sysdate + interval 1 day), ('D29B', 'A', sysdate - interval 1 day)");
        assertEquals("A", gate.getStatusDriver("D29"));
        assertEquals("E", gate.getStatusDriver("D29B"), "expired");
        assertEquals("", gate.getStatusDriver("D29X"));

        sql("insert into truck_bat_temp (batch_no, in_use) values ('B29', 'N'), ('B29B', 'Y')");
        // Registration only needs a row for the batch, whatever its in_use value.
        assertTrue(gate.isBatTempRegistered("B29B"));
        assertFalse(gate.isBatTempRegistered("B29X"));
        // Active means the batch is registered with in_use N.
        assertTrue(gate.isBatTempActive("B29"), "free to use");
        assertFalse(gate.isBatTempActive("B29B"), "in use");

        sql("insert into truck_master2 (truck_code, police_no, truck_weight, total_weight_ht_ch, bbg_yn) values"
                + " ('B29', 'B 2929 XY', 8000, 12500, 'Y'), ('B29B', 'B 2930 XY', 7000, 10000, 'N')");
        HashMap truck = gate.getTRUCKDataByPoliceNo("B 2929 XY");
        assertEquals("B29", truck.get("TRUCK_CODE"));
        // The chassis weight is the total minus the truck's own weight: 12500 - 8000 = 4500,
        // returned as text.
        assertEquals("4500", truck.get("CHASSIS_WEIGHT"));
        // The batch number is matched against truck_code, so both look-ups return the same row.
        assertEquals(truck, gate.getTRUCKDataByBatchNo("B29"));
        assertTrue(gate.getTRUCKDataByBatchNo("B29X").isEmpty());
        assertTrue(cbs.isTruckBBG("B29"));
        assertFalse(cbs.isTruckBBG("B29B"));
        // The quotes stay inside the truck code, so the text matches no truck and the check gives
        // false.
        assertFalse(cbs.isTruckBBG("B29' or 'x'='x"), "a quote stays inside the value");
    }

    @Test
    void j30PreGateLookUps() {
        pre("S1", 30001, "MSKU3000001", "D30", "T30", "B30", "SP2");
        pre("S2", 30002, "MSKU3000002", "D30", "T30", "B30", "KE");
        pre("S3", 0, null, "D30", "T30", "B30", "TL");
        pre("S4", 30004, "MSKU3000004", "D30", "T30", "B30", "KE");
        set("S1", "oi = 'I', gate_no = 'G1', weight_in = 30500, create_date = sysdate - interval 1 hour");
        set("S2", "oi = 'O', gate_in_time = sysdate, update_date = sysdate + interval 1 minute");
        set("S4", "hist_flg = 'Y', gate_in_time = sysdate - interval 1 day, truck_id = 'T30OLD'");
        // S1 is placed in stack A1 and S2 in B1; the other rows have no location.
        sql("insert into item_location (item_key, stk_pch, stack) values (30001, 'C', 'A1'), (30002, 'C', 'B1')");

        // The trailing space in "D30 " doesn't stop the match; S3, without a container, and S4, a
        // history row, are left out, and the order is not checked.
        assertEquals(List.of("S1", "S2"), seqs(gate.getCTPRE_IN_GATE_DATA("D30 ")).stream().sorted().toList());
        // S2's KE comes before S1's SP2.
        assertEquals(List.of("S2", "S1"), seqs(gate.getCTPRE_IN_GATE_DATAUnstacked("D30")), "by job type");
        // The stack argument keeps only S1, whose location is A1.
        assertEquals(List.of("S1"), seqs(gate.getCTPRE_IN_GATE_DATAUnstacked("D30", "A1")));
        assertEquals(List.of("S2"), seqs(gate.getCTPRE_IN_GATE_DATAUnstackedByContainerNo("MSKU3000002")));
        assertEquals(2, gate.getCTPRE_IN_GATE_DATAWithContainer("D30").size());
        assertEquals(List.of("S1"), seqs(gate.getCTPRE_IN_GATE_DATAAndGate("D30", "G1")));
        assertEquals(List.of(), gate.getCTPRE_IN_GATE_DATAByContainerNo("MSKU3000004"), "history");
        // Numbers such as CONTAINER_KEY come back as text.
        HashMap row = gate.getCTPRE_IN_GATE_DATAByContainerNo("MSKU3000001").get(0);
        assertEquals("30001", row.get("CONTAINER_KEY"));
        assertEquals(" ", row.get("SEAL_NO"), "a NULL text reads as a space");
        assertEquals("0", row.get("WEIGHT_OUT"), "a NULL number reads as 0");
        assertFalse(row.containsKey("GATE_IN_TIME"), "a NULL date is left out");

        // S1 was created an hour earlier than the other rows.
        assertEquals("S1", gate.getCTPRE_IN_GATE_DATAByDriver("D30").get("GATE_SEQS"), "the oldest");
        assertEquals("S4", gate.getCTPRE_IN_GATE_DATAByGateSeqs("S4").get("GATE_SEQS"), "history too");
        // The look-up matches on driver, the oi column and job type together.
        assertEquals("S1", gate.getCTPRE_IN_GATE_DATA("D30", "I", "SP2").get("GATE_SEQS"));
        assertTrue(gate.getCTPRE_IN_GATE_DATA("D30", "O", "KE").isEmpty(), "already gated in");
        assertEquals("S2", gate.getCTPRE_IN_GATE_REPRINT_DATA("D30", "O", "KE").get("GATE_SEQS"));
        assertEquals("S2", gate.getCTPRE_IN_GATE_UNDO_DATA("D30", "O", "KE").get("GATE_SEQS"));
        // S2 has a gate-in time, but without a stack time it doesn't count as ready to go out.
        assertTrue(gate.getCTPRE_IN_GATE_OUT_DATA("D30", "O", "KE").isEmpty(), "not stacked yet");
        assertEquals("S2", gate.getContainerDatabyKey("30002").get("GATE_SEQS"));
        // The plain look-ups by key or gate sequence leave out history, while the EvenHist and All
        // forms find S4.
        assertTrue(gate.getContainerDatabyKey("30004").isEmpty());
        assertEquals("30001", gate.getContainerDatabyGateSeqs("S1").get("CONTAINER_KEY"));
        assertTrue(gate.getContainerDatabyGateSeqs("S4").isEmpty());
        assertEquals("S4", gate.getContainerDatabyKeyEvenHist("30004").get("GATE_SEQS"));
        assertEquals("S4", gate.getContainerDatabyKeyAll("30004").get("GATE_SEQS"));
        assertTrue(gate.getContainerDatabyKeyAll("30999").isEmpty());
        // S2's update_date lies a minute ahead of the others, so it is the latest for truck, batch
        // and driver.
        assertEquals("S2", gate.getCTPREDataByTruck("T30").get("GATE_SEQS"), "the latest update");
        assertEquals("S2", gate.getCTPREDataByBatch("B30").get("GATE_SEQS"));
        assertEquals("S2", gate.getCTPREDataByDriver("D30").get("GATE_SEQS"));
        assertEquals("S1", gate.getCTPREDataByContainerNo("MSKU3000001").get("GATE_SEQS"));
        assertEquals("S1", gate.getPreOutDataByNo("MSKU3000001").get("GATE_SEQS"));
        assertTrue(gate.getPreOutDataByNo("MSKU3000004").isEmpty());

        assertTrue(gate.isAlreadyCTPRE_IN_GATE("30001"));
        assertFalse(gate.isAlreadyCTPRE_IN_GATE("30004"), "history");
        // isInCTPRE_IN_GATE counts history rows as well, unlike isAlreadyCTPRE_IN_GATE.
        assertTrue(gate.isInCTPRE_IN_GATE("30004"));
        assertTrue(gate.isAlreadyCTPRE_IN_GATEByContainerNo("MSKU3000002"));
        assertFalse(gate.isAlreadyCTPRE_IN_GATEByContainerNo("MSKU3000004"));
        assertTrue(gate.isCtrNoAlreadyCTPRE_IN_GATE("MSKU3000001"));
        // Only this test's gate sequences are kept, since the database may hold other rows; S2 is
        // already gated in and S4 is history.
        assertEquals(List.of("S1", "S3"), seqs(gate.getContainerNotInGateYet()).stream()
                .filter(s -> s.toString().startsWith("S")).sorted().toList());

        // The look-up by key also reads history rows, so it returns S4's truck T30OLD, which the
        // NotHist form leaves out.
        assertEquals("T30OLD", gate.getTruckIDByKey("30004"));
        assertEquals("T30", gate.getTruckIDByBatch("B30"));
        assertEquals("", gate.getTruckIDByKeyNotHist("30004"));
        assertEquals("T30", gate.getTruckIDByKeyNotHist("30001"));
        assertEquals(col("S2", "gate_in_time"), gate.getGateInTime("30002"));
        // A row without a gate-in time gives null, while an unknown key gives an empty string.
        assertNull(gate.getGateInTime("30001"));
        assertEquals("", gate.getGateInTime("30999"));
        // getGross reads weight_in as a float and gives 0 for an unknown key.
        assertEquals(30500f, gate.getGross(30001));
        assertEquals(0f, gate.getGross(30999));

        // the driver's last two gate-outs, newest first (rows stamped ahead: see getLastGateOut's
        // 1/96-day window in the report)
        for (int i = 1; i <= 3; i++) {
            // Each row is history with no container number, and its gate-out is i minutes ahead,
            // so L3 is the newest.
            pre("L" + i, 30010 + i, null, "D30L", "T30", "B30", "KE");
            set("L" + i, "hist_flg = 'Y', gate_out_time = sysdate + interval " + i + " minute");
        }
        // L4's gate-out a day back falls outside the result.
        pre("L4", 30014, null, "D30L", "T30", "B30", "KE");
        set("L4", "hist_flg = 'Y', gate_out_time = sysdate - interval 1 day");
        assertEquals(List.of("L3", "L2"), seqs(gate.getLastGateOut("D30L")));
    }

    @Test
    void j30ContainerLookUps() {
        pre("S1", 30101, "MSKU3010001", "D30", "T30", "B30", "KE");
        // Container 30101 has two announcements, bat 2 with a KE number and bat 1 without; 30102
        // has one, without a KE number.
        sql("insert into anne_container (container_key, container_no, ke_no, ves_id, ves_code, voy_out, bat_no)"
                + " values (30101, 'MSKU3010001', 'KE1', 'V30', 'VC30', '030E', '2'),"
                + " (30101, 'MSKU3010001', null, 'V30', 'VC30', '030E', '1'),"
                + " (30102, 'MSKU3010002', null, 'V31', 'VC30', '031E', '1')");
        // The bat 1 announcement of 30101 becomes history, leaving bat 2 as its only open one.
        sql("update anne_container set hist_yn = 'Y' where container_no = 'MSKU3010001' and bat_no = '1'");
        sql("insert into vessels (ves_code, ves_name) values ('VC30', 'SEA STAR')");
        // The open announcement is the one found, with its KE number.
        assertEquals("KE1", gate.getANNEData("MSKU3010001").get("KE_NO"));
        assertTrue(gate.getANNEDataEx("MSKU3010001"));
        assertFalse(gate.getANNEDataEx("MSKU3010002"), "no KE number");
        // WithoutKE finds a row whose KE number is NULL, which reads as a space.
        assertEquals(" ", gate.getANNEDataWithoutKE("MSKU3010002").get("KE_NO"));
        assertTrue(gate.getANNEData("MSKU3019999").isEmpty());
        // The join uses the open announcement, bat 2.
        HashMap anne = gate.getContainerDatabyKeyAllJoinAnne("30101");
        assertEquals("2", anne.get("BAT_NO"));
        assertEquals("V30", anne.get("VES_ID"), "VES_ID_ANNE comes under its column's name (see report)");
        assertFalse(anne.containsKey("GATE_IN_TIME"), "not gated in");

        sql("insert into anni_container (container_key, container_no, ctr_type) values (30103, 'MSKU3010003', 'GP')");
        assertEquals("30103", gate.getANNIData("MSKU3010003").get("CONTAINER_KEY"));
        // Only a container in anni_container is found by number; MSKU3010001 is only announced in
        // anne_container.
        assertTrue(gate.getANNIDataImByNo("MSKU3010003"));
        assertFalse(gate.getANNIDataImByNo("MSKU3010001"));

        assertFalse(gate.getMasterContainerData("MSKU3010001"));
        // The date argument is the SQL expression sysdate and the last argument the weight 3900,
        // read back as text by getMGW.
        assertTrue(gate.insertMasterContainer("MSKU3010001", "45G1", "40", "GP", "sysdate", "", "op1", "op1", "3900"));
        assertTrue(gate.getMasterContainerData("MSKU3010001"));
        assertEquals("3900", gate.getMGW("MSKU3010001"));
        assertTrue(gate.updateMasterContainer("MSKU3010001", "op2", "4000"));
        assertEquals("4000|op2", one("select mgw || '|' || update_userid from master_container"
                + " where container_no = 'MSKU3010001' and update_time is not null"));
        // An unknown container number updates nothing and returns false.
        assertFalse(gate.updateMasterContainer("MSKU3019999", "op2", "4000"));
        assertTrue(gate.updateMasterContainer("MSKU3010001", "op2", ""), "a blank weight");
        // After a blank weight getMGW gives null, while an unknown container gives an empty
        // string.
        assertNull(gate.getMGW("MSKU3010001"));
        assertEquals("", gate.getMGW("MSKU3019999"));
        // The unknown column in the date argument makes the insert fail and return false.
        assertFalse(gate.insertMasterContainer("MSKU3010009", "45G1", "40", "GP", "no_such_column", "", "", "", ""));

        sql("insert into item (item_key, item_no, hist_flg) values (30101, 'MSKU3010001', 'N'),"
                + " (30100, 'MSKU3010001', 'Y')");
        // Of the two items with this number, the one with hist_flg N is returned.
        assertEquals(30101, gate.getItemKey("MSKU3010001"), "the open one");
        // The look-up by key also finds the history item, and an unknown key gives 0.
        assertEquals(30100, gate.getItemKeyByKey(30100));
        assertEquals(0, gate.getItemKeyByKey(30999));

        sql("insert into item_bayplan (container_no) values ('MSKU3010001')");
        sql("insert into item_stayonboard (container_no, ves_id, disc_load_trans_shift) values"
                + " ('MSKU3010001', 'V30', 'STAY'), ('MSKU3010002', 'V30', 'SHIFT')");
        // clr_by ' ' means not cleared; 30101 has two uncleared stops and 30102 one cleared by
        // OPS.
        sql("insert into item_stops (item_key, clr_by) values (30101, ' '), (30101, ' '), (30102, 'OPS')");
        assertTrue(gate.isDiscActive("MSKU3010001"));
        assertFalse(gate.isDiscActive("MSKU3010002"));
        // Only the STAY entry for the vessel counts; SHIFT does not.
        assertTrue(gate.isStayActive("MSKU3010001", "V30"));
        assertFalse(gate.isStayActive("MSKU3010002", "V30"));
        assertTrue(gate.isStopped(30101));
        assertFalse(gate.isStopped(30102), "cleared");

        // The ddMMyyyy date argument is stored as midnight of that day, and jenis_doc becomes PE.
        assertTrue(gate.updateNPE(30101, "PE001", "15122026", "op1"));
        assertEquals("PE|PE001|2026-12-15 00:00:00|op1", col("S1", "jenis_doc || '|' || peb_exp_no || '|' || tgl_doc"
                + " || '|' || update_by"));
        sql("insert into item_clossing_clearence (item_key, pe_no) values (30101, 'PE001')");
        // The result joins the gate row, every announcement of the container and the vessel name
        // through the clearance row's pe_no.
        ArrayList<HashMap> npe = gate.getAllContainerByNPE("PE001");
        // one row per announcement of the container, the history one too
        assertEquals(List.of("030E|1|SEA STAR|S1|PE", "030E|2|SEA STAR|S1|PE"), npe.stream().map(r -> r.get("VOY_OUT")
                + "|" + r.get("BAT_NO") + "|" + r.get("VES_NAME") + "|" + r.get("GATE_SEQS") + "|" + r.get("JENIS_DOC"))
                .sorted().toList());
        assertTrue(gate.getAllContainerByNPE("PE999").isEmpty());
    }

    @Test
    void j30UpdateTopXSendsTheItemAct() {
        // updateTopX commits before its call, so this test removes its rows itself
        sql("insert into item (item_key, item_no) values (30201, 'TOPX3020100')");
        try {
            // Each call writes the item's number and the act for its key into topx_item.
            assertTrue(gate.updateTopX("30201", "GI"));
            assertEquals("TOPX3020100|GI", one("select item_no || '|' || act from topx_item where item_key = 30201"));
            // With D the act column ends up NULL.
            assertTrue(gate.updateTopX("30201", "D"));
            assertNull(one("select act from topx_item where item_key = 30201"));
            assertFalse(gate.updateTopX("30299", "GI")); // the procedure refuses an unknown item
        } finally {
            // Rows that updateTopX committed can't be undone by undo's rollback, so both keys are
            // deleted and the deletion committed here, even when an assert failed.
            sql("delete from item where item_key = 30201");
            sql("delete from topx_item where item_key in (30201, 30299)");
            db.commitDB();
        }
    }

    @Test
    void j31ValidityAndExpiry() {
        sql("insert into vessel_details (ves_id, recv_ctr_cutoff_ts) values ('V31A', sysdate + interval 1 day),"
                + " ('V31B', sysdate - interval 1 day)");
        // The check is true unless the vessel's cut-off time lies ahead.
        assertFalse(gate.isClossingRecevingContainer("V31A"), "before the cut-off");
        assertTrue(gate.isClossingRecevingContainer("V31B"), "after the cut-off");
        assertTrue(gate.isClossingRecevingContainer("V31X"), "an unknown vessel counts as closed");
        sql("insert into vessel_details (ves_id) values ('V31C')");
        assertTrue(gate.isClossingRecevingContainer("V31C"), "no cut-off set");

        // the newest invoice of an order decides
        sql("insert into invoice_header (order_no, active_to_dt, created_date) values"
                + " ('O31A', sysdate - interval 3 day, sysdate - interval 2 day),"
                + " ('O31A', sysdate + interval 1 day, sysdate - interval 1 day),"
                + " ('O31B', sysdate - interval 1 day, sysdate), ('O31C', sysdate, sysdate)");
        // Results: -1 still valid, 0 valid through today, 1 expired, 2 no invoice; O31A's newer
        // invoice, valid until tomorrow, wins over the older expired one.
        assertEquals(-1, gate.isDOExpired("O31A"));
        assertEquals(1, gate.isDOExpired("O31B"));
        assertEquals(0, gate.isDOExpired("O31C"), "valid through today");
        assertEquals(2, gate.isDOExpired("O31X"));

        // reefers by the hour of REEFER_TO_DT, the others by the day of ACTIVE_TO_DT
        sql("insert into anni_container (container_key, ctr_type, active_to_dt, reefer_to_dt) values"
                + " (31001, 'GP', sysdate + interval 1 day, null), (31002, 'GP', sysdate - interval 1 day, null),"
                + " (31003, 'RFR', sysdate + interval 1 day, sysdate - interval 1 hour),"
                + " (31004, 'RFR', sysdate - interval 1 day, sysdate + interval 1 hour)");
        // General containers go by the day of ACTIVE_TO_DT.
        assertEquals(-1, gate.isJobExpired(31001));
        assertEquals(1, gate.isJobExpired(31002));
        // 31003's ACTIVE_TO_DT is tomorrow, but its REEFER_TO_DT an hour ago makes it expired;
        // 31004 is the reverse, so still valid.
        assertEquals(1, gate.isJobExpired(31003));
        assertEquals(-1, gate.isJobExpired(31004));
        // A container key with no row gives 2.
        assertEquals(2, gate.isJobExpired(31999));

        // isJobExpired8's query (ACTIVE_TO_DT+(4/3) inside TO_CHAR) is rejected by the stand-in, so
        // every container gets the error path's 2 (see report)
        assertEquals(2, gate.isJobExpired8(31001));
        assertEquals(2, gate.isJobExpired8(31002));
    }

    @Test
    void j32GateRules() {
        // G32 is an in gate, which the third argument below must match.
        sql("insert into master_gate (gate_no, in_out) values ('G32', 'I')");
        sql("insert into master_gate_rules (gate_no, id, exp_imp, tl, fe, allow_2_box) values"
                + " ('G32', 'O', 'E', 'N', 'F', 'N'), ('G32', 'O', 'E', 'N', 'M', 'Y')");
        // The M rule allows two boxes, the F rule one, and a call without a matching rule still
        // gets 1.
        assertEquals(2, gate.getMaxConByGateAllowed("G32", "O", "I", "E", "N", "M"), "two empties");
        assertEquals(1, gate.getMaxConByGateAllowed("G32", "O", "I", "E", "N", "F"));
        assertEquals(1, gate.getMaxConByGateAllowed("G32", "O", "O", "E", "N", "M"), "no rule");
        // A rule must exist for gate, ID, exp/imp, TL and F/E, on a gate whose in_out matches.
        assertTrue(gate.isInGateRule("G32", "O", "I", "E", "N", "F"));
        assertFalse(gate.isInGateRule("G32", "O", "I", "E", "Y", "F"), "no truck-loosing rule");
        assertFalse(gate.isInGateRule("G32", "O", "O", "E", "N", "F"), "an in-gate");
        assertFalse(gate.isInGateRule("G99", "O", "I", "E", "N", "F"));
    }

    @Test
    void j33WeighbridgeRfidAndOcr() {
        // The scale starts at weight 0 with no update time.
        sql("insert into wt_gate_map (gate_no, ip_addr, weight, upd_ts) values ('G33', '10.33.0.1', 0, null)");
        // An address with no gate row updates nothing and returns false.
        assertFalse(cbs.updateWeight("15230", "10.33.0.9"), "no scale at that address");
        // the query's one-minute window is the current second on the stand-in (see report): read
        // in the second of the update, trying again should a second boundary fall in between
        int w = 0, wMinute = 0;
        // Both reads start at 0, the same value a missed window gives, so the loop stops as soon
        // as both see the weight, after at most three tries.
        for (int i = 0; i < 3 && (w == 0 || wMinute == 0); i++) {
            assertTrue(cbs.updateWeight("15230", "10.33.0.1"));
            w = gate.getWeight("G33");
            wMinute = gate.getWeightLessThanOneMinute("G33");
        }
        assertEquals(15230, w);
        assertEquals(15230, wMinute);
        // Moving the update time back a day makes both reads give 0.
        sql("update wt_gate_map set upd_ts = sysdate - interval 1 day where gate_no = 'G33'");
        assertEquals(0, gate.getWeight("G33"), "a stale reading");
        assertEquals(0, gate.getWeightLessThanOneMinute("G33"));
        assertEquals(0, gate.getWeight("G99"));

        sql("insert into ctpre_ocr (ocr_no, gate_no, ocr_type) values ('MSKU3300001', 'G33', 'CTR')");
        // A match needs the number, the gate and the OCR type all to agree.
        assertTrue(gate.isMatchOCR("MSKU3300001", "G33", "CTR"));
        assertFalse(gate.isMatchOCR("MSKU3300001", "G34", "CTR"));
        assertFalse(gate.isMatchOCR("MSKU3300001", "G33", "PLT"));
        // The doubled quote in the SQL literal stores a single quote in ocr_no.
        sql("insert into ctpre_ocr (ocr_no, gate_no, ocr_type) values ('B 33''A', 'G33', 'PLT')");
        assertTrue(gate.isMatchOCR("B 33'A", "G33", "PLT"), "a quote read by the OCR stays inside the value");

        // The compact time taken before the inserts is compared as text with the log's UPD_TS
        // below.
        String before = cbs.getCurrentTime();
        assertTrue(cbs.insertLog("D33", "G33", "IN", "driver ok", "Y"));
        assertTrue(cbs.insertLog("D34", "G34", "IN", "unknown card", "N"));
        // Only G33's entry from this test is listed; D34's log belongs to G34.
        List<HashMap> rows = cbs.getRFIDData("20000101000000", "G33");
        assertEquals(1, rows.size());
        assertEquals("D33|G33|Y|driver ok", rows.get(0).get("DRIVER_ID") + "|" + rows.get(0).get("GATE_NO") + "|"
                + rows.get(0).get("SUCCESS_YN") + "|" + rows.get(0).get("MESSAGE"));
        assertTrue(rows.get(0).get("UPD_TS").toString().compareTo(before) >= 0, rows.toString());
        List<HashMap> all = cbs.getRFIDData("20000101000000");
        assertTrue(all.stream().map(r -> r.get("DRIVER_ID")).toList().containsAll(List.of("D33", "D34")));
        // A start time after every log gives an empty list.
        assertEquals(List.of(), cbs.getRFIDData("29991231000000"), "nothing after that time");
        assertEquals(List.of(), cbs.getRFIDData("20000101000000", "G99"));

        sql("insert into master_gate_devices (device, gate_no) values ('RF', 'G33'), ('WGH', 'G33'), ('RF', 'G34')");
        // RF devices give the reader list and WGH devices the weighbridge list; G34 has only a
        // reader.
        assertEquals(List.of("G33"), gates(cbs.getRFReader("G33")));
        assertEquals(List.of("G33"), gates(cbs.getWeightBridge("G33")));
        assertEquals(List.of(), gates(cbs.getWeightBridge("G34")));
        // The forms without a gate list every gate with that kind of device.
        assertTrue(gates(cbs.getRFReader()).containsAll(List.of("G33", "G34")));
        assertTrue(((List<HashMap>) cbs.getRFReader()).stream().allMatch(r -> r.get("DEVICE").equals("RF")));
        assertTrue(gates(cbs.getWeighing()).contains("G33"));
        assertTrue(((List<HashMap>) cbs.getWeighing()).stream().allMatch(r -> r.get("DEVICE").equals("WGH")));
    }

    static List<Object> gates(List<HashMap> rows) {
        return rows.stream().map(r -> r.get("GATE_NO")).collect(Collectors.toList());
    }

    @Test
    void j34GateMessagesAndTime() {
        // Deleting the GATEOPR codes shows what each getter returns without them; undo restores
        // them after the test.
        sql("delete from sys_codes_local where code_tp = 'GATEOPR'");
        assertEquals("LOST AND FOUND", cbs.getLFMessage(), "the default");
        // Without a code the footer message is empty, unlike the lost-and-found message's default.
        assertEquals("", cbs.getPreGateFootMessage());
        sql("insert into sys_codes_local (code_tp, code_ref, descr) values ('GATEOPR', 'GATEMSG', 'Report to gate 1'),"
                + " ('GATEOPR', 'PREMSG', 'Drive safely'), ('GATEOPR', 'SEALMSG', 'Check the seal')");
        assertEquals("Report to gate 1", cbs.getLFMessage());
        assertEquals("Drive safely", cbs.getPreGateFootMessage());
        assertEquals("Check the seal", cbs.getPreGateSealMessage());

        // CBSGATE gives the time as yyyyMMddHHmmss and CTPRE_IN_GATE as dd/MM/yyyy HH:mm:ss; both
        // are parsed so the two readings can be compared.
        LocalDateTime compact = LocalDateTime.parse(cbs.getCurrentTime(), DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        LocalDateTime shown = LocalDateTime.parse(gate.getCurrentTime(), DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
        // The two clocks are read one after the other, so up to two seconds apart is allowed.
        assertTrue(Duration.between(compact, shown).abs().getSeconds() <= 2, compact + " " + shown);
    }
}
