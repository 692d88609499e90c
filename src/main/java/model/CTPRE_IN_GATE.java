/*
 * Reads and updates gate-transaction rows in CTPRE_IN_GATE over one JDBC connection, and looks up
 * related tables such as ANNE_CONTAINER, ANNI_CONTAINER, TRUCK_MASTER2, TRUCK_BAT_TEMP, the gate
 * rules and the damage codes. A row is created by an insert variant using a key from getGateSEQ.
 * It is marked gated in by updatePreinGateIn, stacked by updateStackTruck or updateStackYard, and
 * closed by updatePreinGateOut, which sets HIST_FLG to 'Y' and drops it from the active lookups;
 * the undo methods reverse gate-in while nothing is stacked. Most methods run through the shared
 * stm, rs and proc fields, so calls on one instance must not overlap. Rows come back as maps built
 * by resultSetToArrayList, and some queries are handed to MODEL instead.
 */
package model;

import DB.Database;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Most methods catch SQLException, log or print it, and return a default such as false, 0, an
 * empty string, an empty map or an empty list. A caller therefore cannot tell a failed query from
 * a query that matched nothing.
 */
public class CTPRE_IN_GATE {
    
    /**
     * Holds the statement of whichever method ran last, so that closeRSandST can close it after an
     * exception. Each method overwrites it, so an earlier statement is only closed if that method
     * closed it itself.
     */
    private Statement stm;
    /**
     * The result set of the last query that stored its cursor here; it is overwritten in the same
     * way as stm.
     */
    private ResultSet rs;
    /**
     * Stays null after the no-argument constructor until setDatabase runs; every method that
     * builds its own statement dereferences it.
     */
    private Connection conn;
    /**
     * Receives the first OUT value of cbsgate.doubleTL and keeps it after duplicateTL returns;
     * only "1" counts as success there.
     */
    private String status;
    /**
     * Holds the callable statement used by duplicateTL, so closeRSandST can close it on failure;
     * the other procedure wrappers use a local CallableStatement instead.
     */
    private CallableStatement proc;
    /**
     * Receives the third OUT value of cbsgate.doubleTL; it is printed when the status is not "1".
     */
    private String message;
    /**
     * Runs the queries passed to its *Thread methods; it is given the same Database as conn in the
     * first constructor and in setDatabase.
     */
    private MODEL model;
    /**
     * Starts as true, so most methods print their SQL text to standard output until
     * setDebug(false) is called.
     */
    private boolean debug=true;
    
    
    /**
     * Takes the connection and the model from the same Database, so direct JDBC calls and the
     * MODEL-backed queries reach the same source.
     */
    public CTPRE_IN_GATE(Database db){
       conn=db.getConn();
       model= new MODEL(db);
    }

 
    /**
     * Builds only the model; conn stays null, so setDatabase must be called before any method that
     * uses conn.
     */
    public CTPRE_IN_GATE(){
      model= new MODEL();
    }

    public boolean isDebug() {
        return debug;
    }
    
    /**
     * Also passes the flag to the model, so its queries follow the same debug setting.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
        if (model!=null) model.setDebug(debug);
    }
    
    /**
     * Replaces both the connection and the model's database. Statements still held in stm, rs or
     * proc from the previous connection are not closed here.
     */
    public void setDatabase(Database db){
       conn=db.getConn();
       model.setDatabase(db);
    }
    
    /**
     * Closes rs, stm and proc in separate try blocks, so a failure on one still lets the others
     * close. The fields keep their references afterwards; under JDBC, closing an already closed
     * object has no effect, so repeated calls are harmless.
     */
    private void closeRSandST() {
        try {
            if (rs != null) rs.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        try {
            if (stm != null) stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
        }

        try {
            if (proc != null) proc.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Returns 40 when the driver has an active row with CTR_SIZE '40', read through getInt, and
     * otherwise 0, including on error. The driver id is bound as a parameter.
     */
    public int isDriverActive40(String DRIVER_ID) {
    int temp = 0;
    String SQL = "SELECT ctr_size FROM CTPRE_IN_GATE WHERE DRIVER_ID=? and HIST_FLG!='Y' and ctr_size='40'";
    
    try {
        PreparedStatement ps = conn.prepareStatement(SQL);
        stm = ps;
        ps.setString(1, DRIVER_ID);
        rs = ps.executeQuery();

        if (rs.next()) {
            temp = rs.getInt(1);
        }

        rs.close();
        stm.close();

    } catch (SQLException ex) {
        ex.printStackTrace();
        closeRSandST();
    }
    return temp;
}
    /**
     * Creates a pending row with a fresh GATE_SEQS key and returns true when the statement runs.
     * CHASSIS_TYPE, TRUCK_TYPE and ORDER_NO are included. Returns false without inserting when
     * getGateSEQ yields an empty key.
     */
    public boolean insert(String CONTAINER_KEY, String CONTAINER_NO, String TRUCK_ID, String CHASSIS_ID, String DRIVER_ID, String GATE_IN, String GATE_IN_TIME, String GATE_OUT,
            String GATE_OUT_TIME, String REMARKS, String CREATE_DATE, String CREATE_BY, String UPDATE_DATE, String UPDATE_BY, String TRUCK_WEIGHT, String CHASSIS_WEIGHT,
            String TRUCK_REGIST, String CHASSIS_REGIST, String UNDO_TIME, String UNDO_BY, String JOB_TYPE, String JOB_NO, String CTR_SIZE, String CTR_TYPE, String CTR_STATUS, String ISO,
            String SEAL_NO, String OI, String SERVICE_CD, String CLOSSING, String IS_DRIVER_SPV, String DANGEROUS_YN, String DANGEROUS_LABLE_YN, String IMO_CODE, String VES_ID, String GATE_NO,
            String JENIS_DOC, String PEB_EXP_NO, String PIB_IMP_NO, String TGL_DOC, String GATE_OUT_NO, String BATCH_NO, String DAMAGE_CODE, String DAMAGE_POS, String WEIGHT_IN,
            String CHASSIS_TYPE,String TRUCK_TYPE,String ORDER_NO) {
        // The key is fetched first because it is part of the SQL text. An empty value means the
        // sequence query failed, so no partial insert is attempted.
        String GATE_SEQS= getGateSEQ();
        if (GATE_SEQS.isEmpty()) return false;
        // CONTAINER_KEY, TRUCK_WEIGHT, CHASSIS_WEIGHT, CTR_SIZE and WEIGHT_IN are spliced without
        // quotes, so they must be numeric text. CREATE_DATE is spliced raw, so it can be an SQL
        // expression such as sysdate. TGL_DOC goes through to_date with the yyyy-mm-dd hh24:mi:ss
        // mask. REMARKS is the only bound value, filling the single ? placeholder.
        String SQL = "INSERT INTO CTPRE_IN_GATE "
                + "(GATE_SEQS,CONTAINER_KEY,CONTAINER_NO,TRUCK_ID,CHASSIS_ID,DRIVER_ID,GATE_IN,GATE_IN_TIME,GATE_OUT,GATE_OUT_TIME,REMARKS,CREATE_DATE,CREATE_BY,UPDATE_DATE,"
                + "UPDATE_BY,TRUCK_WEIGHT,CHASSIS_WEIGHT,TRUCK_REGIST,CHASSIS_REGIST,UNDO_TIME,UNDO_BY,JOB_TYPE,JOB_NO,CTR_SIZE,CTR_TYPE,CTR_STATUS,ISO,SEAL_NO,OI,SERVICE_CD,"
                + "CLOSSING,IS_DRIVER_SPV,DANGEROUS_YN,DANGEROUS_LABLE_YN,IMO_CODE,VES_ID,GATE_NO,JENIS_DOC,PEB_EXP_NO,PIB_IMP_NO,TGL_DOC,GATE_OUT_NO,BATCH_NO,DAMAGE_CODE,"
                + "DAMAGE_POS,WEIGHT_IN,CHASSIS_TYPE,TRUCK_TYPE,ORDER_NO)"
                + "VALUES "
                + "('" + GATE_SEQS + "'," + CONTAINER_KEY + ",'" + CONTAINER_NO + "','" + TRUCK_ID + "','" + CHASSIS_ID + "','" + DRIVER_ID + "','" + GATE_IN + "','" + GATE_IN_TIME
                + "','" + GATE_OUT + "','" + GATE_OUT_TIME + "',?," + CREATE_DATE + ",'" + CREATE_BY + "','" + UPDATE_DATE + "','" + UPDATE_BY + "'," + TRUCK_WEIGHT
                + "," + CHASSIS_WEIGHT + ",'" + TRUCK_REGIST + "','" + CHASSIS_REGIST + "','" + UNDO_TIME + "','" + UNDO_BY + "','" + JOB_TYPE + "','" + JOB_NO + "'," + CTR_SIZE
                + ",'" + CTR_TYPE + "','" + CTR_STATUS + "','" + ISO + "','" + SEAL_NO + "','" + OI + "','" + SERVICE_CD + "','" + CLOSSING + "','" + IS_DRIVER_SPV + "','" + DANGEROUS_YN
                + "','" + DANGEROUS_LABLE_YN + "','" + IMO_CODE + "','" + VES_ID + "','" + GATE_NO + "','" + JENIS_DOC + "','" + PEB_EXP_NO + "','" + PIB_IMP_NO + "',to_date('"
                + TGL_DOC + "','yyyy-mm-dd hh24:mi:ss'),'" + GATE_OUT_NO + "','" + BATCH_NO + "','" + DAMAGE_CODE + "','" + DAMAGE_POS + "'," + WEIGHT_IN 
                + ",'" + CHASSIS_TYPE + "','" + TRUCK_TYPE + "','"+ORDER_NO+"')";

        if (debug) {
            System.out.println(SQL);
        }
        try {
            // The statement is prepared only to bind REMARKS. The update count is not read, so
            // true means the insert ran without an SQLException.
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, REMARKS);
            ps.executeUpdate();
            stm.close();
            return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Builds the key as the database date in yyyymmdd form followed by GATE_SEQ.nextval. For a
     * sequence value of 57, the key is today's eight date digits followed by 57. Returns an empty
     * string if the query fails, and every caller checks for that.
     */
    public String getGateSEQ() {
        String GATE_SEQS = "";
        String SQL = "SELECT to_char(sysdate,'yyyymmdd')||GATE_SEQ.nextval as CONTAINER_KEY FROM dual";
        
        try {
            if (debug) { System.out.println(SQL); }
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                GATE_SEQS = rs.getString(1);
            }
            // The statement is closed before the result set; closing a JDBC statement also closes
            // its current result set, so the later rs.close acts on an object that is already
            // closed.
            stm.close();
            rs.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return GATE_SEQS;
    }
    
    /**
     * Variant without CHASSIS_TYPE, TRUCK_TYPE and ORDER_NO. Unlike the first variant, it quotes
     * CONTAINER_KEY, the weights, CTR_SIZE and WEIGHT_IN, leaving numeric conversion to the
     * database; CREATE_DATE is still spliced raw.
     */
    public boolean insert(String CONTAINER_KEY, String CONTAINER_NO, String TRUCK_ID, String CHASSIS_ID, String DRIVER_ID, String GATE_IN, String GATE_IN_TIME, String GATE_OUT,
            String GATE_OUT_TIME, String REMARKS, String CREATE_DATE, String CREATE_BY, String UPDATE_DATE, String UPDATE_BY, String TRUCK_WEIGHT, String CHASSIS_WEIGHT,
            String TRUCK_REGIST, String CHASSIS_REGIST, String UNDO_TIME, String UNDO_BY, String JOB_TYPE, String JOB_NO, String CTR_SIZE, String CTR_TYPE, String CTR_STATUS, String ISO,
            String SEAL_NO, String OI, String SERVICE_CD, String CLOSSING, String IS_DRIVER_SPV, String DANGEROUS_YN, String DANGEROUS_LABLE_YN, String IMO_CODE, String VES_ID, String GATE_NO,
            String JENIS_DOC, String PEB_EXP_NO, String PIB_IMP_NO, String TGL_DOC, String GATE_OUT_NO, String BATCH_NO, String DAMAGE_CODE, String DAMAGE_POS, String WEIGHT_IN) {
        String GATE_SEQS= getGateSEQ();
        if (GATE_SEQS.isEmpty()) return false;
        // Only REMARKS is bound. TGL_DOC must match the yyyy-mm-dd hh24:mi:ss mask or the insert
        // fails and false is returned.
        String SQL = "INSERT INTO CTPRE_IN_GATE "
                + "(GATE_SEQS,CONTAINER_KEY,CONTAINER_NO,TRUCK_ID,CHASSIS_ID,DRIVER_ID,GATE_IN,GATE_IN_TIME,GATE_OUT,GATE_OUT_TIME,REMARKS,CREATE_DATE,CREATE_BY,UPDATE_DATE,"
                + "UPDATE_BY,TRUCK_WEIGHT,CHASSIS_WEIGHT,TRUCK_REGIST,CHASSIS_REGIST,UNDO_TIME,UNDO_BY,JOB_TYPE,JOB_NO,CTR_SIZE,CTR_TYPE,CTR_STATUS,ISO,SEAL_NO,OI,SERVICE_CD,"
                + "CLOSSING,IS_DRIVER_SPV,DANGEROUS_YN,DANGEROUS_LABLE_YN,IMO_CODE,VES_ID,GATE_NO,JENIS_DOC,PEB_EXP_NO,PIB_IMP_NO,TGL_DOC,GATE_OUT_NO,BATCH_NO,DAMAGE_CODE,"
                + "DAMAGE_POS,WEIGHT_IN)"
                + "VALUES "
                + "('" + GATE_SEQS + "','" + CONTAINER_KEY + "','" + CONTAINER_NO + "','" + TRUCK_ID + "','" + CHASSIS_ID + "','" + DRIVER_ID + "','" + GATE_IN + "','" + GATE_IN_TIME
                + "','" + GATE_OUT + "','" + GATE_OUT_TIME + "',?," + CREATE_DATE + ",'" + CREATE_BY + "','" + UPDATE_DATE + "','" + UPDATE_BY + "','" + TRUCK_WEIGHT
                + "','" + CHASSIS_WEIGHT + "','" + TRUCK_REGIST + "','" + CHASSIS_REGIST + "','" + UNDO_TIME + "','" + UNDO_BY + "','" + JOB_TYPE + "','" + JOB_NO + "','" + CTR_SIZE
                + "','" + CTR_TYPE + "','" + CTR_STATUS + "','" + ISO + "','" + SEAL_NO + "','" + OI + "','" + SERVICE_CD + "','" + CLOSSING + "','" + IS_DRIVER_SPV + "','" + DANGEROUS_YN
                + "','" + DANGEROUS_LABLE_YN + "','" + IMO_CODE + "','" + VES_ID + "','" + GATE_NO + "','" + JENIS_DOC + "','" + PEB_EXP_NO + "','" + PIB_IMP_NO + "',to_date('"
                + TGL_DOC + "','yyyy-mm-dd hh24:mi:ss'),'" + GATE_OUT_NO + "','" + BATCH_NO + "','" + DAMAGE_CODE + "','" + DAMAGE_POS + "','" + WEIGHT_IN+"')";

        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, REMARKS);
            ps.executeUpdate();
            stm.close();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Inserts a row that also carries TL_YN and the four port columns; the FDSICH_PORT argument
     * fills the FDISCH_PORT column. GATE_SEQS comes from getGateSEQ as in the other insert
     * variants.
     */
    public boolean insertTL(String CONTAINER_KEY, String CONTAINER_NO, String TRUCK_ID, String CHASSIS_ID, String DRIVER_ID, String GATE_IN, String GATE_IN_TIME, String GATE_OUT,
            String GATE_OUT_TIME, String REMARKS, String CREATE_DATE, String CREATE_BY, String UPDATE_DATE, String UPDATE_BY, String TRUCK_WEIGHT, String CHASSIS_WEIGHT,
            String TRUCK_REGIST, String CHASSIS_REGIST, String UNDO_TIME, String UNDO_BY, String JOB_TYPE, String JOB_NO, String CTR_SIZE, String CTR_TYPE, String CTR_STATUS, String ISO,
            String SEAL_NO, String OI, String SERVICE_CD, String CLOSSING, String IS_DRIVER_SPV, String DANGEROUS_YN, String DANGEROUS_LABLE_YN, String IMO_CODE, String VES_ID, String GATE_NO,
            String JENIS_DOC, String PEB_EXP_NO, String PIB_IMP_NO, String TGL_DOC, String GATE_OUT_NO, String BATCH_NO, String DAMAGE_CODE, String DAMAGE_POS,String TL_YN,
            String DISCH_PORT,String FDSICH_PORT,String LOAD_PORT,String ORIG_PORT, String WEIGHT_IN) {
        String GATE_SEQS= getGateSEQ();
        if (GATE_SEQS.isEmpty()) return false;
        // TGL_DOC is inserted here as a quoted string, not through to_date, so its conversion
        // depends on the database session's date format. The other inserts pass it through an
        // explicit mask.
        String SQL = "INSERT INTO CTPRE_IN_GATE "
                + "(GATE_SEQS,CONTAINER_KEY,CONTAINER_NO,TRUCK_ID,CHASSIS_ID,DRIVER_ID,GATE_IN,GATE_IN_TIME,GATE_OUT,GATE_OUT_TIME,REMARKS,CREATE_DATE,CREATE_BY,UPDATE_DATE,"
                + "UPDATE_BY,TRUCK_WEIGHT,CHASSIS_WEIGHT,TRUCK_REGIST,CHASSIS_REGIST,UNDO_TIME,UNDO_BY,JOB_TYPE,JOB_NO,CTR_SIZE,CTR_TYPE,CTR_STATUS,ISO,SEAL_NO,OI,SERVICE_CD,"
                + "CLOSSING,IS_DRIVER_SPV,DANGEROUS_YN,DANGEROUS_LABLE_YN,IMO_CODE,VES_ID,GATE_NO,JENIS_DOC,PEB_EXP_NO,PIB_IMP_NO,TGL_DOC,GATE_OUT_NO,BATCH_NO,DAMAGE_CODE,"
                + "DAMAGE_POS,TL_YN,DISCH_PORT,FDISCH_PORT,LOAD_PORT,ORIG_PORT,WEIGHT_IN)"
                + "VALUES "
                + "('" + GATE_SEQS + "','" + CONTAINER_KEY + "','" + CONTAINER_NO + "','" + TRUCK_ID + "','" + CHASSIS_ID + "','" + DRIVER_ID + "','" + GATE_IN + "','" + GATE_IN_TIME
                + "','" + GATE_OUT + "','" + GATE_OUT_TIME + "',?," + CREATE_DATE + ",'" + CREATE_BY + "','" + UPDATE_DATE + "','" + UPDATE_BY + "','" + TRUCK_WEIGHT
                + "','" + CHASSIS_WEIGHT + "','" + TRUCK_REGIST + "','" + CHASSIS_REGIST + "','" + UNDO_TIME + "','" + UNDO_BY + "','" + JOB_TYPE + "','" + JOB_NO + "','" + CTR_SIZE
                + "','" + CTR_TYPE + "','" + CTR_STATUS + "','" + ISO + "','" + SEAL_NO + "','" + OI + "','" + SERVICE_CD + "','" + CLOSSING + "','" + IS_DRIVER_SPV + "','" + DANGEROUS_YN
                + "','" + DANGEROUS_LABLE_YN + "','" + IMO_CODE + "','" + VES_ID + "','" + GATE_NO + "','" + JENIS_DOC + "','" + PEB_EXP_NO + "','" + PIB_IMP_NO + "','"
                + TGL_DOC + "','" + GATE_OUT_NO + "','" + BATCH_NO + "','" + DAMAGE_CODE + "','" + DAMAGE_POS + "','" + TL_YN 
                + "','" + DISCH_PORT + "','" + FDSICH_PORT + "','" + LOAD_PORT + "','" + ORIG_PORT 
                + "','" + WEIGHT_IN+"')";

        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, REMARKS);
            ps.executeUpdate();
            stm.close();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * The shortest insert variant: no damage, weight-in, type or port columns. The rest of the
     * statement follows the other variants, with REMARKS bound and CREATE_DATE spliced raw.
     */
    public boolean insert(String CONTAINER_KEY, String CONTAINER_NO, String TRUCK_ID, String CHASSIS_ID, String DRIVER_ID, String GATE_IN, String GATE_IN_TIME, String GATE_OUT,
            String GATE_OUT_TIME, String REMARKS, String CREATE_DATE, String CREATE_BY, String UPDATE_DATE, String UPDATE_BY, String TRUCK_WEIGHT, String CHASSIS_WEIGHT,
            String TRUCK_REGIST, String CHASSIS_REGIST, String UNDO_TIME, String UNDO_BY, String JOB_TYPE, String JOB_NO, String CTR_SIZE, String CTR_TYPE, String CTR_STATUS, String ISO,
            String SEAL_NO, String OI, String SERVICE_CD, String CLOSSING, String IS_DRIVER_SPV, String DANGEROUS_YN, String DANGEROUS_LABLE_YN, String IMO_CODE, String VES_ID, String GATE_NO,
            String JENIS_DOC, String PEB_EXP_NO, String PIB_IMP_NO, String TGL_DOC, String GATE_OUT_NO, String BATCH_NO) {
        String GATE_SEQS= getGateSEQ();
        if (GATE_SEQS.isEmpty()) return false;
        String SQL = "INSERT INTO CTPRE_IN_GATE "
                + "(GATE_SEQS,CONTAINER_KEY,CONTAINER_NO,TRUCK_ID,CHASSIS_ID,DRIVER_ID,GATE_IN,GATE_IN_TIME,GATE_OUT,GATE_OUT_TIME,REMARKS,CREATE_DATE,CREATE_BY,UPDATE_DATE,"
                + "UPDATE_BY,TRUCK_WEIGHT,CHASSIS_WEIGHT,TRUCK_REGIST,CHASSIS_REGIST,UNDO_TIME,UNDO_BY,JOB_TYPE,JOB_NO,CTR_SIZE,CTR_TYPE,CTR_STATUS,ISO,SEAL_NO,OI,SERVICE_CD,"
                + "CLOSSING,IS_DRIVER_SPV,DANGEROUS_YN,DANGEROUS_LABLE_YN,IMO_CODE,VES_ID,GATE_NO,JENIS_DOC,PEB_EXP_NO,PIB_IMP_NO,TGL_DOC,GATE_OUT_NO,BATCH_NO)"
                + "VALUES "
                + "('" + GATE_SEQS + "','" + CONTAINER_KEY + "','" + CONTAINER_NO + "','" + TRUCK_ID + "','" + CHASSIS_ID + "','" + DRIVER_ID + "','" + GATE_IN + "','" + GATE_IN_TIME
                + "','" + GATE_OUT + "','" + GATE_OUT_TIME + "',?," + CREATE_DATE + ",'" + CREATE_BY + "','" + UPDATE_DATE + "','" + UPDATE_BY + "','" + TRUCK_WEIGHT
                + "','" + CHASSIS_WEIGHT + "','" + TRUCK_REGIST + "','" + CHASSIS_REGIST + "','" + UNDO_TIME + "','" + UNDO_BY + "','" + JOB_TYPE + "','" + JOB_NO + "','" + CTR_SIZE
                + "','" + CTR_TYPE + "','" + CTR_STATUS + "','" + ISO + "','" + SEAL_NO + "','" + OI + "','" + SERVICE_CD + "','" + CLOSSING + "','" + IS_DRIVER_SPV + "','" + DANGEROUS_YN
                + "','" + DANGEROUS_LABLE_YN + "','" + IMO_CODE + "','" + VES_ID + "','" + GATE_NO + "','" + JENIS_DOC + "','" + PEB_EXP_NO + "','" + PIB_IMP_NO + "',to_date('"
                + TGL_DOC + "','yyyy-mm-dd hh24:mi:ss'),'" + GATE_OUT_NO + "','" + BATCH_NO+"')";

        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, REMARKS);
            ps.executeUpdate();
            stm.close();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Records gate-in on one pending row and returns true only when a row was changed. The where
     * clause accepts only rows with no gate-in time, no gate-out time and HIST_FLG not 'Y', so a
     * second call for the same GATE_SEQS returns false.
     */
    public boolean updatePreinGateIn(String USERNAME,String GATE_SEQS,float WEIGHT_IN) {
        // WEIGHT_IN is a float and is concatenated through Float.toString, so 12500 becomes
        // 12500.0 in the SQL. USERNAME is written to both update_by and in_oper.
        String SQL = "UPDATE CTPRE_IN_GATE SET WEIGHT_IN="+WEIGHT_IN+",gate_in='Y',gate_in_time=sysdate,"
                + "update_date=sysdate,update_by='" + USERNAME + "',in_oper='" + USERNAME + "' WHERE GATE_SEQS = '" + GATE_SEQS + "' and "
                + "gate_in_time is null and gate_out_time is null and hist_flg!='Y'";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            if (stm.executeUpdate(SQL) != 0) {
                stm.close();
                return true;
            } else {
                stm.close();
                return false;
            }
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * True when an active row (HIST_FLG 'N' or blank) has this CONTAINER_KEY. Rows with a null
     * HIST_FLG match neither test and are not counted.
     */
    public boolean isAlreadyCTPRE_IN_GATE(String CONTAINER_KEY) {
        String SQL = "SELECT CONTAINER_KEY FROM CTPRE_IN_GATE WHERE CONTAINER_KEY='" + CONTAINER_KEY + "' and (HIST_FLG='N' or HIST_FLG=' ')";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            
            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Same lookup without any HIST_FLG filter, so rows already closed by a gate-out also give
     * true.
     */
    public boolean isInCTPRE_IN_GATE(String CONTAINER_KEY) {
        String SQL = "SELECT CONTAINER_KEY FROM CTPRE_IN_GATE WHERE CONTAINER_KEY='" + CONTAINER_KEY + "'";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            
            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Active-row check by container number, using the same 'N' or blank HIST_FLG test as
     * isAlreadyCTPRE_IN_GATE.
     */
    public boolean isAlreadyCTPRE_IN_GATEByContainerNo(String CONTAINER_NO) {
        String SQL = "SELECT CONTAINER_KEY FROM CTPRE_IN_GATE WHERE CONTAINER_NO='" + CONTAINER_NO + "' and (HIST_FLG='N' or HIST_FLG=' ')";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            
            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * True when the driver has any active row. The id is bound as a parameter, and it is not
     * trimmed here.
     */
    public boolean checkDriverID(String DRIVER_ID) {
        String SQL = "SELECT 'Y' FROM CTPRE_IN_GATE WHERE DRIVER_ID=? and (HIST_FLG='N' or HIST_FLG=' ')";
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, DRIVER_ID);
            rs = ps.executeQuery();
            
            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Returns the database server's clock as DD/MM/YYYY HH24:MI:SS text, or an empty string if the
     * query fails.
     */
    public String getCurrentTime() {
        String temp = "";
        String SQL = "SELECT TO_CHAR(sysdate, 'DD/MM/YYYY HH24:MI:SS') FROM dual";

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                temp = rs.getString(1);
            }

            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }
    
    /**
     * Lists the driver's open rows that carry a container. container_key!=0 excludes the
     * truck-only placeholder rows that updateContainerTL later fills. DRIVER_ID is trimmed before
     * binding, so a null argument throws NullPointerException, which the SQLException handler does
     * not catch.
     */
    public ArrayList<HashMap> getCTPRE_IN_GATE_DATA(String DRIVER_ID) {

        ArrayList<HashMap> v = new ArrayList<HashMap>();
        // HIST_FLG!='Y' also drops rows whose HIST_FLG is null, since an SQL comparison with null
        // is never true.
        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE DRIVER_ID=? and HIST_FLG!='Y' and container_key!=0";
        if (debug) {
            System.out.println(SQL);
        }
        // Local variables are used instead of stm and rs, so the cleanup below closes exactly this
        // query's objects and leaves the shared fields untouched.
        Statement st=null;
        ResultSet rst=null;
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            st = ps;
            ps.setString(1, DRIVER_ID.trim());
            rst = ps.executeQuery();
            v = resultSetToArrayList(rst);
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if (rst!=null) rst.close();
                if (st!=null) st.close();
            } catch (SQLException ex1) {
                Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        return v;
    }
    
    /**
     * Open rows for the driver with a container that is stacked neither on a truck nor in the
     * yard, ordered by job_type ascending. The trimmed id is spliced into the text, and MODEL runs
     * the query.
     */
    public ArrayList<HashMap> getCTPRE_IN_GATE_DATAUnstacked(String DRIVER_ID) {

        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE DRIVER_ID='" + DRIVER_ID.trim() + "' and HIST_FLG!='Y' and container_key!=0 and "
                + "stack_on_trk is null and stack_on_yard is null order by job_type asc";
        return model.getArrayHashMapDataSQLThread(SQL);
    }
    
    /**
     * Adds a join to the container's current location (stk_pch 'C'). Because b.stack is tested in
     * the where clause, containers without a location row are dropped, which makes the left join
     * behave like an inner join. Results are ordered by job_type, then pos_ctr descending.
     */
    public ArrayList<HashMap> getCTPRE_IN_GATE_DATAUnstacked(String DRIVER_ID,String block) {

        String SQL = "SELECT a.* FROM CTPRE_IN_GATE a left join item_location b on a.container_key=b.item_key and b.stk_pch='C' WHERE DRIVER_ID='" + DRIVER_ID.trim() + "' and HIST_FLG!='Y' and container_key!=0 and "
                + "stack_on_trk is null and stack_on_yard is null and b.stack='"+block+"' order by job_type asc,pos_ctr desc";
        return model.getArrayHashMapDataSQLThread(SQL);
    }
    
    /**
     * Unstacked open rows for one container number, using local statement objects as in
     * getCTPRE_IN_GATE_DATA. An empty list means no match or a failed query.
     */
    public ArrayList<HashMap> getCTPRE_IN_GATE_DATAUnstackedByContainerNo(String CONTAINER_NO) {

        ArrayList<HashMap> v = new ArrayList<HashMap>();
        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE CONTAINER_NO='" + CONTAINER_NO + "' and HIST_FLG!='Y' and container_key!=0 and "
                + "stack_on_trk is null and stack_on_yard is null";
         if (debug) {
            System.out.println(SQL);
        }
        Statement st=null;
        ResultSet rst=null;
        try {
            st = conn.createStatement();
            rst = st.executeQuery(SQL);
            v = resultSetToArrayList(rst);
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if (rst!=null) rst.close();
                if (st!=null) st.close();
            } catch (SQLException ex1) {
                Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        return v;
    }
    
    /**
     * Like getCTPRE_IN_GATE_DATA, except that container_key>0 also excludes negative keys. The
     * shared stm and rs are used here.
     */
    public ArrayList<HashMap> getCTPRE_IN_GATE_DATAWithContainer(String DRIVER_ID) {

        ArrayList<HashMap> v = new ArrayList<HashMap>();
        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE DRIVER_ID=? and HIST_FLG!='Y' and container_key>0";
         if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, DRIVER_ID.trim());
            rs = ps.executeQuery();
            v = resultSetToArrayList(rs);
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return v;
    }
    
    /**
     * All rows for a container number that are not closed, in database order; rows with a null
     * HIST_FLG are excluded.
     */
    public ArrayList<HashMap> getCTPRE_IN_GATE_DATAByContainerNo(String container_no) {

        ArrayList<HashMap> v = new ArrayList<HashMap>();
        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE container_no='" + container_no + "' and HIST_FLG!='Y'";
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
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return v;
    }
    
    /**
     * Returns at most the two most recent closed rows (HIST_FLG 'Y') for the driver whose gate-out
     * was within the last 15 minutes. In Oracle date arithmetic, 1/96 of a day is 15 minutes.
     */
    public ArrayList<HashMap> getLastGateOut(String DRIVER_ID) {

        ArrayList<HashMap> v = new ArrayList<HashMap>();
        // The order by sits inside a subquery because Oracle assigns rownum before an outer order
        // by. Filtering rownum outside takes the two newest rows, not two arbitrary rows.
        String SQL = "select * from (SELECT * FROM CTPRE_IN_GATE WHERE DRIVER_ID=? and HIST_FLG='Y' and "
                + "gate_out_time>sysdate-(1/96) order by gate_out_time desc) where rownum between 1 and 2";
         if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, DRIVER_ID.trim());
            rs = ps.executeQuery();
            v = resultSetToArrayList(rs);
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return v;
    }
    
    /**
     * Open rows for a driver at one gate; only the driver id is trimmed, GATE_NO is bound as
     * given.
     */
    public ArrayList<HashMap> getCTPRE_IN_GATE_DATAAndGate(String DRIVER_ID,String GATE_NO) {

        ArrayList<HashMap> v = new ArrayList<HashMap>();
        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE DRIVER_ID=? and GATE_NO=? and HIST_FLG!='Y'";
         if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, DRIVER_ID.trim());
            ps.setString(2, GATE_NO);
            rs = ps.executeQuery();
            v = resultSetToArrayList(rs);
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return v;
    }
    
    /**
     * Active rows for the driver, oldest create_date first. The query is spliced as text and
     * passed to MODEL, which returns a single HashMap.
     */
    public HashMap getCTPRE_IN_GATE_DATAByDriver(String DRIVER_ID) {

        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE DRIVER_ID='" + DRIVER_ID + "' and (HIST_FLG='N' or HIST_FLG=' ') order by create_date asc";
        return model.getHashMapDataArrHashSQLThread(SQL);
    }
    
    /**
     * Looks up by GATE_SEQS with no HIST_FLG filter, so closed rows are returned too.
     */
    public HashMap getCTPRE_IN_GATE_DATAByGateSeqs(String GATE_SEQS) {

        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE GATE_SEQS='" + GATE_SEQS + "'";
        return model.getHashMapDataArrHashSQLThread(SQL);
    }
    
    /**
     * Active row for a container key; the HashMap comes from MODEL.
     */
    public HashMap getContainerDatabyKey(String CONTAINER_KEY) {
        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE CONTAINER_KEY='" + CONTAINER_KEY + "' and (HIST_FLG='N' or HIST_FLG=' ')";
        return model.getHashMapDataArrHashSQLThread(SQL);
        }
    
    /**
     * Active row for a GATE_SEQS value, using the 'N' or blank HIST_FLG test.
     */
    public HashMap getContainerDatabyGateSeqs(String GATE_SEQS) {
        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE GATE_SEQS='" + GATE_SEQS + "' and (HIST_FLG='N' or HIST_FLG=' ')";
        return model.getHashMapDataArrHashSQLThread(SQL);
        }
    
    /**
     * Returns the first row for the key, whatever its HIST_FLG, or an empty map. With no order by,
     * which row comes first is up to the database when several rows share the key.
     */
    public HashMap getContainerDatabyKeyEvenHist(String CONTAINER_KEY) {
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        HashMap ctpre_in_gate_data = new HashMap();

        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE CONTAINER_KEY='" + CONTAINER_KEY + "'";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            if (v.size()>0){
                ctpre_in_gate_data =v.get(0);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return ctpre_in_gate_data;
    }
    
    /**
     * Runs the same query as getContainerDatabyKeyEvenHist and returns the same first row or an
     * empty map.
     */
    public HashMap getContainerDatabyKeyAll(String CONTAINER_KEY) {
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        HashMap ctpre_in_gate_data = new HashMap();

        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE CONTAINER_KEY='" + CONTAINER_KEY + "'";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);   
            v = resultSetToArrayList(rs);
            if (v.size()>0){
                ctpre_in_gate_data =v.get(0);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return ctpre_in_gate_data;
    }
    
    /**
     * Picks the driver's oldest pending row, one not yet gated in, for the given OI and JOB_TYPE.
     * This is the kind of row updatePreinGateIn accepts. Returns an empty map when there is none.
     */
    public HashMap getCTPRE_IN_GATE_DATA(String DRIVER_ID,String OI,String JOB_TYPE) {
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        HashMap ctpre_in_gate_data = new HashMap();

        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE DRIVER_ID=? and OI=? and JOB_TYPE=? and GATE_IN_TIME is null and (HIST_FLG='N' or HIST_FLG=' ') order by create_date asc";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, DRIVER_ID);
            ps.setString(2, OI);
            ps.setString(3, JOB_TYPE);
            rs = ps.executeQuery();
            v = resultSetToArrayList(rs);
            if (v.size()>0){
                ctpre_in_gate_data =v.get(0);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return ctpre_in_gate_data;
    }
    
    /**
     * Picks the oldest row that is gated in but not gated out and not yet stacked in the yard, for
     * the same three keys. An empty map means there is nothing to reprint.
     */
    public HashMap getCTPRE_IN_GATE_REPRINT_DATA(String DRIVER_ID,String OI,String JOB_TYPE) {
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        HashMap ctpre_in_gate_data = new HashMap();

        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE DRIVER_ID=? and OI=? and JOB_TYPE=? and GATE_IN_TIME is not null and gate_out_time is null and (HIST_FLG='N' or HIST_FLG=' ') and stack_on_yard is null order by create_date asc";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, DRIVER_ID);
            ps.setString(2, OI);
            ps.setString(3, JOB_TYPE);
            rs = ps.executeQuery();
            v = resultSetToArrayList(rs);
            if (v.size()>0){
                ctpre_in_gate_data =v.get(0);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return ctpre_in_gate_data;
    }
    
    /**
     * Finds a row ready for gate-out: gated in, not gated out, and stacked. The stacked test uses
     * stack_on_yard for job type KE (compared without case) and stack_on_trk for any other type.
     * JOB_TYPE must not be null, because equalsIgnoreCase is called on it.
     */
    public HashMap getCTPRE_IN_GATE_OUT_DATA(String DRIVER_ID,String OI,String JOB_TYPE) {
        String stack="";
        // Only a column name chosen from two fixed literals is spliced into the SQL; the three
        // values stay bound parameters.
        if (JOB_TYPE.equalsIgnoreCase("KE")) stack="stack_on_yard";
        else stack="stack_on_trk";
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        HashMap ctpre_in_gate_data = new HashMap();

        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE DRIVER_ID=? and OI=? and JOB_TYPE=? and GATE_IN_TIME is not null and "+stack+" is not null and GATE_OUT_TIME is null and (HIST_FLG='N' or HIST_FLG=' ')";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, DRIVER_ID);
            ps.setString(2, OI);
            ps.setString(3, JOB_TYPE);
            rs = ps.executeQuery();
            v = resultSetToArrayList(rs);
            if (v.size()>0){
                ctpre_in_gate_data =v.get(0);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return ctpre_in_gate_data;
    }
    
    /**
     * Finds a row that can still be undone: gated in, not gated out, and not yet stacked in the
     * column chosen by job type as in getCTPRE_IN_GATE_OUT_DATA. updatePreinGateUndo is stricter
     * and requires both stack columns to be null.
     */
    public HashMap getCTPRE_IN_GATE_UNDO_DATA(String DRIVER_ID,String OI,String JOB_TYPE) {
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        HashMap ctpre_in_gate_data = new HashMap();
        String stack="";
        if (JOB_TYPE.equalsIgnoreCase("KE")) stack="stack_on_yard";
        else stack="stack_on_trk";
        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE DRIVER_ID=? and OI=? and JOB_TYPE=? and GATE_IN_TIME is not null and "+stack+" is null and GATE_OUT_TIME is null and (HIST_FLG='N' or HIST_FLG=' ')";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, DRIVER_ID);
            ps.setString(2, OI);
            ps.setString(3, JOB_TYPE);
            rs = ps.executeQuery();
            v = resultSetToArrayList(rs);
            if (v.size()>0){
                ctpre_in_gate_data =v.get(0);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return ctpre_in_gate_data;
    }
    
    /**
     * Closes a gated-in, not yet gated-out row that has been stacked on a truck or in the yard. It
     * sets the out fields and HIST_FLG 'Y', which removes the row from every active lookup.
     * Returns false when no row qualifies. WEIGHT_OUT is spliced as Float text, such as 12500.0.
     */
    public boolean updatePreinGateOut(String USERNAME,String GATE_SEQS,String GATE_OUT_NO,float WEIGHT_OUT) {
        String SQL = "UPDATE CTPRE_IN_GATE SET WEIGHT_OUT=" + WEIGHT_OUT + ",gate_out='Y',gate_out_time=sysdate,"
                + "update_date=sysdate,update_by='" + USERNAME + "',out_oper='" + USERNAME + "',GATE_OUT_NO='" + GATE_OUT_NO + "',HIST_FLG='Y' "
                + "WHERE GATE_SEQS = '" + GATE_SEQS + "' and gate_in_time is not null and gate_out_time is null and "
                + "(stack_on_trk is not null or stack_on_yard is not null)";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            if (stm.executeUpdate(SQL) == 0) {
                stm.close();
                return false;
            } else {
                stm.close();
                return true;
            }
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Same gate-out keyed by CONTAINER_KEY. It does not set out_oper, and it can close several
     * rows if more than one row has the key and meets the conditions.
     */
    public boolean updatePreinGateOutDomestic(String USERNAME,String CONTAINER_KEY,String GATE_OUT_NO,float WEIGHT_OUT) {
          String SQL = "UPDATE CTPRE_IN_GATE SET WEIGHT_OUT=" + WEIGHT_OUT + ",gate_out='Y',gate_out_time=sysdate,"
                + "update_date=sysdate,update_by='" + USERNAME +"',GATE_OUT_NO='" + GATE_OUT_NO + "',HIST_FLG='Y' "
                + "WHERE CONTAINER_KEY = '" + CONTAINER_KEY + "' and gate_in_time is not null and gate_out_time is null and "
                + "(stack_on_trk is not null or stack_on_yard is not null)";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            if (stm.executeUpdate(SQL) == 0) {
                stm.close();
                return false;
            } else {
                stm.close();
                return true;
            }
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }

    /**
     * Reverses a gate-in while the row is gated in, not gated out and stacked nowhere. It stamps
     * the undo time, user and undo_oper.
     */
    public boolean updatePreinGateUndo(String USERNAME,String GATE_SEQS) {
        // Oracle stores an empty string as NULL, so gate_in_time becomes null and the row is again
        // eligible for updatePreinGateIn.
        String SQL = "UPDATE CTPRE_IN_GATE SET undo_time=sysdate,undo_by='" + USERNAME + "',gate_in='N',gate_in_time='',"
                + "update_date=sysdate,update_by='" + USERNAME + "',undo_oper='" + USERNAME + "' WHERE GATE_SEQS = '" + GATE_SEQS + "' "
                + "and gate_in_time is not null and gate_out_time is null and stack_on_trk is null and stack_on_yard is null";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            // The update count is not checked, so true means only that the statement ran, even if
            // no row matched.
            stm.executeUpdate(SQL);
            stm.close();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Undo keyed by CONTAINER_KEY. It does not set undo_oper, so the GATE_IN_TIME subquery in
     * getContainerDatabyKeyAllJoinAnne still sees these rows.
     */
    public boolean updatePreInGateUndoDomestic(String USERNAME,String CONTAINER_KEY) {
        String SQL = "UPDATE CTPRE_IN_GATE SET undo_time=sysdate,undo_by='" + USERNAME + "',gate_in='N',gate_in_time='',"
                + "update_date=sysdate,update_by='" + USERNAME + "' WHERE CONTAINER_KEY = '" + CONTAINER_KEY + "' "
                + "and gate_in_time is not null and gate_out_time is null and stack_on_trk is null and stack_on_yard is null";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            stm.executeUpdate(SQL);
            stm.close();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Sets stack_on_trk from TIME, which must be 14 digits in yyyymmddhh24miss order. Only rows
     * not yet closed are touched. Returns true whenever the statement runs, whether or not a row
     * changed.
     */
    public boolean updateStackTruck(String CONTAINER_KEY,String TIME) {
        String SQL = "UPDATE CTPRE_IN_GATE SET stack_on_trk=to_date('" + TIME + "','yyyymmddhh24miss') WHERE CONTAINER_KEY = '" + CONTAINER_KEY + "' and hist_flg!='Y'";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            stm.executeUpdate(SQL);
            stm.close();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Stamps stack_on_trk with the database clock and also sets HIST_FLG to 'N', without checking
     * the row's current state.
     */
    public boolean updateStackTruckByGateSeq(String GATE_SEQ) {
        String SQL = "UPDATE CTPRE_IN_GATE SET stack_on_trk=sysdate,hist_flg='N' WHERE gate_seqs = '" + GATE_SEQ + "' ";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            stm.executeUpdate(SQL);
            stm.close();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Overwrites seal_no and remarks with fixed values for the given GATE_SEQS and reports only
     * whether the statement ran.
     */
    public boolean updateSealAndRemarkSystem(String GATE_SEQS) {
  
        String SQL = "UPDATE CTPRE_IN_GATE SET seal_no='B',remarks='Unstack and Out System' WHERE GATE_SEQS = '" + GATE_SEQS + "' ";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            stm.executeUpdate(SQL);
            stm.close();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Stamps stack_on_yard only for KE rows not yet yard-stacked, so repeat calls keep the first
     * time. updatePreinGateOut needs a stamp such as this before it will close the row.
     */
    public boolean updateStackYard(String CONTAINER_KEY) {
        String SQL = "UPDATE CTPRE_IN_GATE SET stack_on_yard=sysdate WHERE CONTAINER_KEY = '" + CONTAINER_KEY + "' and stack_on_yard is null and job_type='KE'";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            stm.executeUpdate(SQL);
            stm.close();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Returns weight_in of the first open row for the container key, 0 when there is none, or the
     * value getFloat gives for a null column. The int key is spliced inside quotes, and the
     * database converts it back.
     */
    public float getGross(int item_key) {
        float temp = 0;
        String SQL = "SELECT weight_in FROM CTPRE_IN_GATE WHERE container_key = '" + item_key + "' AND   hist_flg != 'Y'";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                temp = rs.getFloat(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }

    /**
     * Writes the damage code, position and seal. The damage text goes into REMARKS. Every row with
     * this key is updated, open or closed. Returns true when at least one row changed.
     */
    public boolean updateSealAndDamage(String CONTAINER_KEY, String dmg_pos, String dmg_code, String damage, String seal,String USERNAME) {
        String SQL = "UPDATE CTPRE_IN_GATE SET DAMAGE_CODE=?,DAMAGE_POS=?,REMARKS=?,SEAL_NO=?,update_date=sysdate,update_by=? WHERE CONTAINER_KEY = ?";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, dmg_code);
            ps.setString(2, dmg_pos);
            ps.setString(3, damage);
            ps.setString(4, seal);
            ps.setString(5, USERNAME);
            ps.setString(6, CONTAINER_KEY);
            if (ps.executeUpdate() != 0) {
                stm.close();
                return true;
            } else {
                stm.close();
                return false;
            }
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Same as updateSealAndDamage without SEAL_NO; all values are bound.
     */
    public boolean updateDamageGate(String CONTAINER_KEY, String dmg_pos, String dmg_code, String damage,String USERNAME) {
        String SQL = "UPDATE CTPRE_IN_GATE SET DAMAGE_CODE=?,DAMAGE_POS=?,REMARKS=?,update_date=sysdate,update_by=? WHERE CONTAINER_KEY = ?";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, dmg_code);
            ps.setString(2, dmg_pos);
            ps.setString(3, damage);
            ps.setString(4, USERNAME);
            ps.setString(5, CONTAINER_KEY);
            if (ps.executeUpdate() != 0) {
                stm.close();
                return true;
            } else {
                stm.close();
                return false;
            }
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }

    /**
     * Same test as isAlreadyCTPRE_IN_GATEByContainerNo: true when an active row with this
     * container number exists.
     */
    public boolean isCtrNoAlreadyCTPRE_IN_GATE(String ctr_no) {
        String SQL = "SELECT CONTAINER_NO FROM CTPRE_IN_GATE WHERE CONTAINER_NO='" + ctr_no + "' and (HIST_FLG='N' or HIST_FLG=' ')";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();

            return false;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Sets the document type to 'PE' with its number and date. tgl_peb must be eight digits in
     * ddmmyyyy order for to_date. Rows are matched on the key only, regardless of HIST_FLG.
     */
    public boolean updateNPE(int item_key, String no_peb, String tgl_peb,String USERNAME) {
        String SQL = "UPDATE CTPRE_IN_GATE SET JENIS_DOC='PE',PEB_EXP_NO='" + no_peb + "',TGL_DOC=to_date('" + tgl_peb + "','ddmmyyyy'), update_date=sysdate,update_by='" + USERNAME + "' WHERE container_key = '" + item_key + "' ";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            stm.executeUpdate(SQL);
            stm.close();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Lists gate rows whose container has clearance PE_NO equal to no_peb, with VOY_OUT, BAT_NO
     * and the vessel name taken from ANNE_CONTAINER and VESSELS. Filtering on B.PE_NO keeps only
     * rows that found a clearance match.
     */
    public ArrayList<HashMap> getAllContainerByNPE(String no_peb) {
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        String SQL = "SELECT C.*,V.VOY_OUT,V.BAT_NO,(SELECT VES_NAME FROM VESSELS WHERE VES_CODE=V.VES_CODE)as VES_NAME "
                + "FROM CTPRE_IN_GATE C LEFT JOIN ANNE_CONTAINER V ON C.CONTAINER_KEY=V.CONTAINER_KEY LEFT JOIN ITEM_CLOSSING_CLEARENCE B ON C.CONTAINER_KEY=B.ITEM_KEY WHERE B.PE_NO='" + no_peb + "'";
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
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return v;
    }
    
    /**
     * Turns every remaining row of rs into a HashMap keyed by upper-case column name, with string
     * values, and advances the cursor to the end. Callers take get(0) as the first row, so the
     * query's order by decides what they see.
     */
    public ArrayList<HashMap> resultSetToArrayList(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        ArrayList list = new ArrayList();
        while (rs.next()) {

            HashMap row = new HashMap(columns);
            for (int i = 1; i <= columns; i++) {
                // Upper-casing makes keys match the upper-case names callers look up, whatever
                // case the driver reports; a column alias such as jum becomes JUM.
                Object colname = md.getColumnName(i).toUpperCase();
                // Every column, including dates and numbers, is read as text in the driver's
                // default string form.
                Object isi = rs.getString(i);

                // null text columns become " ", null numeric columns become "0", other nulls are left out
                if (isi == null) {
                    if (md.getColumnType(i) == Types.VARCHAR || md.getColumnType(i) == Types.CHAR
                            || md.getColumnType(i) == Types.LONGNVARCHAR) {
                        row.put(colname, " ");
                    } else if (md.getColumnType(i) == Types.NUMERIC || md.getColumnType(i) == Types.INTEGER
                            || md.getColumnType(i) == Types.BIGINT) {
                        row.put(colname, "0");
                    }
                } else {
                    row.put(colname, isi);
                }
            }
            list.add(row);
        }
        return list;
    }
    
    /**
     * Counts the driver's active rows; 0 also means the query failed. Callers can compare the
     * count against limits, unlike checkDriverID's yes or no.
     */
    public int isDriverActive(String DRIVER_ID) {
        int temp = 0;
        String SQL = "SELECT count(*) as jum FROM CTPRE_IN_GATE WHERE DRIVER_ID=? and (HIST_FLG='N' or HIST_FLG=' ')";

        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, DRIVER_ID);
            rs = ps.executeQuery();

            if (rs.next()) {
                temp = rs.getInt(1);
            }

            rs.close();
            stm.close();

        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }
    
    /**
     * Count of active rows for a truck id, using the same 'N' or blank HIST_FLG test.
     */
    public int isTruckActive(String TRUCK_ID) {
        int temp = 0;
        String SQL = "SELECT count(*) as jum FROM CTPRE_IN_GATE WHERE TRUCK_ID='" + TRUCK_ID + "' and (HIST_FLG=' ' or HIST_FLG='N')";

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                temp = rs.getInt(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }
    
    /**
     * Returns the batch_no of the first active row for the truck, an empty string when there is
     * none, or null when that column is null.
     */
    public String gatActiveBatchByTruck(String TRUCK_ID) {
        String temp = "";
        String SQL = "SELECT batch_no FROM CTPRE_IN_GATE WHERE TRUCK_ID='" + TRUCK_ID + "' and (HIST_FLG=' ' or HIST_FLG='N')";

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                temp = rs.getString(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }
    
    /**
     * Count of active rows in a batch; 0 on no match or on error.
     */
    public int isBatchActive(String BATCH_NO) {
        int temp = 0;
        String SQL = "SELECT count(*) as jum FROM CTPRE_IN_GATE WHERE BATCH_NO='" + BATCH_NO + "' and (HIST_FLG=' ' or HIST_FLG='N')";

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                temp = rs.getInt(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }
    
    /**
     * Count of active rows using a chassis id.
     */
    public int isChassisActive(String CHASSIS_ID) {
        int temp = 0;
        String SQL = "SELECT count(*) as jum FROM CTPRE_IN_GATE WHERE CHASSIS_ID='" + CHASSIS_ID + "' and (HIST_FLG='N' or HIST_FLG=' ')";

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                temp = rs.getInt(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }
    
    /**
     * Counts the driver's active full (FCL) rows of job type KE.
     */
    public int checkKEFull(String DRIVER_ID) {
        int temp = 0;
        String SQL = "SELECT count(*) as jum FROM CTPRE_IN_GATE WHERE DRIVER_ID=? and CTR_STATUS='FCL' and JOB_TYPE='KE' and (HIST_FLG='N' or HIST_FLG=' ')";

        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, DRIVER_ID);
            rs = ps.executeQuery();

            if (rs.next()) {
                temp = rs.getInt(1);
            }

            rs.close();
            stm.close();

        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }
    
    /**
     * Counts the driver's active FCL rows of job type SP2, mirroring checkKEFull.
     */
    public int checkSP2Full(String DRIVER_ID) {
        int temp = 0;
        String SQL = "SELECT count(*) as jum FROM CTPRE_IN_GATE WHERE DRIVER_ID=? and CTR_STATUS='FCL' and JOB_TYPE='SP2' and (HIST_FLG='N' or HIST_FLG=' ')";

        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, DRIVER_ID);
            rs = ps.executeQuery();

            if (rs.next()) {
                temp = rs.getInt(1);
            }

            rs.close();
            stm.close();

        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }
    
    /**
     * Runs the same bound update as updateSealAndDamage: damage code, position, remarks, seal,
     * user and update time for every row with the key. Returns true when a row changed.
     */
    public boolean updateContainerSealAndDamage(String CONTAINER_KEY, String ctr_no, String size, String type, String status,
            String dmg_pos, String dmg_code, String damage, String seal, String USERNAME, String driver_id, String truck_id, String batch_no) {
        String SQL = "UPDATE CTPRE_IN_GATE SET DAMAGE_CODE=?,DAMAGE_POS=?,REMARKS=?"
                + ",SEAL_NO=?,update_date=sysdate,update_by=? WHERE CONTAINER_KEY = ?";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, dmg_code);
            ps.setString(2, dmg_pos);
            ps.setString(3, damage);
            ps.setString(4, seal);
            ps.setString(5, USERNAME);
            ps.setString(6, CONTAINER_KEY);
            if (ps.executeUpdate() != 0) {
                stm.close();
                return true;
            } else {
                stm.close();
                return false;
            }
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Turns the batch's truck-only placeholder row (tl_yn 'Y', container_key 0, not closed) into a
     * container row. It writes the container data, sets JOB_TYPE 'SP2' and stamps stack_on_trk.
     * Returns false when no placeholder exists, for example when it was already filled.
     */
    public boolean updateContainerTL(String item_key,String container_no,String size, 
            String type, String status, String iso, String chilled_temp, String seal_no, String batch_no, String ves_id, 
            String update_by, String damage_pos, String damage_code){
        String SQL = "UPDATE CTPRE_IN_GATE SET "
                + "CONTAINER_KEY='"+item_key+"',CONTAINER_NO='"+container_no+"',"
                + "CTR_SIZE='"+size+"',CTR_TYPE='"+type+"',CTR_STATUS='"+status+"',"
                + "ISO='"+iso+"',JOB_TYPE='SP2',SEAL_NO='"+seal_no+"',"
                + "DAMAGE_CODE='"+damage_code+"',DAMAGE_POS='"+damage_pos+"',"
                + "CHILLED_TEMP='"+chilled_temp+"',VES_ID='"+ves_id+"',"
                + "update_date=sysdate,stack_on_trk=sysdate,update_by='"+update_by+"' WHERE BATCH_NO = '" 
                + batch_no + "' and tl_yn='Y' and container_key=0 and hist_flg!='Y'";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            if (stm.executeUpdate(SQL) != 0) {
                stm.close();
                return true;
            } else {
                stm.close();
                return false;
            }
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    /**
     * Same placeholder update, selected by truck_id instead of batch; MODEL runs it and its result
     * is returned.
     */
    public boolean updateContainerTLByTruckID(String item_key,String container_no,String size, 
            String type, String status, String iso, String chilled_temp, String seal_no, String truck_id, String ves_id, 
            String update_by, String damage_pos, String damage_code){
        String SQL =  "UPDATE CTPRE_IN_GATE SET "
            + "CONTAINER_KEY='"+item_key+"',CONTAINER_NO='"+container_no+"',"
            + "CTR_SIZE='"+size+"',CTR_TYPE='"+type+"',CTR_STATUS='"+status+"',"
            + "ISO='"+iso+"',JOB_TYPE='SP2',SEAL_NO='"+seal_no+"',"
            + "DAMAGE_CODE='"+damage_code+"',DAMAGE_POS='"+damage_pos+"',"
            + "CHILLED_TEMP='"+chilled_temp+"',VES_ID='"+ves_id+"',"
            + "update_date=sysdate,stack_on_trk=sysdate,update_by='"+update_by+"' WHERE truck_id = '" 
            + truck_id + "' and tl_yn='Y' and container_key=0 and hist_flg!='Y'";        
        return model.executeSQLThread(SQL);
    }
    
    /**
     * Returns the ANNE_CONTAINER row for the key with HIST_YN not 'Y', plus GATE_IN_TIME from a
     * gate row not undone through undo_oper, and VES_ID copied as VES_ID_ANNE. The row with the
     * highest bat_no comes first. An empty map means no match.
     */
    public HashMap getContainerDatabyKeyAllJoinAnne(String CONTAINER_KEY) {
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        HashMap temp = new HashMap();
        String SQL = "SELECT V.*,(select GATE_IN_TIME from CTPRE_IN_GATE "
                + "where container_key=V.CONTAINER_KEY and undo_oper is null and rownum=1) as GATE_IN_TIME,V.VES_ID as VES_ID_ANNE FROM ANNE_CONTAINER V "
                + "WHERE V.CONTAINER_KEY='" + CONTAINER_KEY + "' and V.HIST_YN!='Y' order by bat_no desc";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            if (v.size()>0){
                temp = v.get(0);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }

    /**
     * True when any row with the key, open or closed, has TL_YN 'Y'.
     */
    public boolean isTL(String CONTAINER_KEY) {

        String SQL = "SELECT 'Y' FROM CTPRE_IN_GATE WHERE CONTAINER_KEY='" + CONTAINER_KEY + "' and TL_YN='Y'";

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }

    /**
     * Truck id of the most recently created row for the key, closed rows included; an empty string
     * when none matches.
     */
    public String getTruckIDByKey(String item_key) {
        String temp = "";
        String SQL = "SELECT TRUCK_ID FROM CTPRE_IN_GATE WHERE container_key = '" + item_key + "' order by create_date desc";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                temp = rs.getString(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }
    
    /**
     * Truck id of the newest open row in the batch.
     */
    public String getTruckIDByBatch(String batch_no) {
        String temp = "";
        String SQL = "SELECT TRUCK_ID FROM CTPRE_IN_GATE WHERE BATCH_NO = '" + batch_no + "' and hist_flg!='Y' order by create_date desc";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                temp = rs.getString(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }

    /**
     * Truck id of an open row for the key. There is no order by, so with several open rows the
     * choice is up to the database.
     */
    public String getTruckIDByKeyNotHist(String item_key) {
        String temp = "";
        String SQL = "SELECT TRUCK_ID FROM CTPRE_IN_GATE WHERE container_key = '" + item_key + "' AND   hist_flg != 'Y'";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                temp = rs.getString(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }

    /**
     * Gate-in time of any row for the key, as driver text. It is null when that row was never
     * gated in, and an empty string when no row exists.
     */
    public String getGateInTime(String item_key) {
        String temp = "";
        String SQL = "SELECT gate_in_time FROM ctpre_in_gate where container_key='" + item_key + "'";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                temp = rs.getString(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return temp;
    }

    /**
     * All active rows not yet gated in, across all drivers and trucks.
     */
    public ArrayList getContainerNotInGateYet() {
        ArrayList v = new ArrayList();
        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE (HIST_FLG='N' or HIST_FLG=' ') and gate_in_time is null";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        return v;
    }

    /**
     * Removes the row outright and returns true only when a row was deleted. Unlike gate-out,
     * nothing is kept as history.
     */
    public boolean delete(String gate_seqs) {
        String SQL = "delete from CTPRE_IN_GATE WHERE GATE_SEQS = '" + gate_seqs + "' ";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            if (stm.executeUpdate(SQL) != 0) {
                stm.close();
                return true;
            } else {
                stm.close();
                return false;
            }
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }

    /**
     * True when the batch has an open TL row whose placeholder has already been filled with a
     * container.
     */
    public boolean isTLAndHaveContainer(String batch_no) {
        String SQL = "SELECT 'Y' FROM CTPRE_IN_GATE WHERE batch_no='" + batch_no + "' and tl_yn='Y' and container_key!=0 and hist_flg!='Y'";

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Same filled-placeholder check, selected by truck id.
     */
    public boolean isTLAndHaveContainerByTruckID(String truck_id) {
        String SQL = "SELECT 'Y' FROM CTPRE_IN_GATE WHERE truck_id='" + truck_id + "' and tl_yn='Y' and container_key!=0 and hist_flg!='Y'";

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * True when the batch still has an open TL placeholder, the row updateContainerTL would fill.
     */
    public boolean isTLAndDontHaveContainer(String batch_no) {
        String SQL = "SELECT 'Y' FROM CTPRE_IN_GATE WHERE batch_no='" + batch_no + "' and tl_yn='Y' and container_key=0 and hist_flg!='Y'";

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Same unfilled-placeholder check by truck id, run through MODEL.
     */
    public boolean isTLAndDontHaveContainerByTruckID(String truck_id) {
        String SQL = "SELECT 'Y' FROM CTPRE_IN_GATE WHERE truck_id='" + truck_id + "' and tl_yn='Y' and container_key=0 and hist_flg!='Y'";
        return model.checkingSQLThread(SQL);
    }
    
    /**
     * True when the truck has any open TL row, filled or not; run through MODEL.
     */
    public boolean isTLByTruckID(String truck_id) {
        String SQL = "SELECT 'Y' FROM CTPRE_IN_GATE WHERE truck_id='" + truck_id + "' and tl_yn='Y' and hist_flg!='Y'";
        return model.checkingSQLThread(SQL);
    }
    
    /**
     * True when the batch has any open TL row.
     */
    public boolean isTLByBatch(String batch_no) {
        String SQL = "SELECT 'Y' FROM CTPRE_IN_GATE WHERE batch_no='" + batch_no + "' and tl_yn='Y' and hist_flg!='Y'";

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Calls cbsgate.doubleTL with the batch and returns true only when the first OUT value is "1".
     * The status field is reset to "0" first, so an exception leaves "0" and gives false. status
     * and message keep the procedure's values for callers.
     */
    public boolean duplicateTL(String batch_no) {
        status = "0";
        String SQL = "{call cbsgate.doubleTL(?,?,?) }";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            proc = conn.prepareCall(SQL);
            proc.registerOutParameter(1, Types.VARCHAR);
            proc.setString(2, batch_no);
            proc.registerOutParameter(3, Types.VARCHAR);

            proc.execute();
            status = proc.getString(1);
            message = proc.getString(3);
            proc.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        // A failing status prints message, which may still hold the text from an earlier call if
        // this call threw.
        if (!status.equalsIgnoreCase("1")) {
            System.out.println(message);
            return false;
        }

        return true;
    }
    
    /**
     * Closes the open rows for the key as user SYSTEM, with GATE_OUT_NO 'XX'. Unlike
     * updatePreinGateOut, it does not require gate-in or stacking. Returns true when a row
     * changed.
     */
    public boolean updateGateOut(String item_key) {
        String SQL = "UPDATE CTPRE_IN_GATE SET gate_out='Y',gate_out_time=sysdate,update_date=sysdate,update_by='SYSTEM',out_oper='SYSTEM',GATE_OUT_NO='XX',HIST_FLG='Y' WHERE container_key = '" + item_key + "' and hist_flg!='Y'";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            if (stm.executeUpdate(SQL) == 0) {
                stm.close();
                return false;
            } else {
                stm.close();
                return true;
            }
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Returns stack_on_yard as text for the open row, an empty string when the column is null, and
     * "not found" when there is no row or the query fails, so callers can tell the three cases
     * apart.
     */
    public String getStackTimeReceiving(String item_key) {
        String temp = "";
        String SQL = "SELECT stack_on_yard FROM CTPRE_IN_GATE WHERE container_key = '" + item_key + "' AND hist_flg != 'Y'";

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                temp = rs.getString(1);
                if (temp == null) {
                    temp = "";
                }
            } else {
                temp = "not found";
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(CTPRE_IN_GATE.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
            temp = "not found";
        }
        return temp;
    }
    
    /**
     * Reads the gate's scale weight only if it was updated within the last minute; (1/86400)*60 of
     * a day is 60 seconds. Returns 0 when the reading is older, missing or failed.
     */
    public int getWeight(String GATE_NO) {
        int temp = 0;
        String SQL = "SELECT weight FROM wt_gate_map WHERE gate_no = '" + GATE_NO + "' and upd_ts >= sysdate-((1/86400)*60)";
         if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                temp = rs.getInt(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return temp;
    }

    /**
     * Same construction as getGateSEQ using TRK_IN_SEQ: the database date as yyyymmdd followed by
     * the sequence value, or an empty string on failure.
     */
    public String getTruckSEQ() {
        String TRUCK_SEQS = "";
        String SQL = "SELECT to_char(sysdate,'yyyymmdd')||TRK_IN_SEQ.nextval as CONTAINER_KEY FROM dual";
        try {
           if (debug) { System.out.println(SQL); }
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                TRUCK_SEQS = rs.getString(1);
            }
            stm.close();
            rs.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return TRUCK_SEQS;
    }

    /**
     * Marks the batch entry as in use by the driver. Returns false when no TRUCK_BAT_TEMP row has
     * this batch; it does not check whether the entry was already in use.
     */
    public boolean lockBATTemp(String BATCH_NO,String DRIVER_ID) {
        String SQL = "update TRUCK_BAT_TEMP set IN_USE='Y',DRIVER_ID=? where BATCH_NO=?";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, DRIVER_ID);
            ps.setString(2, BATCH_NO);
            if (ps.executeUpdate() != 0) {
                stm.close();
                return true;
            } else {
                stm.close();
                return false;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Returns 'E' when the registration's valid_date is already past, otherwise the stored status.
     * The result is an empty string for an unknown id. A null valid_date makes sign null, which
     * decode does not match to -1, so the status is returned.
     */
    public String getStatusDriver(String DRIVER_ID) {
        String temp = "";
        String SQL = "select decode(sign(valid_date-sysdate),-1,'E',status) as stat from id_registration_data WHERE ID_NUMBER=?";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, DRIVER_ID);
            rs = ps.executeQuery();
            if (rs.next()) {
                temp = rs.getString("STAT");
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return temp;
    }

    /**
     * Active ANNE_CONTAINER row (HIST_YN 'N') for the container number, or an empty map.
     */
    public HashMap getANNEData(String CONTAINER_NO) {
        ArrayList v = new ArrayList();
        HashMap ANNE_CONTAINER_DATA = new HashMap();
        String SQL = "SELECT * FROM ANNE_CONTAINER WHERE CONTAINER_NO='" + CONTAINER_NO + "' AND HIST_YN='N'";
        if (debug) {
            System.out.println(SQL);
        }

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            if (v.size()>0){
                ANNE_CONTAINER_DATA =(HashMap) v.get(0);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return ANNE_CONTAINER_DATA;
    }
    
    /**
     * True when an OCR record with this number, gate and OCR type exists; all three values are
     * bound.
     */
    public boolean isMatchOCR(String container_no, String gate_no,String ocr_type) {
        String SQL = "SELECT 'Y' FROM CTPRE_OCR where OCR_NO=? and gate_no=? and ocr_type=?";

        if (debug) {
            System.out.println(SQL);
        }

        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, container_no);
            ps.setString(2, gate_no);
            ps.setString(3, ocr_type);
            rs = ps.executeQuery();
            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
    
     /**
      * True when the container number appears in ITEM_BAYPLAN. It catches every Exception, so any
      * failure gives false.
      */
     public boolean isDiscActive(String CONTAINER_NO) {
        String SQL = "SELECT 'Y' FROM ITEM_BAYPLAN where CONTAINER_NO='" + CONTAINER_NO + "' ";
        if (debug) {
            System.out.println(SQL);
        }

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;

        } catch (Exception ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
     
    /**
     * Returns the key itself when an item with that key exists, else 0. The Object argument is
     * spliced through its toString.
     */
    public int getItemKeyByKey(Object item_key) {

        int temp = 0;
        String SQL = "SELECT item_key FROM item WHERE item_key = '" + item_key + "'";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                temp = rs.getInt(1);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return temp;
    }
    
    /**
     * Key of the active item with this number, or 0 when none is found or the query fails.
     */
    public int getItemKey(String ITEM_NO) {

        int temp = 0;
        String SQL = "SELECT item_key FROM item WHERE item_no = '" + ITEM_NO + "' AND   hist_flg != 'Y'";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                temp = rs.getInt(1);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return temp;
    }
    
    /**
     * True when the container is recorded as STAY in ITEM_STAYONBOARD for the given vessel.
     */
    public boolean isStayActive(String CONTAINER_NO,String VES_ID) {
        String SQL = "SELECT 'Y' FROM ITEM_STAYONBOARD where CONTAINER_NO='" + CONTAINER_NO 
                + "' AND VES_ID='"+VES_ID+"' AND DISC_LOAD_TRANS_SHIFT='STAY'";
        if (debug) {
            System.out.println(SQL);
        }

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Reports whether container receiving for the vessel is closed. Only a sign of -1 (now before
     * RECV_CTR_CUTOFF_TS) gives false. Zero, one, a null cutoff, a missing vessel row and a query
     * error all give true.
     */
    public boolean isClossingRecevingContainer(String VES_ID) {
        // 1 = LEWAT - 1 BEARTI CLOSSING;
        // -1 = DI BAWAH - -1 BEARTI BELUM CLOSING;
        String SQL = "SELECT SIGN(SYSDATE-RECV_CTR_CUTOFF_TS) AS CLOSSING FROM VESSEL_DETAILS WHERE VES_ID='" + VES_ID + "'";
        if (debug) {
            System.out.println(SQL);
        }

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                // Comparing "-1" with the text of the column means a null sign fails the test and
                // counts as closed.
                if ("-1".equalsIgnoreCase(rs.getString(1))) {
                    rs.close();
                    stm.close();
                    return false;
                } else {
                    rs.close();
                    stm.close();
                    return true;
                }
            } else {
                rs.close();
                stm.close();
                return true;
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return true;
        }
    }
    
    /**
     * Truck master row for a police number, plus a derived CHASSIS_WEIGHT of TOTAL_WEIGHT_HT_CH
     * minus TRUCK_WEIGHT; 30000 and 9000 give 21000. An empty map means no truck was found.
     */
    public HashMap getTRUCKDataByPoliceNo(String POLICE_NO) {
        HashMap map = new HashMap();
        ArrayList v = new ArrayList();
        String SQL = "SELECT TRUCK_MASTER2.*,(TOTAL_WEIGHT_HT_CH-TRUCK_WEIGHT)as CHASSIS_WEIGHT FROM TRUCK_MASTER2 WHERE POLICE_NO='" + POLICE_NO + "'";
        if (debug) {
            System.out.println(SQL);
        }

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            if (v.size()>0){
                map =(HashMap) v.get(0);
            }

            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return map;
    }
    
    /**
     * Same truck lookup matching TRUCK_CODE against the batch number, with the same derived
     * CHASSIS_WEIGHT.
     */
    public HashMap getTRUCKDataByBatchNo(String BATCH_NO) {
        HashMap map = new HashMap();
        ArrayList v = new ArrayList();
        String SQL = "SELECT TRUCK_MASTER2.*,(TOTAL_WEIGHT_HT_CH-TRUCK_WEIGHT)as CHASSIS_WEIGHT FROM TRUCK_MASTER2 WHERE TRUCK_CODE='" + BATCH_NO + "'";
        if (debug) {
            System.out.println(SQL);
        }

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            if (v.size()>0){
                map =(HashMap) v.get(0);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
         
        }
        return map;
    }
    
    /**
     * Frees a batch entry: IN_USE 'N', driver_id set to null (Oracle stores an empty string as
     * NULL) and update stamps. Returns false when the batch is unknown.
     */
    public boolean releaseBATTemp(String BATCH_NO,String USERNAME) {
        String SQL = "update TRUCK_BAT_TEMP set IN_USE='N',driver_id='',update_date=sysdate,update_by='"+USERNAME+"' where BATCH_NO='" + BATCH_NO + "'";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            if (stm.executeUpdate(SQL) != 0) {
                stm.close();
                return true;
            } else {
                stm.close();
                return false;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }

    /**
     * True when the batch has a TRUCK_BAT_TEMP row at all, whatever its IN_USE value.
     */
    public boolean isBatTempRegistered(String BATCH_NO) {
        String SQL = "SELECT 'Y' FROM TRUCK_BAT_TEMP where BATCH_NO='" + BATCH_NO + "'";
        if (debug) {
            System.out.println(SQL);
        }

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
    
    /**
     * True when the batch entry exists and is not in use. A null IN_USE fails the != test, so such
     * an entry counts as not available.
     */
    public boolean isBatTempActive(String BATCH_NO) {
        String SQL = "SELECT 'Y' FROM TRUCK_BAT_TEMP where BATCH_NO='" + BATCH_NO + "' and IN_USE!='Y'";
        if (debug) {
            System.out.println(SQL);
        }

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Batch version of isDriverActive40: 40 when the batch has an open row of size '40', otherwise
     * 0.
     */
    public int isBatchActive40(String BATCH_NO) {
        int temp = 0;
        String SQL = "SELECT ctr_size FROM CTPRE_IN_GATE WHERE BATCH_NO='" + BATCH_NO + "' and HIST_FLG!='Y' and ctr_size='40'";

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                temp = rs.getInt(1);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return temp;
    }
    
    /**
     * True when an active ANNE_CONTAINER row with a non-null KE_NO exists; no data is returned
     * despite the name.
     */
    public boolean getANNEDataEx(String CONTAINER_NO) {
        String SQL = "SELECT * FROM ANNE_CONTAINER WHERE CONTAINER_NO='" + CONTAINER_NO + "' and KE_NO IS NOT NULL AND HIST_YN='N'";

        if (debug) {
            System.out.println(SQL);
        }

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Active ANNI_CONTAINER row for the container number, or an empty map.
     */
    public HashMap getANNIData(String CONTAINER_NO) {
        ArrayList v = new ArrayList();
        HashMap ANNI_CONTAINER_DATA = new HashMap();
        String SQL = "SELECT * FROM ANNI_CONTAINER WHERE CONTAINER_NO='" + CONTAINER_NO + "' AND HIST_YN='N'";
        if (debug) {
            System.out.println(SQL);
        }

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            if (v.size()>0){
                ANNI_CONTAINER_DATA =(HashMap) v.get(0);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return ANNI_CONTAINER_DATA;
    }
    
    /**
     * Active ANNE_CONTAINER row without the KE_NO condition used by getANNEDataEx.
     */
    public HashMap getANNEDataWithoutKE(String CONTAINER_NO) {
        ArrayList v = new ArrayList();
        HashMap ANNE_CONTAINER_DATA = new HashMap();
        String SQL = "SELECT * FROM ANNE_CONTAINER WHERE CONTAINER_NO='" + CONTAINER_NO + "' and HIST_YN='N'";
        if (debug) {
            System.out.println(SQL);
        }

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            if (v.size()>0){
                ANNE_CONTAINER_DATA =(HashMap) v.get(0);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return ANNE_CONTAINER_DATA;
    }

    /**
     * Adds a master container record. CREATED_DATE is spliced without quotes, so it can be an SQL
     * expression such as sysdate, while UPDATE_TIME is quoted text. The update count is not read.
     */
    public boolean insertMasterContainer(String CONTAINER_NO, String ISO_CODE, String CTR_SIZE, String CTR_TYPE,
             String CREATED_DATE, String UPDATE_TIME, String CREATED_USERID, String UPDATE_USERID,String MGW) {
        String SQL = "INSERT INTO MASTER_CONTAINER "
                + "(CONTAINER_NO,ISO_CODE,CTR_SIZE,CTR_TYPE,CREATED_DATE,UPDATE_TIME,CREATED_USERID,UPDATE_USERID,MGW)"
                + "VALUES "
                + "('" + CONTAINER_NO + "','" + ISO_CODE + "','" + CTR_SIZE + "','" + CTR_TYPE + "'," 
                + CREATED_DATE + ",'" + UPDATE_TIME + "','" + CREATED_USERID + "','" + UPDATE_USERID + "','" + MGW+"')";

        try {
            stm = conn.createStatement();
            stm.executeUpdate(SQL);
            stm.close();
            return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Returns only whether a MASTER_CONTAINER row exists for the number, not its data.
     */
    public boolean getMasterContainerData(String CONTAINER_NO) {
        String SQL = "SELECT * FROM MASTER_CONTAINER WHERE CONTAINER_NO='" + CONTAINER_NO + "'";

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;
        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Returns MGW for the container: an empty string when there is no row, null when the column is
     * null.
     */
    public String getMGW(String CONTAINER_NO) {
        String MGW = "";
        String SQL = "SELECT MGW FROM MASTER_CONTAINER WHERE CONTAINER_NO='" + CONTAINER_NO + "'";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                MGW=rs.getString("MGW");
            }

            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return MGW;
    }
    
    /**
     * Sets MGW and the update stamp with bound values; returns false when no master row has the
     * number.
     */
    public boolean updateMasterContainer(String CONTAINER_NO, String UPDATE_USERID,String MGW) {
        String SQL = "UPDATE MASTER_CONTAINER SET UPDATE_TIME=sysdate,UPDATE_USERID=?,MGW=? WHERE CONTAINER_NO=?";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, UPDATE_USERID);
            ps.setString(2, MGW);
            ps.setString(3, CONTAINER_NO);
            if (ps.executeUpdate() != 0) {
                stm.close();
                return true;
            } else {
                stm.close();
                return false;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
    
    
    /**
     * Same one-minute scale query as getWeight, without the debug print.
     */
    public int getWeightLessThanOneMinute(String GATE_NO) {
        int temp = 0;
        String SQL = "SELECT weight FROM wt_gate_map WHERE gate_no = '" + GATE_NO + "' AND upd_ts >= sysdate-((1/86400)*60)";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                temp = rs.getInt(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return temp;
    }
    
    /**
     * Insert variant that takes GATE_SEQS from the caller, so no sequence is drawn here; the
     * caller may reuse a key. It adds POS_CTR, TRUCK_SEQS and RD. Numeric columns and CREATE_DATE
     * are spliced unquoted, as in the first variant, and only REMARKS is bound.
     */
    public boolean insert(String GATE_SEQS,String CONTAINER_KEY, String CONTAINER_NO, String TRUCK_ID, String CHASSIS_ID, String DRIVER_ID, String GATE_IN, String GATE_IN_TIME, String GATE_OUT,
            String GATE_OUT_TIME, String REMARKS, String CREATE_DATE, String CREATE_BY, String UPDATE_DATE, String UPDATE_BY, String TRUCK_WEIGHT, String CHASSIS_WEIGHT, String TRUCK_REGIST, String CHASSIS_REGIST, String UNDO_TIME, String UNDO_BY, String JOB_TYPE, String JOB_NO, String CTR_SIZE, String CTR_TYPE, String CTR_STATUS, String ISO, String SEAL_NO, String OI, String SERVICE_CD, String CLOSSING, String IS_DRIVER_SPV, String DANGEROUS_YN, String DANGEROUS_LABLE_YN, String IMO_CODE, String VES_ID, String GATE_NO, String JENIS_DOC, String PEB_EXP_NO, String PIB_IMP_NO, String TGL_DOC, String GATE_OUT_NO, String BATCH_NO, String DAMAGE_CODE, String DAMAGE_POS, String WEIGHT_IN, String CHASSIS_TYPE,String TRUCK_TYPE,String ORDER_NO,String POS_CTR,String TRUCK_SEQS,String RD) {
        String SQL = "INSERT INTO CTPRE_IN_GATE "
                + "(GATE_SEQS,CONTAINER_KEY,CONTAINER_NO,TRUCK_ID,CHASSIS_ID,DRIVER_ID,GATE_IN,GATE_IN_TIME,GATE_OUT,GATE_OUT_TIME,REMARKS,CREATE_DATE,CREATE_BY,UPDATE_DATE,"
                + "UPDATE_BY,TRUCK_WEIGHT,CHASSIS_WEIGHT,TRUCK_REGIST,CHASSIS_REGIST,UNDO_TIME,UNDO_BY,JOB_TYPE,JOB_NO,CTR_SIZE,CTR_TYPE,CTR_STATUS,ISO,SEAL_NO,OI,SERVICE_CD,"
                + "CLOSSING,IS_DRIVER_SPV,DANGEROUS_YN,DANGEROUS_LABLE_YN,IMO_CODE,VES_ID,GATE_NO,JENIS_DOC,PEB_EXP_NO,PIB_IMP_NO,TGL_DOC,GATE_OUT_NO,BATCH_NO,DAMAGE_CODE,"
                + "DAMAGE_POS,WEIGHT_IN,CHASSIS_TYPE,TRUCK_TYPE,ORDER_NO,POS_CTR,TRUCK_SEQS,RD)"
                + "VALUES "
                + "('" + GATE_SEQS + "'," + CONTAINER_KEY + ",'" + CONTAINER_NO + "','" + TRUCK_ID + "','" + CHASSIS_ID + "','" + DRIVER_ID + "','" + GATE_IN + "','" + GATE_IN_TIME
                + "','" + GATE_OUT + "','" + GATE_OUT_TIME + "',?," + CREATE_DATE + ",'" + CREATE_BY + "','" + UPDATE_DATE + "','" + UPDATE_BY + "'," + TRUCK_WEIGHT
                + "," + CHASSIS_WEIGHT + ",'" + TRUCK_REGIST + "','" + CHASSIS_REGIST + "','" + UNDO_TIME + "','" + UNDO_BY + "','" + JOB_TYPE + "','" + JOB_NO + "'," + CTR_SIZE
                + ",'" + CTR_TYPE + "','" + CTR_STATUS + "','" + ISO + "','" + SEAL_NO + "','" + OI + "','" + SERVICE_CD + "','" + CLOSSING + "','" + IS_DRIVER_SPV + "','" + DANGEROUS_YN
                + "','" + DANGEROUS_LABLE_YN + "','" + IMO_CODE + "','" + VES_ID + "','" + GATE_NO + "','" + JENIS_DOC + "','" + PEB_EXP_NO + "','" + PIB_IMP_NO + "',to_date('"
                + TGL_DOC + "','yyyy-mm-dd hh24:mi:ss'),'" + GATE_OUT_NO + "','" + BATCH_NO + "','" + DAMAGE_CODE + "','" + DAMAGE_POS + "'," + WEIGHT_IN 
                + ",'" + CHASSIS_TYPE + "','" + TRUCK_TYPE + "','"+ORDER_NO+"','"+POS_CTR+"','"+TRUCK_SEQS+"','"+RD+"')";

        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, REMARKS);
            ps.executeUpdate();
            stm.close();
            return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
     
    /**
     * True when the container number has an ANNI_CONTAINER row with HIST_YN not 'Y'; null HIST_YN
     * rows do not match.
     */
    public boolean getANNIDataImByNo(String CONTAINER_NO) {
       
        String SQL = "SELECT * FROM ANNI_CONTAINER WHERE CONTAINER_NO='" + CONTAINER_NO + "' and HIST_YN!='Y'";
        if (debug) {
            System.out.println(SQL);
        }

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
  
    /**
     * Most recently updated open gate row for the container number, or an empty map.
     */
    public HashMap getPreOutDataByNo(String CONTAINER_NO) {
        ArrayList v = new ArrayList();
        HashMap CTPRE_IN_GATE_DATA  = new HashMap();
        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE CONTAINER_NO='" + CONTAINER_NO + "' and HIST_FLG!='Y' order by update_date desc";
        if (debug) {
            System.out.println(SQL);
        }

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            if (v.size()>0){
                CTPRE_IN_GATE_DATA=(HashMap) v.get(0);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return CTPRE_IN_GATE_DATA;
    }
    
    /**
     * Records a damage entry once per key, code and position. It returns true when the entry
     * already exists, and otherwise inserts it with a comment and returns true only if both
     * inserts succeed. A failed comment insert leaves the damage row in place.
     */
    public boolean isAlreadySetAndInsertDamage(String CONTAINER_KEY, String sidePos, String condition, String remarks,String username) {
        String DAMAGE_CODE = condition;
        String DAMAGE_POS = sidePos;
        // The description is fetched before this method's own query because getDamageDescription
        // reassigns stm and rs. Calling it between executeQuery and rs.next would leave rs
        // pointing at its result set.
        String DAMAGE_DESC = getDamageDescription(sidePos, condition);
        String SQL = "SELECT 'Y' FROM item_damage WHERE item_key = '" + CONTAINER_KEY + "' AND damage_code = '" + DAMAGE_CODE + "' and damage_pos='" + DAMAGE_POS + "'";

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            // Damage level "1" and the literal "sysdate" for both timestamps, which insertDamage
            // splices as SQL, so both get the database clock; the fix-up operator is a single
            // space.
            if (!insertDamage(CONTAINER_KEY, DAMAGE_CODE, DAMAGE_POS, "1", DAMAGE_DESC, "sysdate", " ", "sysdate", remarks,username)) {
                return false;
            } else {
                if (insertComments(CONTAINER_KEY, DAMAGE_CODE, DAMAGE_POS, remarks,username)) {
                    return true;
                } else {
                    return false;
                }
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Inserts into ITEM_DAMAGE with bound values, except FIXEDUP_TS and CRT_TS, which are spliced
     * raw, so they must be SQL expressions or literals valid in that position.
     */
    public boolean insertDamage(String ITEM_KEY, String DAMAGE_CODE, String DAMAGE_POS, String DAMAGE_LEVEL, String DAMAGE_DESC, String FIXEDUP_TS, String FIXEDUP_OPER, String CRT_TS, String REMARKS,String username) {
        String SQL = "INSERT INTO ITEM_DAMAGE "
                + "(ITEM_KEY,DAMAGE_CODE,DAMAGE_POS,DAMAGE_LEVEL,DAMAGE_DESC,FIXEDUP_TS,FIXEDUP_OPER,CRT_TS,REMARKS,USERID )"
                + " VALUES "
                + "(?,?,?,?,?," + FIXEDUP_TS + ",?," + CRT_TS + ",?,?)";
        if (debug) {
            System.out.println(SQL);
        }

        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, ITEM_KEY);
            ps.setString(2, DAMAGE_CODE);
            ps.setString(3, DAMAGE_POS);
            ps.setString(4, DAMAGE_LEVEL);
            ps.setString(5, DAMAGE_DESC);
            ps.setString(6, FIXEDUP_OPER);
            ps.setString(7, REMARKS);
            ps.setString(8, username);
            ps.executeUpdate();
            stm.close();
            return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Flags the active item as damaged; false when no active item has the key.
     */
    public boolean updateDamage(String ITEM_KEY) {
        String SQL = "UPDATE item SET is_damaged = 'Y' WHERE item_key = '" + ITEM_KEY + "' AND hist_flg != 'Y'";
        if (debug) {
            System.out.println(SQL);
        }

        try {
            stm = conn.createStatement();
            if (stm.executeUpdate(SQL) != 0) {
                stm.close();
                return true;
            } else {
                stm.close();
                return false;
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Builds a description from two sys_codes lookups: condition under DMCD, then position under
     * DMPS prepended. Front and Dent would give "Front - Dent". A missing position gives the
     * condition text alone; a missing condition leaves the single-space default after the dash.
     */
    public String getDamageDescription(String sidePos, String condition) {
        String DAMAGE_DESC = " ";
        String SQL = "select DESCR from sys_codes where code_tp='DMCD' and code_ref = '" + condition + "'";

        try {

            if (debug) {
                System.out.println(SQL);
            }
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                DAMAGE_DESC = rs.getString(1);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        // The second lookup runs even if the first failed, so a position text can still appear.
        SQL = "select DESCR from sys_codes where code_tp='DMPS' and code_ref = '" + sidePos + "'";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                DAMAGE_DESC = rs.getString(1) + " - " + DAMAGE_DESC;
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return DAMAGE_DESC;
    }

    /**
     * Returns 2 when the first matching gate rule allows two boxes, otherwise 1, including when no
     * rule matches or the query fails. Because the where clause tests b's columns, only gates with
     * a matching rule row qualify.
     */
    public int getMaxConByGateAllowed(String gate_no,String OI, String IN_OUT, String EXP_IMP, String TL_YN,String FE){
        int temp = 1;
        String SQL = "SELECT ALLOW_2_BOX FROM master_gate a left join master_gate_rules b on a.gate_no=b.gate_no where a.gate_no='"+gate_no+"' and a.in_out='"+IN_OUT+"' and b.id='"+OI+"' and b.exp_imp='"+EXP_IMP+"' and b.TL='"+TL_YN+"' and FE='"+FE+"' ";

        try {
            if (debug) {
                System.out.println(SQL);
            }
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                // Only "Y", in any case, raises the limit.
                if (rs.getString(1).equalsIgnoreCase("Y")){
                    temp=2;
                }
            }
            stm.close();
            rs.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return temp;
    }
    
    /**
     * True when the gate has a rule matching all five values, using the same join and filter as
     * getMaxConByGateAllowed.
     */
    public boolean isInGateRule(String gate_no,String OI, String IN_OUT, String EXP_IMP, String TL_YN,String FE){
        boolean temp = false;
        String SQL = "SELECT 'Y' FROM master_gate a left join master_gate_rules b on a.gate_no=b.gate_no where a.gate_no='"+gate_no+"' and a.in_out='"+IN_OUT+"' and b.id='"+OI+"' and b.exp_imp='"+EXP_IMP+"' and b.TL='"+TL_YN+"' and FE='"+FE+"' ";

        try {
            if (debug) {
                System.out.println(SQL);
            }
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()){
                temp=true;
            }
            stm.close();
            rs.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return temp;
    }
   
    /**
     * True when an open row for the key has already been stacked on a truck.
     */
    public boolean isAlreadyStack(String CONTAINER_KEY) {
        String SQL = "SELECT CONTAINER_KEY FROM CTPRE_IN_GATE WHERE CONTAINER_KEY='" + CONTAINER_KEY + "' and HIST_FLG!='Y' AND STACK_ON_TRK is not null";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                rs.close();
                stm.close();
                return true;
            }
            rs.close();
            stm.close();
            return false;
        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Adds an ITEM_COMMENTS row whose comment code is position, dash, damage code, for example
     * "FR-DT" for position FR and code DT.
     */
    private boolean insertComments(String CONTAINER_KEY, String DAMAGE_CODE, String DAMAGE_POS, String remarks,String username) {
        String SQL = "INSERT INTO ITEM_COMMENTS "
                + "(ITEM_KEY,COMMENT_CD,COMMENTS,UPD_TS,USERID )"
                + " VALUES "
                + "(?,?,?,sysdate,?)";
        if (debug) {
            System.out.println(SQL);
        }

        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, CONTAINER_KEY);
            ps.setString(2, DAMAGE_POS + "-" + DAMAGE_CODE);
            ps.setString(3, remarks);
            ps.setString(4, username);
            ps.executeUpdate();
            stm.close();
            return true;

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
    
    /**
     * True when the item has a current location row (stk_pch 'C') in the yard class 'Y'.
     */
    public boolean IsAlreadyOnYard(Object item_key) {

        String SQL = "SELECT 'Y' FROM item_location WHERE item_key = '" + item_key + "' AND stk_pch = 'C' AND stk_class = 'Y'";

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                rs.close();
                stm.close();
                return true;

            }
            rs.close();
            stm.close();
            return false;

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
    
    /**
     * True when the item has a stop whose clr_by is a single space, the blank used for an
     * uncleared stop; rownum 1 stops at the first match.
     */
    public boolean isStopped(Object item_key) {
      

        String SQL = "SELECT 'Y' FROM ITEM_stops WHERE ITEM_stops.item_key = '" + item_key + "' AND clr_by = ' ' AND ROWNUM = 1";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                rs.close();
                stm.close();
                return true;

            }
            rs.close();
            stm.close();
            return false;

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
            return false;
        }
    }
    
    /**
     * Compares today's date with ACTIVE_TO_DT of the newest invoice for the order, both cut to
     * whole days. It returns 1 when the date has passed, 0 on the same day and -1 before. The
     * default 2 means no invoice was found or the query failed.
     */
    public int isDOExpired(Object ORDER_NO) {
        int i = 2;
        String SQL = "SELECT SIGN ((TO_DATE (TO_CHAR (SYSDATE, 'YYYYMMDD'), 'YYYYMMDD')) - "
                + "(TO_DATE (TO_CHAR (ACTIVE_TO_DT, 'YYYYMMDD'),'YYYYMMDD'))) "
                + "FROM (select * from INVOICE_HEADER WHERE ORDER_NO = '" + ORDER_NO + "' order by created_date desc) where rownum=1";
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {
                i = rs.getInt(1);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return i;
    }
    
    /**
     * For reefer (RFR) containers, compares the full current time with REEFER_TO_DT. For others,
     * compares whole days with ACTIVE_TO_DT, as in isDOExpired. Returns the sign, or 2 when there
     * is no active ANNI row.
     */
    public int isJobExpired(Object CONTAINER_KEY) {
        int i = 2;

        String SQL = "SELECT DECODE (CTR_TYPE,'RFR', SIGN (SYSDATE - REEFER_TO_DT),SIGN ((TO_DATE (TO_CHAR (SYSDATE, 'YYYYMMDD'), 'YYYYMMDD')) - (TO_DATE (TO_CHAR (ACTIVE_TO_DT, 'YYYYMMDD'),'YYYYMMDD')))) FROM ANNI_CONTAINER WHERE CONTAINER_KEY = '" + CONTAINER_KEY + "' AND hist_yn = 'N'";



        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {

                i = rs.getInt(1);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();

        }
        return i;
    }
    
    /**
     * Adds grace periods: reefers get 1/3 day, 8 hours, past REEFER_TO_DT; others get 4/3 day, 32
     * hours, past ACTIVE_TO_DT at minute precision. An ACTIVE_TO_DT at midnight therefore expires
     * at 08:00 the next day. Returns 2 when there is no row.
     */
    public int isJobExpired8(Object CONTAINER_KEY) {
        int i = 2;

        String SQL = "SELECT DECODE (CTR_TYPE,'RFR', SIGN (SYSDATE - (REEFER_TO_DT+(1/3))),SIGN ((TO_DATE (TO_CHAR (SYSDATE, 'YYYYMMDDHH24MI'), 'YYYYMMDDHH24MI')) - (TO_DATE (TO_CHAR (ACTIVE_TO_DT+(4/3), 'YYYYMMDDHH24MI'),'YYYYMMDDHH24MI')))) FROM ANNI_CONTAINER WHERE CONTAINER_KEY = '" + CONTAINER_KEY + "' AND hist_yn = 'N'";

        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);

            if (rs.next()) {

                i = rs.getInt(1);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();

        }
        return i;
    }
    
    /**
     * Calls cbsgate.gateInRecevingJob and returns {status, message} from OUT positions 1 and 5.
     * The defaults "0" and "" remain when the call fails. A local CallableStatement is used, so
     * the shared fields are untouched.
     */
    public String[] gateInRecevingJob(int item_key,String GATESEQ,String username) {
        String[] stat = new String[2];
        stat[0] = "0";
        stat[1] = "";
        String SQL = "{call cbsgate.gateInRecevingJob(?,?,?,?,?) }";
        if (debug) {
            System.out.println(SQL);
        }
        System.out.println(item_key);
        System.out.println(GATESEQ);
        CallableStatement call = null;
        try {
            call = conn.prepareCall(SQL);

            call.registerOutParameter(1, Types.VARCHAR);
            call.setInt(2, item_key);
            call.setString(3, GATESEQ);
            call.setString(4, username);
            call.registerOutParameter(5, Types.VARCHAR);

            call.execute();
            stat[0] = call.getString(1);
            stat[1] = call.getString(5);
            call.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            try {
                if (call != null) {
                    call.close();
                }
            } catch (SQLException ex1) {
                ex1.printStackTrace();
            }
        }
        return stat;
    }
    
    /**
     * Delivery counterpart with the same parameter layout and {status, message} result.
     */
    public String[] gateInDeliveryJob(int item_key, String GATESEQ, String username) {
        String[] stat = new String[2];
        stat[0] = "0";
        stat[1] = "";
        CallableStatement call = null;

        String SQL = "{call cbsgate.gateInDeliveryJob(?,?,?,?,?) }";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            call = conn.prepareCall(SQL);
            call.registerOutParameter(1, Types.VARCHAR);
            call.setInt(2, item_key);
            call.setString(3, GATESEQ);
            call.setString(4, username);
            call.registerOutParameter(5, Types.VARCHAR);
            call.execute();
            stat[0] = call.getString(1);
            stat[1] = call.getString(5);
            call.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            try {
                if (call != null) {
                    call.close();
                }
            } catch (SQLException ex1) {
                ex1.printStackTrace();
            }
        }
        return stat;
    }
    
    /**
     * Calls cbsgate.DoTruckIn with batch and truck, returning {status, message} from OUT positions
     * 1 and 4, with "0" and "" left on failure.
     */
    public String[] doTruckIn(String batch_no, String truck_id) {
        String[] stat = new String[2];
        stat[0] = "0";
        stat[1] = "";
        String SQL = "{call cbsgate.DoTruckIn(?,?,?,?) }";
        if (debug) System.out.println(SQL);
        CallableStatement call = null;
        try {
            call = conn.prepareCall(SQL);
            call.registerOutParameter(1, Types.VARCHAR);
            call.setString(2, batch_no);
            call.setString(3, truck_id);
            call.registerOutParameter(4, Types.VARCHAR);
            call.execute();
            stat[0] = call.getString(1);
             stat[1] = call.getString(4);
            call.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            try {
                if (call != null) 
                    call.close();
            } catch (SQLException ex1) {
                ex1.printStackTrace();
            }
        }
        return stat;
    }
    
    /**
     * Calls cbsgate.gateOutReceiving, which also takes the gate number, so the message moves to
     * OUT position 6.
     */
    public String[] gateOutReceving(int item_key, String GATESEQ, String gate_no,String username) {
        String[] stat = new String[2];
        stat[0] = "0";
        stat[1] = "";
        CallableStatement call = null;
        String SQL = "{call cbsgate.gateOutReceiving(?,?,?,?,?,?) }";
        if (debug) {
            System.out.println(SQL);
        }
        
        try {
            call = conn.prepareCall(SQL);
            call.registerOutParameter(1, Types.VARCHAR);
            call.setInt(2, item_key);
            call.setString(3, GATESEQ);
            call.setString(4, gate_no);
            call.setString(5, username);
            call.registerOutParameter(6, Types.VARCHAR);

            call.execute();
            stat[0] = call.getString(1);
            stat[1] = call.getString(6);
            call.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            try {
                if (call != null) {
                    call.close();
                }
            } catch (SQLException ex1) {
                ex1.printStackTrace();
            }
        }
        return stat;
    }
    
    /**
     * Delivery gate-out call, same layout as gateOutReceving, through cbsgate.gateOutDelivery.
     */
    public String[] gateOutDelivery(int item_key, String GATESEQ, String gate_no,String username) {
        String[] stat = new String[2];
        stat[0] = "0";
        stat[1] = "";
        CallableStatement call = null;
        String SQL = "{call cbsgate.gateOutDelivery(?,?,?,?,?,?) }";
        if (debug) {
            System.out.println(SQL);
        }
       
        try {
            call = conn.prepareCall(SQL);
            call.registerOutParameter(1, Types.VARCHAR);
            call.setInt(2, item_key);
            call.setString(3, GATESEQ);
            call.setString(4, gate_no);
             call.setString(5, username);
            call.registerOutParameter(6, Types.VARCHAR);

            call.execute();
            stat[0] = call.getString(1);
            stat[1] = call.getString(6);
            call.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            try {
                if (call != null) {
                    call.close();
                }
            } catch (SQLException ex1) {
                ex1.printStackTrace();
            }
        }
        return stat;
    }
    
    /**
     * Calls cbsgate.DoTruckOut, mirroring doTruckIn's parameters and result array.
     */
    public String[] doTruckOut(String batch_no, String truck_id) {
        String[] stat = new String[2];
        stat[0] = "0";
        stat[1] = "";
        String SQL = "{call cbsgate.DoTruckOut(?,?,?,?) }";
        if (debug) {
            System.out.println(SQL);
        }
        
        CallableStatement call = null;
        try {

            call = conn.prepareCall(SQL);
            call.registerOutParameter(1, Types.VARCHAR);
            call.setString(2, batch_no);
            call.setString(3, truck_id);
            call.registerOutParameter(4, Types.VARCHAR);
            call.execute();
            stat[0] = call.getString(1);
             stat[1] = call.getString(4);
            call.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            try {
                if (call != null) {
                    call.close();
                }
            } catch (SQLException ex1) {
                ex1.printStackTrace();
            }
        }
        return stat;
    }
    
    /**
     * Most recently updated open gate row for the truck, or an empty map.
     */
    public HashMap getCTPREDataByTruck(String truck_id) {
        ArrayList v = new ArrayList();
        HashMap CTPRE_IN_GATE_DATA  = new HashMap();
        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE TRUCK_ID='" + truck_id + "' and HIST_FLG!='Y' order by update_date desc";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            if (v.size()>0){
                CTPRE_IN_GATE_DATA=(HashMap) v.get(0);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return CTPRE_IN_GATE_DATA;
    }
    
    /**
     * Most recently updated open gate row in the batch.
     */
    public HashMap getCTPREDataByBatch(String batch_no) {
        ArrayList v = new ArrayList();
        HashMap CTPRE_IN_GATE_DATA  = new HashMap();
        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE BATCH_NO='" + batch_no + "' and HIST_FLG!='Y' order by update_date desc";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            if (v.size()>0){
                CTPRE_IN_GATE_DATA=(HashMap) v.get(0);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return CTPRE_IN_GATE_DATA;
    }
 
    /**
     * Most recently updated open gate row for the driver, with the id bound as given.
     */
    public HashMap getCTPREDataByDriver(String driver) {
        ArrayList v = new ArrayList();
        HashMap CTPRE_IN_GATE_DATA  = new HashMap();
        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE DRIVER_ID=? and HIST_FLG!='Y' order by update_date desc";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(SQL);
            stm = ps;
            ps.setString(1, driver);
            rs = ps.executeQuery();
            v = resultSetToArrayList(rs);
            if (v.size()>0){
                CTPRE_IN_GATE_DATA=(HashMap) v.get(0);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return CTPRE_IN_GATE_DATA;
    }
    
    /**
     * Same as getPreOutDataByNo: newest open row for the container number.
     */
    public HashMap getCTPREDataByContainerNo(String container_no) {
        ArrayList v = new ArrayList();
        HashMap CTPRE_IN_GATE_DATA  = new HashMap();
        String SQL = "SELECT * FROM CTPRE_IN_GATE WHERE container_no='" + container_no + "' and HIST_FLG!='Y' order by update_date desc";
        if (debug) {
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            if (v.size()>0){
                CTPRE_IN_GATE_DATA=(HashMap) v.get(0);
            }
            rs.close();
            stm.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandST();
        }
        return CTPRE_IN_GATE_DATA;
    }

    /**
     * Runs TOPO_UPD_ITM.DOITEMACT with the item key and action, returning false if the commit or
     * the call throws.
     */
    public boolean updateTopX(String item_key,String act) {
        boolean status=true;
        String SQL = "{call TOPO_UPD_ITM.DOITEMACT(?,?) }";
        if (debug) {
            System.out.println(SQL);
        }
       
        CallableStatement call = null;
        try {
            // Commits whatever this connection has pending before the procedure runs, so those
            // earlier changes become durable even if the call fails.
            conn.commit();
           call = conn.prepareCall(SQL);
            call.setString(1,item_key);
            call.setString(2,act);
            call.execute();
            call.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            try {
                if (call != null) {
                    call.close();
                }
            } catch (SQLException ex1) {
                ex1.printStackTrace();
            }
            status= false;
        }
        return status;
         
    }
    
    /**
     * GATE_SEQS of the truck's row whose container_key is 0, the placeholder row; MODEL returns
     * the value.
     */
    public String getGateSeqsByTruckLossing(String truck_id) {
        return model.getStringDataThread("select gate_seqs from ctpre_in_gate where truck_id='"+truck_id+"' and container_key=0");
    }

    /**
     * Returns the truck id itself when the truck has a placeholder row with container_key 0, so a
     * non-empty result confirms such a row exists.
     */
    public String getTruckIDByTruckLossing(String truck_id) {
       return model.getStringDataThread("select truck_id from ctpre_in_gate where truck_id='"+truck_id+"' and container_key=0");
    }
}
