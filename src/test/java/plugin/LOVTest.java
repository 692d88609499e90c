/*
 * Tests the LOV dialog on a lov_pick table that fillTable creates once for the class on the
 * Database from StandIn.connect, and that dropTable removes. pick registers a handler through
 * OnScreen.answer that runs the user's actions for this dialog, runs the show call on the Swing
 * thread, waits with OnScreen.done, and then requires the dialog to be hidden. After each pick the
 * tests read the three text fields, Main.TEMP, TEMP2 and TEMP3, and the selected maps, so they
 * cover filtering, how a row is picked, null cells, alias columns and custom labels.
 */
package plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static testutil.OnScreen.key;

import DB.Database;
import controller.Main;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testutil.OnScreen;
import testutil.StandIn;

/** LOV against the database stand-in, on a table this test makes and fills. */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class LOVTest {

    /**
     * Ordered by code, so AB01, ab02 and CD03 are rows 0, 1 and 2 in the checks below.
     */
    static final String SQL = "select code, name, description, qty from lov_pick order by code";
    static Database db;
    /**
     * Each field starts with a keep value, so a test can tell whether a pick wrote to it.
     */
    final JTextField f1 = new JTextField("keep1"), f2 = new JTextField("keep2"), f3 = new JTextField("keep3");

    @BeforeAll
    static void fillTable() throws Exception {
        db = StandIn.connect();
        StandIn.sql(db, "drop table if exists lov_pick");
        StandIn.sql(db, "create table lov_pick (code varchar(10), name varchar(30), description varchar(30), qty int)");
        // The spaces and nulls feed the checks below: fields come back trimmed, Main.TEMP
        // untrimmed, and a null cell shows as '0' or ' '.
        Object[][] rows = {{" AB01 ", "Alpha Berth ", " ETA_DATE ", 5}, {"ab02", "Beta", "second", null},
            {"CD03", "Gamma", null, 7}};
        for (Object[] row : rows) {
            StandIn.sql(db, "insert into lov_pick values (?, ?, ?, ?)", row);
        }
        db.commitDB();
    }

    @AfterAll
    static void dropTable() throws Exception {
        StandIn.sql(db, "drop table lov_pick");
        db.close();
    }

    /** Shows the dialog as a caller does on the Swing thread; the user acts from another thread. */
    static void pick(LOV lov, Runnable show, Consumer<LOV> user) throws Exception {
        var answered = OnScreen.answer(w -> w == lov, w -> user.accept(lov));
        SwingUtilities.invokeAndWait(show);
        OnScreen.done(answered);
        assertFalse(lov.isShowing());
    }

    static void type(LOV lov, String text) {
        lov.getSearchField().setText(text);
        // setText alone sends no key event; the VK_A keystroke after it is what the tests expect
        // to refilter the rows on the new text.
        key(lov.getSearchField(), KeyEvent.VK_A);
    }

    static void doubleClick(JTable t, int row) {
        Rectangle r = t.getCellRect(row, 0, false);
        // Two press, release and click sequences with click counts 1 and 2, five pixels inside the
        // cell, so the table sees a double-click on that row.
        for (int n = 1; n <= 2; n++) {
            long now = System.currentTimeMillis();
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + 5, n, false, MouseEvent.BUTTON1));
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, now, 0, r.x + 5, r.y + 5, n, false, MouseEvent.BUTTON1));
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, now, 0, r.x + 5, r.y + 5, n, false, MouseEvent.BUTTON1));
        }
    }

    String fields() {
        return f1.getText() + "|" + f2.getText() + "|" + f3.getText();
    }

    @Test
    void showLovFiltersAndEnterPicksTheRowIntoTheFields() throws Exception {
        LOV lov = new LOV(null, true);
        pick(lov, () -> lov.showLov(db, SQL, f1, f2, f3), l -> {
            assertEquals(3, l.getTable().getRowCount());
            // 'aB' matches AB01 and ab02 ignoring case, leaving two rows.
            type(l, "aB");
            assertEquals(2, l.getTable().getRowCount());
            key(l.getSearchField(), KeyEvent.VK_ENTER);
        });
        // The fields get trimmed values, while Main.TEMP keeps the cell text exactly. The maps key
        // the row by column label or by 1-based column number, with QTY as the text 5.
        assertEquals("AB01|Alpha Berth|ETA_DATE", fields());
        assertEquals(" AB01 |Alpha Berth | ETA_DATE ", Main.TEMP + "|" + Main.TEMP2 + "|" + Main.TEMP3);
        assertEquals(Map.of("CODE", " AB01 ", "NAME", "Alpha Berth ", "DESCRIPTION", " ETA_DATE ", "QTY", "5"), lov.getSelectedMap());
        assertEquals(Map.of(1, " AB01 ", 2, "Alpha Berth ", 3, " ETA_DATE ", 4, "5"), lov.getSelectedIMap());
    }

    @Test
    void escapeDoubleClickTableEnterAndBadPattern() throws Exception {
        LOV lov = new LOV(null, true);
        // Escape closes without a pick and leaves the fields
        pick(lov, () -> lov.showLov(db, SQL, f1, f2, f3), l -> key(l.getSearchField(), KeyEvent.VK_ESCAPE));
        assertEquals("keep1|keep2|keep3", fields());
        // Escape also leaves Main.TEMP, TEMP2 and TEMP3 empty.
        assertEquals("||", Main.TEMP + "|" + Main.TEMP2 + "|" + Main.TEMP3);

        // a double-click picks the row clicked; a null number cell is "0", a null text cell " "
        pick(lov, () -> lov.showLov(db, "select code, name, qty from lov_pick order by code", f1, f2, f3),
                l -> doubleClick(l.getTable(), 1));
        // Row 1 is ab02, whose null qty shows as 0 in the third field.
        assertEquals("ab02|Beta|0", fields());
        pick(lov, () -> lov.showLov(db, SQL, f1, f2, f3), l -> doubleClick(l.getTable(), 2));
        assertEquals("CD03|Gamma|", fields());
        // Row 2's null description is ' ' in the table, so the field trims it to empty while
        // Main.TEMP3 keeps the space.
        assertEquals(" ", Main.TEMP3);

        // Down from the search field moves to the next row; Enter in the table picks it. A bad
        // pattern keeps the filter before it.
        pick(lov, () -> lov.showLov(db, SQL, null, f2, null), l -> {
            type(l, "b");
            type(l, "b[");
            // 'b' matches AB01 and ab02 (AB01 also through 'Alpha Berth'). 'b[' is not a valid
            // pattern, so those two rows stay.
            assertEquals(2, l.getTable().getRowCount());
            key(l.getSearchField(), KeyEvent.VK_DOWN);
            key(l.getTable(), KeyEvent.VK_ENTER);
        });
        // f1 and f3 were passed as null, so they keep CD03 and the empty text from the last pick,
        // and only f2 takes ab02's Beta.
        assertEquals("CD03|Beta|", fields());
        // a null date in the first column clears its field; the others still fill
        pick(lov, () -> lov.showLov(db, "select cast(null as date) d, name, code from lov_pick order by code", f1, f2, f3),
                l -> doubleClick(l.getTable(), 0));
        // The null date clears f1, and the fields after it still get the trimmed name and code.
        assertEquals("|Alpha Berth|AB01", fields());
    }

    @Test
    void initQueryMemListsMapsByAliasColumns() throws Exception {
        LOV lov = new LOV(null, true);
        // The TreeMap keeps the keys in bracket order, and the test expects columns in that order
        // with the alias values as headers.
        TreeMap<String, String> alias = new TreeMap<>(Map.of("[1]CODE", "Code", "[2]NAME", "Name", "[3]NOTE", "Note"));
        TreeMap<String, HashMap> rows = new TreeMap<>();
        rows.put("k1", new HashMap<>(Map.of("CODE", "M1", "NAME", "Mem one")));
        rows.put("k2", new HashMap<>(Map.of("CODE", "M2", "NAME", "Mem two", "NOTE", "late")));
        lov.initQueryMem(rows, alias);
        pick(lov, () -> lov.setVisible(true), l -> {
            JTable t = l.getTable();
            assertEquals("Code Name Note", t.getColumnName(0) + " " + t.getColumnName(1) + " " + t.getColumnName(2));
            // k1 has no NOTE, and its cell holds the text 'null'.
            assertEquals("null", t.getValueAt(0, 2));
            // 'TWO' matches 'Mem two' ignoring case, so Enter picks k2.
            type(l, "TWO");
            key(l.getSearchField(), KeyEvent.VK_ENTER);
        });
        assertEquals("M2|Mem two|late", Main.TEMP + "|" + Main.TEMP2 + "|" + Main.TEMP3);
        // The selected map is keyed by the alias headers, not by the row maps' own keys.
        assertEquals(Map.of("Code", "M2", "Name", "Mem two", "Note", "late"), lov.getSelectedMap());
    }

    @Test
    void queryOnMainSettingsNeedsOracleAndCustomRowsLabelVesselAudit() throws Exception {
        // showLov(sql, ...) and initQueryCustom open an Oracle URL from Main's settings; the
        // stand-in does not speak it, so the list stays empty and the fields stay.
        LOV lov = new LOV(null, true);
        StandIn.settings();
        pick(lov, () -> lov.showLov(SQL, f1, f2, f3), l -> {
            assertEquals(0, l.getTable().getRowCount());
            key(l.getSearchField(), KeyEvent.VK_ESCAPE);
        });
        assertEquals("keep1|keep2|keep3", fields());
        StandIn.settings();
        lov.initQueryCustom(SQL, "VESSEL_AUDIT");
        // initQueryCustom leaves the table with no columns at all.
        assertEquals(0, lov.getTable().getColumnCount());
        StandIn.settings();

        // the rows initQueryCustom would list: DESCRIPTION codes become labels for VESSEL_AUDIT only
        try (Statement st = db.getConn().createStatement(); ResultSet rs = st.executeQuery(SQL)) {
            // The same query is run directly on the test connection, and its rows are handed to
            // resultSetToTableListCustom as initQueryCustom would list them.
            lov.resultSetToTableListCustom(rs, "VESSEL_AUDIT");
        }
        JTable t = lov.getTable();
        // ' ETA_DATE ' becomes a label, while ab02's 'second' and CD03's null both show as ' '.
        assertEquals(Arrays.asList("Estimate arrival time", " ", " "),
                Arrays.asList(t.getValueAt(0, 2), t.getValueAt(1, 2), t.getValueAt(2, 2)));
        // Other columns are copied untrimmed.
        assertEquals(" AB01 ", t.getValueAt(0, 0));
        assertEquals("0", t.getValueAt(1, 3), "a null number");
    }
}
