/*
 * Tests PS, a helper for prepared statements over a Database, on a ps_test table created once
 * before all tests and dropped after them. Parameters go into a PSMap through typed put calls in
 * placeholder order. The test expects that calls that take the map clear it, so it refills the map
 * before each such call. Reads return strings, numbers, row maps keyed by upper-case column names,
 * maps keyed by one column's value, or objects filled through the ColumnLabel and SubObject
 * annotations. The last test checks the state flag, error code and message left by a failing
 * statement.
 */
package model;

import static org.junit.jupiter.api.Assertions.*;

import DB.Database;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import testutil.StandIn;

/** J13: model.PS through a Database connected to the stand-in, on a table the test makes. */
class PSTest {

    /**
     * Static because the table and connection are shared by all tests in the class.
     */
    static Database db;
    static PS ps;

    /**
     * The target of the SubObject field: the TOTAL column fills sum through its label, since no
     * field is named total.
     */
    static class Amount {
        @ColumnLabel("TOTAL")
        Long sum;
    }

    /**
     * getObject fills id and qty by field name, label from the NAME column, and amount as a nested
     * object.
     */
    static class Item {
        Integer id;
        @ColumnLabel("NAME")
        String label;
        Double qty;
        @SubObject
        Amount amount;
    }

    @BeforeAll
    static void table() {
        db = StandIn.connect();
        ps = new PS(db);
        // Dropping first keeps a table left over from an earlier run from making the create fail.
        ps.processDML("drop table if exists ps_test");
        ps.processDML("create table ps_test (id int, name varchar(20), code char(4), qty double,"
                + " total bigint, note varchar(20), dt date)");
    }

    @AfterAll
    static void drop() {
        ps.processDML("drop table ps_test");
        db.close();
    }

    @Test
    void writesAndReadsRows() {
        // The put calls bind, in placeholder order, id, name, code, qty and total; putNull binds
        // NULL to note.
        PSMap m = new PSMap();
        m.putInt(1);
        m.putVChar("one");
        m.putFChar("AB");
        m.putDouble(1.5);
        m.putLong(10L);
        m.putNull();
        assertTrue(ps.processDML("insert into ps_test (id, name, code, qty, total, note) values (?,?,?,?,?,?)", m));
        assertTrue(m.isEmpty(), "the caller's map is cleared");

        HashMap cols = new LinkedHashMap();
        cols.put("ID", 2);
        cols.put("NAME", "two");
        cols.put("QTY", 2.5);
        cols.put("TOTAL", 20L);
        // The text "SYSDATE" makes processINSERT store the database date, which the checkingSQL
        // call below confirms by finding dt not null.
        cols.put("DT", "SYSDATE");
        assertTrue(ps.processINSERT("ps_test", cols));
        // Commits rows 1 and 2 so they stay for the reads below and for the other tests.
        ps.commit();

        assertTrue(ps.checkingSQL("select 1 from ps_test where dt is not null and id = 2"));
        m.putInt(3);
        // No row 3, so false; the state stays true because a query with no rows is not an error.
        assertFalse(ps.isRecordExist("select 1 from ps_test where id = ?", m));
        assertTrue(ps.getStatementState());

        m.putInt(1);
        assertEquals("one", ps.getString("select name from ps_test where id = ?", m));
        m.putInt(1);
        assertEquals("", ps.getString("select note from ps_test where id = ?", m));
        // Without a map the SQL runs as written, with no parameters.
        assertEquals("AB", ps.getString("select code from ps_test where id = 1"));
        assertEquals(2, ps.getInt("select count(*) from ps_test"));
        // 10 + 20 = 30, and below 1.5 + 2.5 = 4.0 within the given tolerance.
        assertEquals(30L, ps.getLong("select sum(total) from ps_test"));
        assertEquals(4.0, ps.getDouble("select sum(qty) from ps_test"), 1e-9);

        m.putInt(1);
        HashMap row = ps.getHashMap("select id, name, note, total from ps_test where id = ?", m);
        assertEquals("one", row.get("NAME"));
        // The bigint column comes back as the text "10".
        assertEquals("10", row.get("TOTAL"));
        assertEquals("", row.get("NOTE"), "a NULL text column reads as \"\"");

        ArrayList<HashMap> rows = ps.getArrMap("select id, name from ps_test order by id");
        assertEquals(2, rows.size());
        assertEquals("two", rows.get(1).get("NAME"));

        // Each key is the ID value as text, and each value is that row's whole map.
        HashMap byId = ps.getHashMapPK("select id, name from ps_test", "ID");
        assertEquals("one", ((HashMap) byId.get("1")).get("NAME"));
        assertEquals("two", ((HashMap) byId.get("2")).get("NAME"));

        m.putInt(2);
        // getObject returns Object, so the result is cast to the class passed in.
        Item item = (Item) ps.getObject("select id, name, qty, total from ps_test where id = ?", m, Item.class);
        assertEquals(2, item.id);
        assertEquals("two", item.label);
        assertEquals(2.5, item.qty);
        assertEquals(20L, item.amount.sum);
    }

    @Test
    void stringMapGivesDefaultsForNull() {
        ps.processDML("insert into ps_test (id, name) values (7, 'seven')");
        // The ID value as text maps to the single other column's value.
        HashMap names = ps.getStringMapPK("select id, name from ps_test where id = 7", "ID");
        assertEquals("seven", names.get("7"));
        HashMap notes = ps.getStringMapPK("select id, note from ps_test where id = 7", "ID");
        assertEquals("", notes.get("7"), "a NULL text value gives \"\"");
        HashMap totals = ps.getStringMapPK("select id, total from ps_test where id = 7", "ID");
        assertEquals("0", totals.get("7"), "a NULL number gives \"0\"");
        // Undoes row 7, keeping this test's row out of the counts and sums of the other test.
        ps.rollback();
    }

    @Test
    void failingStatementReportsError() {
        assertFalse(ps.processDML("insert into ps_missing values (1)"));
        assertFalse(ps.getStatementState());
        // The code the database reports for the missing table; the message names the table.
        assertEquals(1146, ps.getErrorCode());
        assertTrue(ps.getErrorMessage().contains("ps_missing"), ps.getErrorMessage());
        // A read on the missing table returns 0 and leaves the same error code.
        assertEquals(0, ps.getInt("select count(*) from ps_missing"));
        assertEquals(1146, ps.getErrorCode());
    }
}
