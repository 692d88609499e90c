/*
 * Runs stored procedures and functions over the connection of a Database object and returns their
 * OUT values in a map keyed by the caller's parameter positions. Parameters come as a CSMap of
 * CSParam entries keyed 1..n. execute turns them into JDBC call syntax, or into an anonymous
 * PL/SQL block when a BOOLEAN is involved. doCallableStatement then binds and registers the
 * parameters, and storeCallableStatement reads the OUT values back. Each call resets the shared
 * error fields and fills them on failure; the getters expose them until the next call, commit or
 * rollback.
 */
package model;

import DB.Database;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleCallableStatement;

/**
 * @file CS.java
 * @brief This file has CS (Callable Statement) class
 */
public class CS {
  private Database db;
  private Connection conn;
  /**
   * Null after a successful call; together with the two fields below, set from the SQLException by
   * doSQLException.
   */
  private Integer errorCode;
  private String errorMessage;
  private String SQLSTATE;
  private boolean showSQL = false;
  /**
   * showProcTime is set by the constructor from its show flag, as showSQL is.
   */
  private boolean showProcTime;

  /**
   * Leaves db and conn null, so setDatabase must run before any execute, commit or rollback.
   */
  public CS() {
  }

  /**
   * Constructor
   * @param db Database object
   */
  public CS(Database db) {
    this.db = db;
    this.conn = db.getConn();
  }

  /**
   * Constructor
   * @param db Database object
   * @param show boolean showSQL
   */
  public CS(Database db, boolean show) {
    this.db = db;
    this.conn = db.getConn();
    // The single flag turns on both SQL display and the timing printout of soutProcTime.
    this.showSQL = show;
    this.showProcTime = show;
  }

  /**
   * Set database object
   * @param db Database object
   */
  public void setDatabase(Database db) {
    this.db = db;
    this.conn = db.getConn();
  }

  /**
   * Get database object
   * @return Database object
   */
  public Database getDB() {
    return this.db;
  }

  /**
   * Get connection object
   * @return Connection object
   */
  public Connection getConn() {
    return this.conn;
  }

  /**
   * Get error code
   * @return Integer error code
   */
  public Integer getErrorCode() {
    return this.errorCode;
  }

  /**
   * Get error message
   * @return String error message
   */
  public String getErrorMessage() {
    return this.errorMessage;
  }

  /**
   * Return CallableStatement
   * @param sql
   * @param csmap
   * @return CallableStatement object
   * @throws SQLException
   */
  private CallableStatement doCallableStatement(String sql, CSMap csmap) throws SQLException {

    // The product name decides only how CHAR values are bound below.
    DatabaseMetaData dmd = conn.getMetaData();
    String DB_PRODUCT_NAME = dmd.getDatabaseProductName();
    int i;
    int cs_type, cs_inout;
    // Placeholders are numbered by map key, so the keys must run 1..size without gaps.
    CallableStatement cs = conn.prepareCall(sql);
    for (i = 1; i <= csmap.size(); i++) {
      CSParam csparam = (CSParam) csmap.get(i);

      cs_type = csparam.type;
      cs_inout = csparam.inout;
      // Inout 1 is OUT; every other value is treated as IN and bound.
      if (cs_inout == 1) {
        // BOOLEAN OUT values come back from the generated block as the text 'TRUE' or 'FALSE', so
        // they are registered as VARCHAR.
        if (cs_type == Types.BOOLEAN)
          cs.registerOutParameter(i, Types.VARCHAR);
        else
          cs.registerOutParameter(i, cs_type);
      }
      else {
        // A null IN value is bound as an empty string, whatever its type.
        if (csparam.val != null) {
          switch (cs_type) {
            case Types.CHAR:
              // On Oracle, CHAR values go through the driver's fixed-CHAR binding; other databases
              // get a plain string.
              if (DB_PRODUCT_NAME.equalsIgnoreCase("ORACLE"))
                ((OracleCallableStatement) cs).setFixedCHAR(i, (String) csparam.val);
              else
                cs.setString(i, (String) csparam.val);
              break;
            case Types.INTEGER:
              cs.setInt(i, (int) csparam.val);
              break;
            case Types.DOUBLE:
              cs.setDouble(i, (Double) csparam.val);
              break;
            case Types.BIGINT:
              cs.setLong(i, (long) csparam.val);
              break;
            case Types.DATE:
              cs.setDate(i, (Date) csparam.val);
              break;
            case Types.TIMESTAMP:
              cs.setTimestamp(i, (Timestamp) csparam.val);
              break;
            // VARCHAR and any other type land here, so their value must be a String.
            default:
              cs.setString(i, (String) csparam.val);
              break;
          }
        }
        else
          cs.setString(i, "");
      }
    }
    return cs;
  }

  /**
   * Store OUT parameters of CallableStatement in result map
   * @param cs CallableStatement object
   * @param csmap CSMap object
   * @param ret_map result HashMap object
   * @throws SQLException
   */
  private void storeCallableStatement(CallableStatement cs, CSMap csmap, HashMap<Integer, Object> ret_map) throws SQLException {
    String vout;
    int i;
    int cs_type, cs_inout, cs_idx;
    // Walks the caller's positions, not the placeholders. Each OUT value is stored under its
    // original key i but read from csIndex when execute moved it, e.g. a function result kept at
    // key 3 but read from placeholder 1.
    for (i = 1; i <= csmap.size(); i++) {
      CSParam csparam = (CSParam) csmap.get(i);

      cs_type = csparam.type;
      cs_inout = csparam.inout;
      cs_idx = i;
      if(csparam.csIndex != null){
          cs_idx = csparam.csIndex;
      }
      // IN entries add nothing to the result.
      if(cs_inout == 1){
          switch (cs_type) {
            case Types.INTEGER:
              ret_map.put(i, cs.getInt(cs_idx));
              break;
            case Types.DOUBLE:
              ret_map.put(i, cs.getDouble(cs_idx));
              break;
            case Types.BIGINT:
              ret_map.put(i, cs.getLong(cs_idx));
              break;
            case Types.TIMESTAMP:
              ret_map.put(i, cs.getTimestamp(cs_idx));
              break;
            case Types.DATE:
              ret_map.put(i, cs.getDate(cs_idx));
              break;
            case Types.BOOLEAN:
              // Only 'TRUE' and 'FALSE' produce an entry; any other text leaves key i absent.
              vout = cs.getString(cs_idx);
              if (vout.equals("TRUE"))
                ret_map.put(i, true);
              else if (vout.equals("FALSE"))
                ret_map.put(i, false);
              break;
            // CHAR, VARCHAR and any other type are read as strings.
            default:
              ret_map.put(i, cs.getString(cs_idx));
              break;
          }
      }
    }
  }

  /**
   * Calls a procedure with no parameters; the result holds just the success flag at key 0.
   */
  public HashMap<Integer, Object> execute(String callable) {
    return execute(callable, new CSMap<>(), true, false, true);
  }

  /**
   * Procedure call. The caller's map is emptied after copying, so it can be refilled for the next
   * call.
   */
  public HashMap<Integer, Object> execute(String callable, CSMap<Integer, CSParam> csmap) {
    return execute(callable, csmap, true, false, true);
  }

  /**
   * Same as execute, but leaves the caller's map filled.
   */
  public HashMap<Integer, Object> executeNoClear(String callable, CSMap<Integer, CSParam> csmap) {
    return execute(callable, csmap, false, false, true);
  }

  /**
   * Function call: the map's last entry is the return value and must be OUT.
   */
  public HashMap<Integer, Object> executePLSQL(String plsql) {
    return execute(plsql, new CSMap<>(), true, true, true);
  }

  public HashMap<Integer, Object> executePLSQL(String plsql, CSMap<Integer, CSParam> csmap) {
    return execute(plsql, csmap, true, true, true);
  }

  public HashMap<Integer, Object> executePLSQLNoClear(String plsql, CSMap<Integer, CSParam> csmap) {
    return execute(plsql, csmap, false, true, true);
  }

  /**
   * Same as executePLSQL, including the function handling of the last entry.
   */
  public HashMap<Integer, Object> get(String callable) {
    return execute(callable, new CSMap<>(), true, true, true);
  }

  public HashMap<Integer, Object> get(String callable, CSMap<Integer, CSParam> csmap) {
    return execute(callable, csmap, true, true, true);
  }

  public HashMap<Integer, Object> getNoClear(String callable, CSMap<Integer, CSParam> csmap) {
    return execute(callable, csmap, false, true, true);
  }

  /**
   * Return result in HashMap object
   * @param plsql
   * @param csmap
   * @param boolClr
   * @param isFunction
   * @param isCallable
   * @return HashMap object
   */
  @SuppressWarnings("unchecked")
  private HashMap<Integer, Object> execute(String plsql, CSMap<Integer, CSParam> csmap, boolean boolClr, boolean isFunction, boolean isCallable) {

    final long startMillis = System.currentTimeMillis();
    HashMap<Integer, Object> ret_map = new HashMap<Integer, Object>();
    // Key 0 is the success flag, turned false if any SQLException occurs.
    ret_map.put(0, true);
    // proc_map_cs is rebuilt into placeholder order for binding, while store_map_cs keeps the
    // caller's keys for reading results. Both are copied before the optional clear, so clearing
    // leaves them intact.
    CSMap<Integer, CSParam> proc_map_cs = new CSMap<Integer, CSParam>(csmap);
    CSMap<Integer, CSParam> store_map_cs = new CSMap<Integer, CSParam>(csmap);
    if (boolClr)
      csmap.clear();

    doResetSQLState();
    CallableStatement cs = null;

    StringBuilder SQL;
    int i, j;
    boolean isFunctionReturnTypeBoolean = false;
    // Every public overload passes true; it turns false only when a BOOLEAN parameter forces a
    // PL/SQL block.
    if (isCallable) {
      SQL = new StringBuilder();
      // Scans from the last key down and stops at the first BOOLEAN found. A boolean function
      // return is therefore flagged only when that last entry is BOOLEAN and OUT.
      for (i = proc_map_cs.size(); i >= 1; i--) {
        CSParam csparam = (CSParam) proc_map_cs.get(i);
        if (csparam.type == Types.BOOLEAN) {
          isCallable = false;
          if (isFunction) {
            if (i == proc_map_cs.size() && csparam.inout == 1)
              isFunctionReturnTypeBoolean = true;
          }
          break;
        }
      }
      if (isCallable) {
        // Builds JDBC escape syntax: three entries for a function give { ? = call name(?,?) },
        // while a procedure gets one ? per entry.
        SQL.append("{ ");
        if (isFunction) {
          SQL.append("? = ");
        }
        SQL.append("call ");
        SQL.append(plsql);
        SQL.append("(");
        j = 0;
        CSMap tmpcsmap = new CSMap<Integer, CSParam>();
        for (i = 1; i <= proc_map_cs.size(); i++) {
          // A function's last entry is its result: the first placeholder, ahead of the arguments.
          if (i == proc_map_cs.size() && isFunction) {
            ((CSParam) store_map_cs.get(i)).csIndex = 1;
            tmpcsmap.put(1, proc_map_cs.get(i));
          }
          else {
            if (j > 0)
              SQL.append(",");
            SQL.append("?");
            j++;
            // Arguments shift up by one behind the result: entry 1 goes to placeholder 2 and entry
            // 2 to placeholder 3.
            if (isFunction) {
              ((CSParam) store_map_cs.get(i)).csIndex = j + 1;
              tmpcsmap.put(j + 1, proc_map_cs.get(i));
            }
          }
        }
        SQL.append(") }");
        // Procedures keep the caller's keys, which already match placeholder order.
        if (isFunction)
          proc_map_cs = new CSMap<Integer, CSParam>(tmpcsmap);

      }
      else { //not callable
        // Placeholders are numbered in the order they appear in the block text, tracked as
        // tmpcsmap.size()+1.
        CSMap tmpcsmap = new CSMap<Integer, CSParam>();

        SQL.append("declare ");
        // A boolean result is held in vbool and passed out as text through vret.
        if (isFunctionReturnTypeBoolean) {
          SQL.append("vret varchar2(5); ");
          SQL.append("vbool boolean; ");
        }
        //params
        for (i = 1; i <= proc_map_cs.size(); i++) {
          CSParam csparam = (CSParam) proc_map_cs.get(i);
          if (i == proc_map_cs.size() && isFunctionReturnTypeBoolean) {
          }
          else {
            // Each BOOLEAN argument becomes a local vparbool<i>. An IN one is initialised from its
            // value's text, e.g. vparbool2 boolean := true; an OUT one also gets a voutbool<i>
            // text holder.
            if (csparam.type == Types.BOOLEAN) {
              SQL.append("vparbool");
              SQL.append(i);
              SQL.append(" boolean");
              if (csparam.inout == 2) {
                SQL.append(" := ");
                SQL.append(csparam.val);
              }
              SQL.append("; ");
              if (csparam.inout == 1) {
                SQL.append("voutbool");
                SQL.append(i);
                SQL.append(" varchar2(5);");
              }
            }
          }
        }
        SQL.append("begin ");
        if (isFunctionReturnTypeBoolean) {
          SQL.append("vbool := ");
        }
        else if (isFunction) {
          SQL.append("? := ");
          // The result is the block's first placeholder, so the arguments bind after it.
          CSParam tmpcsparam = (CSParam) store_map_cs.get(proc_map_cs.size());
          tmpcsparam.csIndex = 1;
          tmpcsmap.put(1, proc_map_cs.get(proc_map_cs.size()));
        }
        SQL.append(plsql);
        // Boolean arguments are passed by variable name and take no placeholder; the others get
        // the next placeholder.
        if (!proc_map_cs.isEmpty()) {
          SQL.append("(");
          j = 0;
          for (i = 1; i <= proc_map_cs.size(); i++) {
            if (i == proc_map_cs.size() && isFunction) {
            }
            else {
              CSParam csparam = (CSParam) proc_map_cs.get(i);
              if (j > 0) {
                SQL.append(",");
              }
              if (csparam.type == Types.BOOLEAN) {
                SQL.append("vparbool");
                SQL.append(i);
              }
              else {
                SQL.append("?");
                CSParam tmpcsparam = (CSParam) store_map_cs.get(i);
                tmpcsparam.csIndex = tmpcsmap.size() + 1;
                tmpcsmap.put(tmpcsparam.csIndex, csparam);
              }
              j++;
            }
          }
          SQL.append(")");
        }
        SQL.append("; ");
        // copy Boolean type pars to csmap and assign voutbool (boolean type)
        for (i = 1; i <= proc_map_cs.size(); i++) {
          CSParam csparam = (CSParam) proc_map_cs.get(i);
          if (csparam.inout == 1) {
            if (csparam.type == Types.BOOLEAN) {
              if (i == proc_map_cs.size() && isFunctionReturnTypeBoolean) {
              }
              else {
                SQL.append("if(vparbool");
                SQL.append(i);
                SQL.append(")then voutbool");
                SQL.append(i);
                SQL.append(" := 'TRUE';");
                SQL.append("else voutbool");
                SQL.append(i);
                SQL.append(" := 'FALSE'; ");
                SQL.append("end if; ");
                SQL.append("? := voutbool");
                SQL.append(i);
                SQL.append("; ");
                CSParam tmpcsparam = (CSParam) store_map_cs.get(i);
                tmpcsparam.csIndex = tmpcsmap.size() + 1;
                tmpcsmap.put(tmpcsparam.csIndex, csparam);
              }
            }
          }
        }
        // The boolean result's text goes out through the last placeholder, which is registered in
        // tmpcsmap just below to match.
        if (isFunctionReturnTypeBoolean) {
          SQL.append("if(vbool)then vret := 'TRUE'; ");
          SQL.append("else vret := 'FALSE'; ");
          SQL.append("end if; ");
          SQL.append("? := vret; ");
        }
        SQL.append("end;");
        if (isFunctionReturnTypeBoolean) {
          CSParam tmpcsparam = (CSParam) store_map_cs.get(proc_map_cs.size());
          tmpcsparam.csIndex = tmpcsmap.size() + 1;
          tmpcsmap.put(tmpcsparam.csIndex, proc_map_cs.get(proc_map_cs.size()));
        }
        // Example: a procedure with key 1 VARCHAR IN and key 2 BOOLEAN OUT yields begin
        // p(?,vparbool2); ... ? := voutbool2; end;, with key 1 on placeholder 1 and key 2 on
        // placeholder 2.
        proc_map_cs = new CSMap<Integer, CSParam>(tmpcsmap);
      }
      plsql = SQL.toString();
    }
    try {
      cs = doCallableStatement(plsql, proc_map_cs);

      cs.execute();
      // Results are read under the caller's keys via store_map_cs, using the csIndex values set
      // above.
      storeCallableStatement(cs, store_map_cs, ret_map);

    } catch (SQLException ex) {
      ret_map.put(0, false);
      doSQLException(ex);
    } finally {
      // The statement is closed on success and failure alike; the connection stays open for
      // further calls and for commit or rollback.
      doClose(cs);
    }
    soutCSProcTime(startMillis);
    return ret_map;
  }

  /**
   * Handle with SQLException
   * @param ex
   */
  private void doSQLException(SQLException ex) {
    errorCode = ex.getErrorCode();
    errorMessage = ex.getMessage();
    SQLSTATE = ex.getSQLState();
    // Every error except code 54 is logged at SEVERE; code 54 is only recorded.
    if (errorCode != null && errorCode != 54) {
        Logger.getLogger(CS.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Reset errorCode, errorMessage, SQLSTATE
   */
  private void doResetSQLState() {
    errorCode = null;
    errorMessage = null;
    SQLSTATE = null;
  }

  /**
   * Close CallableStatement
   * @param cs
   */
  private void doClose(CallableStatement cs) {
    // A failure to close is logged and not rethrown, so it does not replace the call's result.
    if (cs != null) {
      try {
        cs.close();
      } catch (Exception ex1) {
        Logger.getLogger(CS.class.getName()).log(Level.SEVERE, null, ex1);
      }
    }
  }

  // print processing time
  private void soutCSProcTime(long startMillis) {
    soutProcTime("CS", "", startMillis);
  }

  // print processing time
  private void soutProcTime(String executeClass, String executeMode, long startMillis) {
    // Prints only when the constructor's show flag was true; the label comes out as CS.E because
    // the mode is empty.
    if (showProcTime) {
      System.out.println("[" + System.currentTimeMillis()
        + "-" + executeClass + ".E" + executeMode + "] processing time is "
        + (System.currentTimeMillis() - startMillis) + "msecs");
    }
  }

  /**
   * Rollback
   */
  public void rollback(){
    // Clears the error from any earlier call, so the getters describe only this rollback.
    doResetSQLState();
    try {
      // A failure is recorded in the error fields, as for execute.
      this.conn.rollback();
    } catch (SQLException ex) {
        doSQLException(ex);
    }
  }

  /**
   * Commit
   */
  public void commit(){
    // Same reset as in rollback, so the getters reflect only this commit.
    doResetSQLState();
    try {
      // A failure is recorded in the error fields, as for execute.
      this.conn.commit();
    } catch (SQLException ex) {
        doSQLException(ex);
    }
  }
}
