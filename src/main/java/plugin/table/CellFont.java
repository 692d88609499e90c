/*
 * Declares reading and setting a cell's font, for one cell or for sets of rows and columns.
 */
package plugin.table;

import java.awt.Font;

public interface CellFont{
  public Font getFont(int row, int column);
  public void setFont(Font font, int row, int column);
  public void setFont(Font font, int[] rows, int[] columns);
}
