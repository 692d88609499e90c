/*
 * Checks TOPXInterface's alert queries and updates on rows inserted into its tables through a
 * shared PS, all discarded by the rollback after the tests. sql and one wrap PS, so a failing
 * insert fails the test with the database's message. Test rows use key prefixes such as 350, 35,
 * XE and XP so that assertions filter out rows already present. The test covers open TRK alerts,
 * completion updates, the backup copy of an alert, item key lookup, and three lists built from
 * gate, buffer and truck-entry tables.
 */
package model;

import static org.junit.jupiter.api.Assertions.*;

import DB.Database;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import testutil.StandIn;

/** J35: TOPX alerts through TOPXInterface on rows the test puts in (rolled back at the end). */
class TOPXInterfaceTest {

    static Database db;
    static PS ps;

    @BeforeAll
    static void connect() {
        db = StandIn.connect();
        ps = new PS(db);
    }

    @AfterAll
    static void close() {
        // No commit is ever made, so the rollback removes every row the test inserted.
        db.rollbackDB();
        db.close();
    }

    static void sql(String sql) {
        // Uses the database's error message as the failure message.
        assertTrue(ps.processDML(sql), ps.getErrorMessage());
    }

    static String one(String sql) {
        return ps.getString(sql);
    }

    static List<Object> col(List<HashMap> rows, String column) {
        // Keeps only values starting with X, the test's own gate sequences.
        return rows.stream().map(r -> r.get(column)).filter(v -> v.toString().startsWith("X")).toList();
    }

    @Test
    void alertsUpdatesBackupsAndLists() {
        // Built on the same Database as ps, so it reads the uncommitted rows inserted below.
        TOPXInterface topx = new TOPXInterface(db);

        // open TRK alerts, oldest first; done ones and other kinds stay out
        sql("insert into tg2alt (tgsqno, tgifmg, tgadat, tgatim) values (3501, 'TRK', '20261201', '101010'),"
                + " (3502, 'TRK', '20261130', '235959'), (3503, 'TRK', '20261130', '235959'),"
                + " (3504, 'OTH', '20261101', '000000')");
        // A TRK alert already flagged 'Y', which must stay out of the open list.
        sql("insert into tg2alt (tgsqno, tgifmg, tgcpfg, tgadat, tgatim) values (3505, 'TRK', 'Y', '20261101', '000000')");
        ArrayList<HashMap> alerts = topx.getTG2ALTAlertTG2TRK();
        // 3502 and 3503 share the earliest date and time, so they come before 3501; 3504 (not TRK)
        // and 3505 (done) are absent.
        assertEquals(List.of("3502", "3503", "3501"), alerts.stream().map(r -> r.get("TGSQNO"))
                .filter(s -> s.toString().startsWith("350")).toList());
        // A NULL update date reads as " ".
        assertEquals(" ", alerts.get(0).get("TGUDAT"));

        assertTrue(topx.updateTG2ALT("3501"));
        // The update sets the flag to Y and writes an 8-digit date and a 6-digit time.
        assertTrue(one("select tgcpfg || ' ' || tgudat || ' ' || tgutim from tg2alt where tgsqno = 3501")
                .matches("Y \\d{8} \\d{6}"));
        // No matching alert, so no row changes and the call returns false.
        assertFalse(topx.updateTG2ALT("3599"), "no such alert");

        // Copies the alert into tg2alterr; the copy reads N for the flag, though the insert set
        // none.
        assertTrue(topx.backupAlert("3502"));
        assertEquals("3502 TRK N 20261130 235959", one("select tgsqno || ' ' || tgifmg || ' ' || tgcpfg || ' ' ||"
                + " tgadat || ' ' || tgatim from tg2alterr where tgsqno = 3502"));
        assertFalse(topx.backupAlert("3599"));

        sql("insert into tg2trk (tgsqno) values (3501)");
        HashMap trk = topx.getTG2TRK("3501");
        assertEquals("3501|N", trk.get("TGSQNO") + "|" + trk.get("TGCPFG"));
        // The quote and the or-clause match nothing, so the text reaches the query as a value and
        // not as SQL.
        assertTrue(topx.getTG2TRK("x' or '1'='1").isEmpty(), "a quote stays inside the value");
        assertTrue(topx.updateTG2TRK("3501"));
        assertTrue(one("select tgcpfg || ' ' || tgudat || ' ' || tgutim from tg2trk where tgsqno = 3501")
                .matches("Y \\d{8} \\d{6}"));
        assertFalse(topx.updateTG2TRK("3599"));

        sql("insert into item (item_key, item_no, hist_flg) values (35001, 'MSKU3500001', 'N'),"
                + " (35000, 'MSKU3500000', 'Y'), (35002, 'O''NEIL01', 'N')");
        assertEquals(35001, topx.getItemKey("MSKU3500001"));
        // The item exists but is flagged as history, so the lookup gives 0.
        assertEquals(0, topx.getItemKey("MSKU3500000"), "history");
        // A quote inside the item number is still found.
        assertEquals(35002, topx.getItemKey("O'NEIL01"));

        // gate entries whose truck left the park long ago (rows an hour old, or ahead of now: see
        // the report for the seconds thresholds on the stand-in) and has not reached the buffer
        sql("insert into ctpre_in_gate (gate_seqs, id_rfid, oi, job_type, gate_in_time) values"
                + " ('XE1', 'R1', 'I', 'SP2', sysdate - interval 3 hour), ('XE2', 'R2', 'D', 'KE', sysdate - interval 3 hour),"
                + " ('XE3', 'R3', 'I', 'SP2', sysdate - interval 3 hour), ('XE4', 'R4', 'I', 'SP2', sysdate - interval 3 hour),"
                + " ('XE5', 'R5', 'I', 'SP2', sysdate - interval 3 hour), ('XE6', 'R6', 'O', 'SP2', sysdate - interval 3 hour),"
                + " ('XE7', 'R7', 'I', 'SP2', sysdate - interval 3 hour)");
        // Buffer rows: XE1 left the park an hour ago, XE2 two hours ago, XE3 already reached the
        // buffer, and XE7 leaves a minute in the future.
        sql("insert into ctpre_buffer (gate_seqs, out_park_ts, in_buffer_ts) values"
                + " ('XE1', sysdate - interval 1 hour, null), ('XE2', sysdate - interval 2 hour, null),"
                + " ('XE3', sysdate - interval 1 hour, sysdate), ('XE4', sysdate - interval 1 hour, null),"
                + " ('XE5', sysdate - interval 1 hour, null), ('XE6', sysdate - interval 1 hour, null),"
                + " ('XE7', sysdate + interval 1 minute, null)");
        // An undone gate entry must drop out.
        sql("update ctpre_in_gate set undo_oper = 'op' where gate_seqs = 'XE4'");
        // A gate entry marked as history must drop out.
        sql("update ctpre_in_gate set hist_flg = 'Y' where gate_seqs = 'XE5'");
        ArrayList<HashMap> late = topx.getAlertEstimation();
        // XE2, which left the park an hour earlier than XE1, comes first; XE6, with oi 'O', is not
        // listed either.
        assertEquals(List.of("XE2", "XE1"), col(late, "GATE_SEQS"));
        assertEquals("R2|D", late.stream().filter(r -> r.get("GATE_SEQS").equals("XE2"))
                .map(r -> r.get("ID_RFID") + "|" + r.get("OI")).findFirst().get());

        // gate entries with no buffer row at all, SP2 and KE jobs only, by gate-in time
        sql("insert into ctpre_in_gate (gate_seqs, id_rfid, oi, job_type, gate_in_time) values"
                + " ('XP1', 'R1', 'I', 'SP2', sysdate - interval 1 hour), ('XP2', 'R2', 'O', 'KE', sysdate - interval 2 hour),"
                + " ('XP3', 'R3', 'I', 'TL', sysdate - interval 1 hour), ('XP4', 'R4', 'I', 'SP2', sysdate + interval 1 minute)");
        // XP3's TL job and XP4's future gate-in are left out, and XP2, in two hours ago, comes
        // before XP1; the XE rows have buffer rows and do not appear.
        assertEquals(List.of("XP2", "XP1"), col(topx.getAlertEnterPark(), "GATE_SEQS"));

        // Only truck 3501 exists; the entry for 3599 has no matching truck.
        sql("insert into topoklt.trucks (id, registration_number, rfid) values (3501, 'B 35 XY', 'RF35')");
        sql("insert into topoklt.entry_info (truck_id, command_id, block_id, crt_ts) values"
                + " (3501, 7, 'A1', sysdate), (3599, 8, 'B2', sysdate - interval 1 minute)");
        List<String> entries = topx.getAlertEntryInfo().stream().filter(r -> r.get("TRUCK_ID").toString().startsWith("35"))
                .map(r -> r.get("TRUCK_ID") + "|" + r.get("COMMAND_ID") + "|" + r.get("BLOCK_ID") + "|"
                        + r.get("REGISTRATION_NUMBER") + "|" + r.get("RFID")).toList();
        // The older entry, 3599, comes first.
        assertEquals(List.of("3599|8|B2| | ", "3501|7|A1|B 35 XY|RF35"), entries, "an unknown truck gives blanks");
    }
}
