/*
 * Declares how a cell reports and changes its span and visibility, and how groups of cells are
 * combined or split; ROW and COLUMN are fixed at 0 and 1.
 */
package plugin.table;

public interface CellSpan {
  public static final int ROW = 0;
  public static final int COLUMN = 1;
  public int[] getSpan(int row, int column);
  public void setSpan(int[] span, int row, int column);
  public boolean isVisible(int row, int column);
  public void combine(int rows[], int columns[]);
  public void split(int row, int column);
}
