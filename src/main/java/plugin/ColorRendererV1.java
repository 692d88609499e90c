/*
 * Renders every table cell as a centred, bold, opaque label with black text. When useTotal is on,
 * row index 2 gets the TOTAL background and every other row is white; selection and focus do not
 * change the colours. A null value renders as empty text. The colour and label fields are only
 * stored and returned through their accessors.
 */
package plugin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class ColorRendererV1 extends JLabel implements TableCellRenderer {

    Border unselectedBorder = null;
    Border selectedBorder = null;
    boolean isBordered = true;
    Color BACK_COLOR = Color.RED;
    Color FORE_COLOR = Color.WHITE;
    /**
     * Teal background used for the highlighted row.
     */
    Color TOTAL = new Color(0, 192, 192);
    Font font = new Font("SansSerif", Font.BOLD, 14);
    String label = "ERROR";
    boolean useTotal=true;

    /**
     * Unlike ColorRenderer, the font is not set here but on every render call.
     */
    public ColorRendererV1(boolean isBordered) {
        this.isBordered = isBordered;
        setOpaque(true);
    }

    public void setUseTotal(boolean useTotal) {
        this.useTotal = useTotal;
    }

    @Override
    public java.awt.Component getTableCellRendererComponent(JTable table, Object value,
                                                            boolean isSelected, boolean hasFocus, int row, int column) {

        setFont(font);
        // Row is the view index counted from zero, so index 2 is the third visible row; with
        // setUseTotal(false) that row is white like the rest.
        if (row == 2 && useTotal) {
            setBackground(TOTAL);
            setForeground(java.awt.Color.BLACK);
        } else {
            setBackground(java.awt.Color.WHITE);
            setForeground(Color.BLACK);
        }
        // A null cell value shows as empty text.
        setText(value == null ? "" : value.toString());
        // Set on each call because this one label is reused for every cell.
        setHorizontalAlignment(JLabel.CENTER);
        return this;
    }

    public Color getBACK_COLOR() {
        return BACK_COLOR;
    }

    public void setBACK_COLOR(Color BACK_COLOR) {
        this.BACK_COLOR = BACK_COLOR;
    }

    public Color getFORE_COLOR() {
        return FORE_COLOR;
    }

    public void setFORE_COLOR(Color FORE_COLOR) {
        this.FORE_COLOR = FORE_COLOR;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
