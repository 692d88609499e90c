/*
 * Paints each table cell as a bold, opaque label whose colours depend on the cell text. Text
 * containing "ERR" gets white on red, text containing "INFO" gets black on green, and any other
 * text is black on white, or on green when the row is selected. One label instance is restyled and
 * returned for every cell. The colour and label fields are only stored and returned through their
 * accessors.
 */
package plugin;

import controller.Main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Table Renderer แบบสี
 */
public class ColorRenderer extends JLabel implements TableCellRenderer {

    Border unselectedBorder = null;
    Border selectedBorder = null;
    boolean isBordered = true;
    Color BACK_COLOR = Color.RED;
    Color FORE_COLOR = Color.WHITE;
    Color TOTAL = new Color(0, 192, 192);
    Font font = new Font("SansSerif", Font.BOLD, 14);
    String label = "ERROR";

    public ColorRenderer() {
        // A JLabel paints its background only when opaque, so without this the colours set per
        // cell would not show.
        setOpaque(true);
        setFont(font);
    }

    public ColorRenderer(boolean isBordered) {
        this.isBordered = isBordered;
        setOpaque(true);
        setFont(font);
    }

    @Override
    public java.awt.Component getTableCellRendererComponent(JTable table, Object value,
                                                            boolean isSelected, boolean hasFocus, int row, int column) {
        // ERR is tested first, so a value containing both "ERR" and "INFO" shows red; both matches
        // are case-sensitive, so "error" falls to the default colours.
        if ((value != null) && value.toString().contains("ERR")) {
            setBackground(java.awt.Color.RED);
            setForeground(java.awt.Color.WHITE);
        } else if ((value != null) && value.toString().contains("INFO")) {
            setBackground(java.awt.Color.GREEN);
            setForeground(java.awt.Color.BLACK);
        } else {
            if (!isSelected) {
                setBackground(java.awt.Color.WHITE);
            } else {
                setBackground(java.awt.Color.GREEN);
            }
            setForeground(Color.BLACK);
        }
        setText(Main.trim(value));
        // The same component is returned for every cell, so each branch must set both background
        // and foreground to undo the previous cell's colours.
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
