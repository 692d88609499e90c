/*
 * Checks ColorRenderer and ColorRendererV1 as renderers of a one-column JTable. table builds the
 * model and installs the renderer. cell selects or clears the row, asks the table to prepare the
 * renderer, and reports background, foreground and text, with colors turned into words by name.
 * The first test shows a frame and samples screen pixels with Robot, so it needs a display. The
 * second test uses prepareRenderer alone to check markers, selection, null cells and V1's total
 * row.
 */
package plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.junit.jupiter.api.Test;

class ColorRendererTest {

    private static JTable table(TableCellRenderer renderer, Object... cells) {
        // Each vararg becomes one single-cell row; a null cell is allowed.
        Object[][] rows = new Object[cells.length][];
        for (int i = 0; i < cells.length; i++) {
            rows[i] = new Object[] {cells[i]};
        }
        JTable t = new JTable(new DefaultTableModel(rows, new Object[] {"Message"}));
        t.getColumnModel().getColumn(0).setCellRenderer(renderer);
        return t;
    }

    /** Background, foreground and text of a cell as the table paints it, with the row selected or not. */
    private static String cell(JTable t, int row, boolean selected) {
        // The selection is set before prepareRenderer, which passes the selection state on to the
        // renderer.
        if (selected) {
            t.setRowSelectionInterval(row, row);
        } else {
            t.clearSelection();
        }
        JLabel l = (JLabel) t.prepareRenderer(t.getCellRenderer(row, 0), row, 0);
        return name(l.getBackground()) + "/" + name(l.getForeground()) + "/" + l.getText();
    }

    private static String name(Color c) {
        // Colors outside this list print through toString, so a failing assertion shows the actual
        // color.
        return c.equals(Color.RED) ? "red" : c.equals(Color.GREEN) ? "green" : c.equals(Color.WHITE) ? "white"
                : c.equals(Color.BLACK) ? "black" : c.equals(new Color(0, 192, 192)) ? "total" : c.toString();
    }

    @Test
    void colorRendererShowsErrRedAndInfoGreenInATable() throws Exception {
        JTable t = table(new ColorRenderer(), " ERR no truck ", " INFO gate in ", "done ");
        JFrame f = new JFrame("ColorRenderer");
        // Builds and shows the frame on the event thread, and waits until that is done.
        SwingUtilities.invokeAndWait(() -> {
            f.add(new JScrollPane(t));
            f.setSize(400, 200);
            f.setVisible(true);
        });
        Robot robot = new Robot();
        // Waiting for idle and a pause let painting finish before any pixel is read.
        robot.waitForIdle();
        robot.delay(500);
        Point at = t.getLocationOnScreen();
        Color[] painted = new Color[3];
        for (int row = 0; row < 3; row++) {
            Rectangle r = t.getCellRect(row, 0, false);
            // Samples 10 pixels in from the right edge at mid-height, clear of the left-aligned
            // text.
            painted[row] = robot.getPixelColor(at.x + r.x + r.width - 10, at.y + r.y + r.height / 2);
        }
        SwingUtilities.invokeAndWait(f::dispose);
        assertEquals("red green white", name(painted[0]) + " " + name(painted[1]) + " " + name(painted[2]));
        // The label text is trimmed of the spaces in the cell value.
        assertEquals("red/white/ERR no truck", cell(t, 0, false));
        assertEquals("green/black/INFO gate in", cell(t, 1, false));
        assertEquals("white/black/done", cell(t, 2, false));
    }

    @Test
    void selectionMarkersAndTheTotalRow() {
        JTable t = table(new ColorRenderer(), "INFO after ERR", "ERROR", "info", null);
        // ERR anywhere in the text outweighs INFO, giving red.
        assertEquals("red/white/INFO after ERR", cell(t, 0, false));
        // Selection does not override the marker colors; ERROR contains ERR.
        assertEquals("red/white/ERROR", cell(t, 1, true));
        // Lower-case info is still green, so the INFO match ignores case.
        assertEquals("green/black/info", cell(t, 2, true));
        assertEquals("white/black/", cell(t, 3, false));

        // true turns total-row coloring on; setUseTotal(false) below turns it off again.
        ColorRendererV1 v1 = new ColorRendererV1(true);
        t = table(v1, "a", "b", " total ", "d", null);
        assertEquals("white/black/a", cell(t, 0, true));
        assertEquals("white/black/", cell(t, 4, false));
        // Unlike ColorRenderer, V1 keeps the spaces around the text.
        assertEquals("total/black/ total ", cell(t, 2, false));
        assertEquals(JLabel.CENTER, v1.getHorizontalAlignment());
        v1.setUseTotal(false);
        assertEquals("white/black/ total ", cell(t, 2, false));
    }
}
