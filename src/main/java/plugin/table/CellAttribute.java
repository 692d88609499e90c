/*
 * Declares how a cell grid grows by a column or a row and how its size is read and set.
 */
package plugin.table;

import java.awt.Dimension;

public interface CellAttribute {
  public void addColumn();
  public void addRow();
  public void insertRow(int row);
  public Dimension getSize();
  public void setSize(Dimension d);
}
