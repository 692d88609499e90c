package model;

/**
 * CSParam class
 */
public class CSParam {
  int inout;
  Object val;
  int type;
  /**
   * Set for generated PL/SQL blocks and for function calls, whose result is the first
   * placeholder. CS then reads the OUT value from this position instead of the map key.
   */
  Integer csIndex;

  /**
   * Constructor of CSParam class
   * @param paraminout int, IN or OUT
   * @param paramtype int, data type
   */
  public CSParam(int paraminout, int paramtype){
    inout = paraminout;
    type = paramtype;
    // OUT parameters never bind val.
    val = "";
  }

  /**
   * Constructor of CSParam class
   * @param paraminout int, IN or OUT
   * @param paramtype int, data type
   * @param paramvalue Object, value
   */
  public CSParam(int paraminout, int paramtype, Object paramvalue){
    inout = paraminout;
    type = paramtype;
    val = paramvalue;
  }
}
