/*
 * Wraps gate operations in database calls. It runs stored procedures in the cbsgate package for
 * truck in/out, for gate-in and gate-out of receiving and delivery jobs, and for their undo. It
 * also looks up device lists, code descriptions, RFID log rows and the database clock. Every JDBC
 * method uses the one Connection taken from the Database given to the constructor or to
 * setDatabase, so the no-argument constructor must be followed by setDatabase before any query.
 * Most queries hold their handles in the shared fields stm, rs and proc and fall back to
 * closeRSandST on error, while a few lookups go through the MODEL helper instead. Errors are
 * logged rather than thrown, and each method then returns a default value.
 */
package model;

import DB.Database;

import controller.Main;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CBSGATE {

    /**
     * Statement, result set and callable statement of the query in progress. They are instance
     * fields so closeRSandST can close whatever an interrupted query left open. One instance
     * should therefore run one query at a time, or one call may close another call's handles.
     */
    private Statement stm;
    private ResultSet rs;
    private Connection conn;
    private CallableStatement proc;
    /**
     * Outputs of the last pickBestDeliveryEmpty call (its OUT parameters 1, 5 and 6). The other
     * procedure wrappers return their results in an array and leave these fields untouched.
     */
    private String status;
    private String message;
    private int item_key;
    /**
     * Helper built on the same Database. isTruckBBG and the last three methods delegate their
     * queries to it.
     */
    private MODEL MODEL;
    /**
     * Starts true, so each method that checks it prints its SQL text to standard output until
     * setDebug(false) is called.
     */
    private boolean debug = true;

    /**
     * Builds MODEL and then takes the connection from the same Database, so both work against one
     * source.
     */
    public CBSGATE(Database db) {
        MODEL = new MODEL(db);
        conn = db.getConn();
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Passes the flag on to MODEL too, so its queries print or stay quiet along with this class.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
        if (MODEL != null) {
            MODEL.setDebug(debug);
        }
    }

    /**
     * Leaves conn null. setDatabase must run before any method here that uses conn, otherwise the
     * first prepareCall, prepareStatement or createStatement throws NullPointerException, which
     * the SQLException handlers do not catch.
     */
    public CBSGATE() {
        MODEL = new MODEL();
    }

    public void setDatabase(Database db) {
        conn = db.getConn();
        MODEL.setDatabase(db);
    }

    /**
     * Closes the shared result set, statement and callable statement in that order, each in its
     * own try so a failing close still lets the rest run. Handles that are already closed are
     * closed again with no effect, as JDBC defines. The fields are not reset to null.
     */
    private void closeRSandST() {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            if (stm != null) {
                stm.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            if (proc != null) {
                proc.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public int getItem_key() {
        return item_key;
    }

    public void setItem_key(int item_key) {
        this.item_key = item_key;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    // Null character columns become " ", null numeric columns become "0", other nulls are left out.
    public ArrayList<HashMap> resultSetToArrayList(ResultSet rs) throws SQLException {
        // Reads the result set to its end and builds one HashMap per row, keyed by the upper-cased
        // column name, so callers look up keys such as GATE_NO in upper case. Values come from
        // getString, so numbers arrive as text, and an empty result gives an empty list. Example:
        // a null INTEGER column named qty yields QTY mapped to "0", while a null DATE column has
        // no key and get returns null.
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        ArrayList list = new ArrayList();
        while (rs.next()) {
            HashMap row = new HashMap(columns);
            // JDBC column indexes start at 1, hence the bounds 1 to columns inclusive.
            for (int i = 1; i <= columns; ++i) {
                Object colname = md.getColumnName(i).toUpperCase();
                Object isi = rs.getString(i);
                if (isi != null) {
                    row.put(colname, isi);
                } else {
                    if (md.getColumnType(i) == java.sql.Types.CHAR || md.getColumnType(i) == java.sql.Types.VARCHAR || md.getColumnType(i) == java.sql.Types.LONGNVARCHAR) {
                        row.put(colname, " ");
                    } else {
                        if (md.getColumnType(i) == java.sql.Types.NUMERIC || md.getColumnType(i) == java.sql.Types.INTEGER || md.getColumnType(i) == java.sql.Types.BIGINT) {
                            row.put(colname, "0");
                        }
                    }
                }
            }
            list.add(row);
        }
        return list;
    }

    /**
     * Applies the same conversion as resultSetToArrayList, step for step, but returns a raw list.
     */
    public ArrayList resultSetToArrayListOld(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        ArrayList list = new ArrayList();
        while (rs.next()) {
            HashMap row = new HashMap(columns);
            for (int i = 1; i <= columns; ++i) {
                Object colname = md.getColumnName(i).toUpperCase();
                Object isi = rs.getString(i);
                if (isi != null) {
                    row.put(colname, isi);
                } else {
                    if (md.getColumnType(i) == java.sql.Types.CHAR || md.getColumnType(i) == java.sql.Types.VARCHAR || md.getColumnType(i) == java.sql.Types.LONGNVARCHAR) {
                        row.put(colname, " ");
                    } else {
                        if (md.getColumnType(i) == java.sql.Types.NUMERIC || md.getColumnType(i) == java.sql.Types.INTEGER || md.getColumnType(i) == java.sql.Types.BIGINT) {
                            row.put(colname, "0");
                        }
                    }
                }
            }
            list.add(row);
        }
        return list;
    }

    /**
     * Calls cbsgate.pickBestDeliveryEmpty. OUT 1 is the status; IN 2 to 4 are the item key, the
     * batch number and the logged-in Main.USERNAME; OUT 5 is the message and OUT 6 the picked item
     * key. Results land in the status, message and item_key fields, and only the status is
     * returned.
     */
    public String pickBestDeliveryEmpty(String item_key, String BAT_NO) {
        // Reset first so that a failed call leaves item_key 0 and status "0" instead of an earlier
        // call's values. The message field is not reset, so after a failure it still holds the
        // previous text.
        this.item_key = 0;
        status = "0";
        String SQL = "{call cbsgate.pickBestDeliveryEmpty(?,?,?,?,?,?) }";
        if (debug) {
            // Printed before prepareCall, so the SQL text appears even when the call then fails.
            System.out.println(SQL);
        }
        try {
            proc = conn.prepareCall(SQL);
            proc.registerOutParameter(1, java.sql.Types.VARCHAR);
            proc.setString(2, item_key);
            proc.setString(3, BAT_NO);
            proc.setString(4, Main.USERNAME);
            proc.registerOutParameter(5, java.sql.Types.VARCHAR);
            proc.registerOutParameter(6, java.sql.Types.INTEGER);
            proc.execute();
            status = proc.getString(1);
            message = proc.getString(5);
            // getInt gives 0 when the OUT value is SQL NULL.
            this.item_key = proc.getInt(6);
            proc.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            // proc may still be open if execute or a getter threw. closeRSandST closes it along
            // with any leftover rs and stm.
            closeRSandST();
        }
        return status;
    }

    /**
     * Runs cbsgate.gateInRecevingJob with item key, gate sequence and user as IN 2 to 4, and
     * returns {status from OUT 1, message from OUT 5}. The array starts as {"0", ""}, so a call
     * that throws before its outputs are read returns that pair. An OUT value of SQL NULL comes
     * back as null.
     */
    public String[] gateInRecevingJob(int item_key, String GATESEQ, String username) {
        String stat[] = new String[2];
        stat[0] = "0";
        stat[1] = "";
        String SQL = "{call cbsgate.gateInRecevingJob(?,?,?,?,?) }";
        if (debug) {
            System.out.println(SQL);
        }
        // A local statement rather than proc, so this call's cleanup does not touch the shared
        // handle fields.
        CallableStatement call = null;
        try {
            call = conn.prepareCall(SQL);
            call.registerOutParameter(1, java.sql.Types.VARCHAR);
            call.setInt(2, item_key);
            call.setString(3, GATESEQ);
            call.setString(4, username);
            call.registerOutParameter(5, java.sql.Types.VARCHAR);
            call.execute();
            stat[0] = call.getString(1);
            stat[1] = call.getString(5);
            call.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            // Closing is tried again after a failure so the statement is not left open. A second
            // failure is only logged.
            try {
                if (call != null) {
                    call.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        return stat;
    }

    /**
     * Mirrors gateInRecevingJob for the undo procedure, with the same parameters, the same
     * {status, message} result and the same defaults.
     */
    public String[] UndoGateRecevingJob(int item_key, String GATESEQ, String username) {
        String stat[] = new String[2];
        stat[0] = "0";
        stat[1] = "";
        String SQL = "{call cbsgate.undogateInRecevingJob (?,?,?,?,?)}";
        if (debug) {
            System.out.println(SQL);
        }
        CallableStatement call = null;
        try {
            call = conn.prepareCall(SQL);
            call.registerOutParameter(1, java.sql.Types.VARCHAR);
            call.setInt(2, item_key);
            call.setString(3, GATESEQ);
            call.setString(4, username);
            call.registerOutParameter(5, java.sql.Types.VARCHAR);
            call.execute();
            stat[0] = call.getString(1);
            stat[1] = call.getString(5);
            call.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if (call != null) {
                    call.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        return stat;
    }

    /**
     * The delivery-side undo also takes the gate number. The gate number is bound to IN 4 and the
     * username to IN 5, the reverse of this method's own parameter order, and the message comes
     * from OUT 6.
     */
    public String[] UndoGateDeliveryJob(int item_key, String GATESEQ, String username, String gate_no) {
        String stat[] = new String[2];
        stat[0] = "0";
        stat[1] = "";
        String SQL = "{call cbsgate.undogateInDeliveryJob (?,?,?,?,?,?)}";
        if (debug) {
            System.out.println(SQL);
        }
        CallableStatement call = null;
        try {
            call = conn.prepareCall(SQL);
            call.registerOutParameter(1, java.sql.Types.VARCHAR);
            call.setInt(2, item_key);
            call.setString(3, GATESEQ);
            call.setString(4, gate_no);
            call.setString(5, username);
            call.registerOutParameter(6, java.sql.Types.VARCHAR);
            call.execute();
            stat[0] = call.getString(1);
            stat[1] = call.getString(6);
            call.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if (call != null) {
                    call.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        return stat;
    }

    /**
     * Delivery counterpart of gateInRecevingJob. It takes the same five parameters and returns the
     * same {status, message} result with defaults "0" and "".
     */
    public String[] gateInDeliveryJob(int item_key, String GATESEQ, String username) {
        String stat[] = new String[2];
        CallableStatement call = null;
        stat[0] = "0";
        stat[1] = "";
        String SQL = "{call cbsgate.gateInDeliveryJob(?,?,?,?,?) }";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            call = conn.prepareCall(SQL);
            call.registerOutParameter(1, java.sql.Types.VARCHAR);
            call.setInt(2, item_key);
            call.setString(3, GATESEQ);
            call.setString(4, username);
            call.registerOutParameter(5, java.sql.Types.VARCHAR);
            call.execute();
            stat[0] = call.getString(1);
            stat[1] = call.getString(5);
            call.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            if (call != null) {
                try {
                    call.close();
                } catch (SQLException ex1) {
                    Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex1);
                }
            }
        }
        return stat;
    }

    /**
     * Calls cbsgate.gateOutReceiving with item key, gate sequence, gate number and user as IN 2 to
     * 5, in the same order as the arguments, and reads the message from OUT 6.
     */
    public String[] gateOutReceving(int item_key, String GATESEQ, String gate_no, String username) {
        String stat[] = new String[2];
        CallableStatement call = null;
        stat[0] = "0";
        stat[1] = "";
        String SQL = "{call cbsgate.gateOutReceiving(?,?,?,?,?,?) }";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            call = conn.prepareCall(SQL);
            call.registerOutParameter(1, java.sql.Types.VARCHAR);
            call.setInt(2, item_key);
            call.setString(3, GATESEQ);
            call.setString(4, gate_no);
            call.setString(5, username);
            call.registerOutParameter(6, java.sql.Types.VARCHAR);
            call.execute();
            stat[0] = call.getString(1);
            stat[1] = call.getString(6);
            call.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            if (call != null) {
                try {
                    call.close();
                } catch (SQLException ex1) {
                    Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex1);
                }
            }
        }
        return stat;
    }

    /**
     * Delivery counterpart of gateOutReceving, with the identical parameter layout, result and
     * defaults.
     */
    public String[] gateOutDelivery(int item_key, String GATESEQ, String gate_no, String username) {
        String stat[] = new String[2];
        CallableStatement call = null;
        stat[0] = "0";
        stat[1] = "";
        String SQL = "{call cbsgate.gateOutDelivery(?,?,?,?,?,?) }";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            call = conn.prepareCall(SQL);
            call.registerOutParameter(1, java.sql.Types.VARCHAR);
            call.setInt(2, item_key);
            call.setString(3, GATESEQ);
            call.setString(4, gate_no);
            call.setString(5, username);
            call.registerOutParameter(6, java.sql.Types.VARCHAR);
            call.execute();
            stat[0] = call.getString(1);
            stat[1] = call.getString(6);
            call.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            if (call != null) {
                try {
                    call.close();
                } catch (SQLException ex1) {
                    Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex1);
                }
            }
        }
        return stat;
    }

    /**
     * Runs cbsgate.DoTruckIn for a batch and a truck, passed as IN 2 and 3. The status comes from
     * OUT 1 and the message from OUT 4, and {"0", ""} is kept if the call throws before they are
     * read. Unlike the job methods, it sends no username.
     */
    public String[] doTruckIn(String batch_no, String truck_id) {
        String stat[] = new String[2];
        stat[0] = "0";
        stat[1] = "";
        String SQL = "{call cbsgate.DoTruckIn(?,?,?,?) }";
        if (debug) {
            System.out.println(SQL);
        }
        CallableStatement call = null;
        try {
            call = conn.prepareCall(SQL);
            call.registerOutParameter(1, java.sql.Types.VARCHAR);
            call.setString(2, batch_no);
            call.setString(3, truck_id);
            call.registerOutParameter(4, java.sql.Types.VARCHAR);
            call.execute();
            stat[0] = call.getString(1);
            stat[1] = call.getString(4);
            call.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            if (call != null) {
                try {
                    call.close();
                } catch (SQLException ex1) {
                    Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex1);
                }
            }
        }
        return stat;
    }

    /**
     * Same parameter layout and result as doTruckIn, for cbsgate.DoTruckOut.
     */
    public String[] doTruckOut(String batch_no, String truck_id) {
        String stat[] = new String[2];
        stat[0] = "0";
        stat[1] = "";
        String SQL = "{call cbsgate.DoTruckOut(?,?,?,?) }";
        if (debug) {
            System.out.println(SQL);
        }
        CallableStatement call = null;
        try {
            call = conn.prepareCall(SQL);
            call.registerOutParameter(1, java.sql.Types.VARCHAR);
            call.setString(2, batch_no);
            call.setString(3, truck_id);
            call.registerOutParameter(4, java.sql.Types.VARCHAR);
            call.execute();
            stat[0] = call.getString(1);
            stat[1] = call.getString(4);
            call.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            if (call != null) {
                try {
                    call.close();
                } catch (SQLException ex1) {
                    Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex1);
                }
            }
        }
        return stat;
    }

    /**
     * Adds one LOG_RFID row. UPD_TS is filled by the database's sysdate, not the client clock,
     * which keeps it comparable with the times used by getCurrentTime and getRFIDData. Returns
     * false when no row is inserted or the insert throws, and true otherwise.
     */
    public boolean insertLog(String DRIVER_ID, String GATE_NO, String OPERATION,String MESSAGE,String SUCCESS_YN) {
        String SQL = "INSERT INTO LOG_RFID (DRIVER_ID,GATE_NO,OPERATION,UPD_TS,MESSAGE,SUCCESS_YN) VALUES (?,?,?,sysdate,?,?)";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            // Kept in the shared field so closeRSandST can close it if a later step throws.
            stm = ps;
            ps.setString(1, DRIVER_ID);
            ps.setString(2, GATE_NO);
            ps.setString(3, OPERATION);
            ps.setString(4, MESSAGE);
            ps.setString(5, SUCCESS_YN);
            if (ps.executeUpdate() == 0) {
                stm.close();
                return false;
            }
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
        return true;
    }

    /**
     * Stores a weight reading on the WT_GATE_MAP row whose IP_ADDR matches and stamps UPD_TS with
     * the database time. Returns false when no row has that address (zero rows updated) or on
     * error. The weight is sent as text, and unlike most methods here nothing is printed in debug
     * mode.
     */
    public boolean updateWeight(String WEIGHT, String IP_ADDR) {
        String SQL = "UPDATE WT_GATE_MAP SET WEIGHT=?,UPD_TS=SYSDATE WHERE IP_ADDR=?";
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, WEIGHT);
            ps.setString(2, IP_ADDR);
            if (ps.executeUpdate() == 0) {
                stm.close();
                return false;
            }
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
        return true;
    }

    /**
     * Fetches the GATEOPR/GATEMSG description from sys_codes_local. If no row matches or the query
     * fails, the fixed text "LOST AND FOUND" is returned; with several matches, only the first row
     * read is used.
     */
    public String getLFMessage() {
        String temp = "LOST AND FOUND";
        String SQL = "select descr from sys_codes_local where code_tp = 'GATEOPR' and code_ref = 'GATEMSG'";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                temp = rs.getString(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }

    /**
     * Looks up a damage position description under code type DMPS. Returns an empty string when
     * the code is unknown or the query fails, and the first row's value if several rows match.
     */
    public String getDamagePos(String dmg_pos) {
        String temp = "";
        String SQL = "select descr from sys_codes where code_tp = 'DMPS' and code_ref = ?";
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, dmg_pos);
            rs = ps.executeQuery();
            if (rs.next()) {
                temp = rs.getString(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }

    /**
     * Same lookup as getDamagePos, under code type DMCD, with the same empty-string fallback.
     */
    public String getDamageCode(String dmg_code) {
        String temp = "";
        String SQL = "select descr from sys_codes where code_tp = 'DMCD' and code_ref = ?";
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, dmg_code);
            rs = ps.executeQuery();
            if (rs.next()) {
                temp = rs.getString(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }

    /**
     * Returns the damage_desc of the first item_damage row found for the item key, which is bound
     * as text. Returns an empty string when the item has no damage row or on error.
     */
    public String getDamageDesc(String item_key) {
        String temp = "";
        String SQL = "select damage_desc from item_damage where item_key = ?";
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, item_key);
            rs = ps.executeQuery();
            if (rs.next()) {
                temp = rs.getString(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }

    /**
     * Lists every MASTER_GATE_DEVICES row of device type RF as maps from resultSetToArrayList. v
     * starts as an empty list and is replaced only once the conversion finishes, so a failure
     * anywhere returns an empty list.
     */
    public ArrayList getRFReader() {
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        String SQL = "SELECT * FROM MASTER_GATE_DEVICES WHERE DEVICE='RF'";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return v;
    }

    /**
     * Same as getRFReader, for device type WGH.
     */
    public ArrayList getWeighing() {
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        String SQL = "SELECT * FROM MASTER_GATE_DEVICES WHERE DEVICE='WGH'";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return v;
    }

    /**
     * Reads the database clock as fourteen digits: year, month, day, 24-hour hour, minute and
     * second. This is the form getRFIDData expects for its time argument, so a caller can take the
     * time here and later ask for log rows newer than it. Returns an empty string on failure.
     */
    public String getCurrentTime() {
        String temp = "";
        String SQL = "select to_char(sysdate,'yyyymmddhh24miss') from dual";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                temp = rs.getString(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }

    /**
     * Returns the LOG_RFID rows for one gate stamped strictly after time, which must be in the
     * yyyymmddhh24miss form of getCurrentTime. upd_ts comes back in that same form under key
     * UPD_TS, so the newest row's value can serve as the next call's time. Because the comparison
     * is strictly greater, rows stamped in that very second are then excluded.
     */
    public ArrayList getRFIDData(String time, String gate_no) {
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        String SQL = "select driver_id,gate_no,to_char (upd_ts,'yyyymmddhh24miss') as upd_ts,success_yn,MESSAGE from log_rfid where upd_ts > to_date (?,'yyyymmddhh24miss') and gate_no=?";
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, time);
            ps.setString(2, gate_no);
            rs = ps.executeQuery();
            v = resultSetToArrayList(rs);
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return v;
    }

    /**
     * Same as the two-argument form, but across all gates.
     */
    public ArrayList getRFIDData(String time) {
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        String SQL = "select driver_id,gate_no,to_char (upd_ts,'yyyymmddhh24miss') as upd_ts,success_yn,MESSAGE from log_rfid where upd_ts > to_date (?,'yyyymmddhh24miss')";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, time);
            rs = ps.executeQuery();
            v = resultSetToArrayList(rs);
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return v;
    }

    public void testSQL() {
        String SQL = "select descr from sys_codes where code_tp = 'DMCD' and code_ref ='";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                System.out.println(rs.getString(1));
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            System.out.println(ex.getErrorCode());
            closeRSandST();
        }
    }

    /**
     * RF readers of one gate only, with gate_no bound as a parameter. Returns an empty list if
     * none match or on error.
     */
    public ArrayList<HashMap> getRFReader(String gate_no) {
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        String SQL = "SELECT * FROM MASTER_GATE_DEVICES WHERE DEVICE='RF' and gate_no=?";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, gate_no);
            rs = ps.executeQuery();
            v = resultSetToArrayList(rs);
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return v;
    }
    
    /**
     * Weighing devices (type WGH) of one gate, returned in the same way as getRFReader(gate_no).
     */
    public ArrayList<HashMap> getWeightBridge(String gate_no) {
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        String SQL = "SELECT * FROM MASTER_GATE_DEVICES WHERE DEVICE='WGH' and gate_no=?";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, gate_no);
            rs = ps.executeQuery();
            v = resultSetToArrayList(rs);
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CBSGATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return v;
    }
    
    /**
     * Passes MODEL a query that selects 1 for a TRUCK_MASTER2 row with this truck code and bbg_yn
     * 'Y', and returns the helper's boolean unchanged.
     */
    public boolean isTruckBBG(String batch_no)
    {
        // Quotes are doubled so the value stays inside the SQL literal.
        String truckCode = batch_no == null ? null : batch_no.replace("'", "''");
        // With a null batch_no, the concatenation writes the word null inside the quotes, so the
        // query looks for a truck code spelled null.
        return MODEL.checkingSQLThread("select 1 from TRUCK_MASTER2 where truck_code='"+truckCode+"' and bbg_yn='Y'");        
    }
    
    /**
     * Fetches the GATEOPR/PREMSG text from sys_codes_local through MODEL. What comes back when no
     * row matches depends on that helper.
     */
    public String getPreGateFootMessage()
    {
        String SQL="select descr from sys_codes_local where code_tp = 'GATEOPR' and code_ref = 'PREMSG'";
        return MODEL.getStringDataThread(SQL);
    }
    
    /**
     * Same lookup as getPreGateFootMessage, for code_ref SEALMSG.
     */
    public String getPreGateSealMessage()
    {
        String SQL="select descr from sys_codes_local where code_tp = 'GATEOPR' and code_ref = 'SEALMSG'";
        return MODEL.getStringDataThread(SQL);
    }
    
    /**
     * Builds a pre-gate sequence label from the two-digit day of month, a dot and the next pre_seq
     * value; for example, day 7 with nextval 152 gives "07.152". Every call draws a new value from
     * the sequence, even if the result goes unused.
     */
    public String getSequencePre()
    {
        String SQL="select to_char(sysdate,'DD')||'.'||pre_seq.nextval from dual";
        return MODEL.getStringDataThread(SQL);
    }
}
