package model;

/**
 * PSColumn class
 */
public class PSColumn {
  public Object val;
  /**
   * Holds a type name string, such as STRING or FCHAR, set by PSMap.
   */
  public Object type;

  /**
   * Constructor of PSColumn class
   * @param colval Object, PreparedStatement column value
   * @param coltype Object, PreparedStatement column type
   */
  public PSColumn(Object colval, Object coltype) {
    this.val = colval;
    this.type = coltype;
  }
}
