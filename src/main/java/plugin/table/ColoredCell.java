/*
 * Declares reading and setting a cell's foreground and background colors; each color has one
 * setter for a single cell and another for arrays of rows and columns.
 */
package plugin.table;

import java.awt.Color;

public interface ColoredCell {

  public Color getForeground(int row, int column);

  public void setForeground(Color c, int row, int column);

  public void setForeground(Color c, int[] rows, int[] columns);

  public Color getBackground(int row, int column);

  public void setBackground(Color c, int row, int column);

  public void setBackground(Color c, int[] rows, int[] columns);

}
