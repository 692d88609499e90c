/*
 * Wraps one JDBC Connection with helpers that run SQL text, stored procedures and stored
 * functions, and return strings, numbers, lists of column maps, Vectors, or .xls files written
 * with Apache POI. Most query helpers follow the same path: create a statement, execute it, pass
 * the ResultSet to one of the resultSetTo... converters or read column 1, close it, and report
 * elapsed time through soutProcTime. Methods without Thread in their name keep their statements
 * and results in the shared stm, rs, proc and ps fields and, after a failure, clean up through
 * closeRSandST or closeRSandPS; the Thread variants use locals instead. The run methods catch
 * SQLException, log it, and return a default value (false, "0", 0, an empty string, an empty map
 * or an empty collection) instead of throwing. The connection must come from the Database
 * constructor or from setDatabase before any other call, and the debug flag controls whether SQL
 * text is echoed to standard output.
 */
package model;

import DB.Database;

import controller.Main;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CreationHelper;

public class MODEL {
    /**
     * Statement shared by the non-Thread query and update methods: each run replaces it and closes
     * it on success, and after a failure it is left for closeRSandST to close. The Thread variants
     * keep their statement in a local instead, so they never touch this field.
     */
    private Statement stm;
    /**
     * Result set paired with stm in the same methods; closeRSandST and closeRSandPS close it if it
     * is set.
     */
    private ResultSet rs;
    /**
     * Connection used by every method, taken from Database.getConn() in the constructor or in
     * setDatabase. deleteTopx, updateTopx and sendDelivery commit on it before their call, and
     * commitDB commits on request.
     */
    public Connection conn;
    /**
     * Callable statement shared by the fixed-procedure methods such as deleteTopx, processPushJO
     * and the sent... family; closeRSandST closes it after a failed call.
     */
    private CallableStatement proc;
    /**
     * Holds the message OUT value from the most recent successful processPushJO, processGateOut,
     * sendPEBTOPO or sent... call. A failing call leaves the earlier value in place, so read it
     * right after the call it belongs to.
     */
    private String message;
    /**
     * Prepared statement shared by sentAlert, insertImage and insertBytes; closeRSandPS closes it
     * after a failure in the last two.
     */
    private PreparedStatement ps;
    private ArrayList<HashMap> v;
    /**
     * When true, most methods print their SQL before running it. Several methods never print it,
     * whatever this flag says: the NoSQL and NoShowSQL variants,
     * getArrayHashMapDataSQLNullableThread, callItemVGM and insertBytes.
     */
    private boolean debug = false;
    /**
     * Because it is final and false, soutProcTime stays silent; the start times every method
     * records reach the output only when this is true.
     */
    private final boolean showProcTime = false;
    
    /**
     * Only stored and returned through getTypeDB and setTypeDB; nothing else in this class reads
     * it.
     */
    private String typeDB;
    
    public void setDebug(boolean debug){
        this.debug = debug;
    }
    
    /**
     * Commits pending work on the connection, then calls TOPO_UPD_ITM.DOITEMACT with the key and
     * the fixed action "D". Returns true unless the commit, the prepare or the execute throws
     * SQLException; in that case the stack trace is printed and closeRSandST closes proc together
     * with stm and rs.
     */
    public boolean deleteTopx(String item_key){
        long startMillis=System.currentTimeMillis();
        boolean status = true;
        String SQL = "{call TOPO_UPD_ITM.DOITEMACT(?,?) }";
        if(debug){
            System.out.println(SQL);
        }
        try {
                // The commit runs before the procedure, so earlier uncommitted changes on this
                // connection become durable even when the call then fails.
                conn.commit();
                proc = conn.prepareCall(SQL);
                proc.setString(1, item_key);
                proc.setString(2, "D");
                proc.execute();
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          status = false;
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
    
    /**
     * Calls a procedure whose parameters are described in order by data: each entry's TYPE chooses
     * between binding its DATA and registering an OUT parameter. After execution, the OUT values
     * are copied into the returned map. Failures are logged, and the map then holds whatever was
     * copied before the failure.
     */
    public HashMap callProcedure(String procedure,ArrayList<HashMap> data){
        long startMillis=System.currentTimeMillis();
        HashMap map = new HashMap();
        CallableStatement call=null;
        // Builds one placeholder per entry: the loop adds size-1 copies of "?," and the final "?"
        // closes the list, so 3 entries give "{call P(?,?,?) }". An empty list still yields "{call
        // P(?) }", which leaves that one placeholder unbound.
        String SQL = "{call "+ procedure +"(";
        for(int i=0 ; i< data.size()-1 ; i++){
            SQL = SQL+ "?,";
        }
        SQL = SQL+"?) }";
        
        if(debug){
            System.out.println(SQL);
        }
        try {
            call = conn.prepareCall(SQL);
            boolean set = true;
            for(int i=0 ; i<data.size() ; i++){
                HashMap det = data.get(i);
                try {
                    // TYPE picks the handling for placeholder i+1. "1" binds DATA as a string, "2"
                    // as an int and "3" as a timestamp; "11", "12" and "18" register an OUT
                    // parameter of type VARCHAR, CHAR or NUMERIC. Any other TYPE leaves the
                    // placeholder neither bound nor registered.
                    String type_data = Main.trim(det.get("TYPE"));
                    if(type_data.equalsIgnoreCase("1")){
                        call.setString((i+1), Main.trim(det.get("DATA")));
                    }else if(type_data.equalsIgnoreCase("2")){
                        call.setInt((i+1), Main.toInt(det.get("DATA")));
                    }else if(type_data.equalsIgnoreCase("3")){
                        // Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss[.f] form and
                        // throws IllegalArgumentException for anything else; the catch below
                        // handles that like any other binding failure.
                        call.setTimestamp((i+1), Timestamp.valueOf(Main.trim(det.get("DATA"))));
                    }else if(type_data.equalsIgnoreCase("11")){
                        call.registerOutParameter((i+1), Types.VARCHAR);
                    }else if(type_data.equalsIgnoreCase("12")){
                        call.registerOutParameter((i+1), Types.CHAR);
                    }else if(type_data.equalsIgnoreCase("18")){
                        call.registerOutParameter((i+1), Types.NUMERIC);
                    }
                    
                } catch (Exception e) {
                    Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, e);
                    System.out.println(e.getMessage());
                    System.out.println("failed set data");
                    set=false;
                    break;
                } 
            }
            if(set){
                call.execute();
            }
                
            // Reads back each OUT entry by its JDBC index i+1; getString returns the value as text
            // whatever type was registered, so a NUMERIC OUT arrives as its string form.
            for(int i=0 ; i< data.size() ; i++){
                HashMap det = data.get(i);
                 try {
                     String type_data = Main.trim(det.get("TYPE"));
                     if(type_data.equalsIgnoreCase("11") || type_data.equalsIgnoreCase("12") || type_data.equalsIgnoreCase("18") ){
                        // Each OUT value is stored twice: under its zero-based position and under
                        // FIELD_NAME. For [IN "1" "ABC", OUT "11" FIELD_NAME "MSG"], both "1" and
                        // "MSG" get the same trimmed value. A missing FIELD_NAME produces the key
                        // "null", because "" + null is "null".
                        map.put("" + i,Main.trim(call.getString(i+1)));
                        map.put("" + det.get("FIELD_NAME"),Main.trim(call.getString(i+1)));
                     }
                    
                 } catch (Exception e) {
                    System.out.println("failed put data");
                    set=false;
                    break;
                 } 
            }
            call.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            if(call != null){
                try {
                    call.close();
                } catch (SQLException ex1) {
                    Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
                }
            }
        }
        soutCallStatProcTime(startMillis);
        return map;
    }
    
    /**
     * Same binding, execution and result keys as callProcedure, plus an "err" entry that lets the
     * caller tell success from failure without inspecting the OUT values.
     */
    public HashMap callProcedureWithError(String procedure,ArrayList<HashMap> data){
        long startMillis=System.currentTimeMillis();
        HashMap map = new HashMap();
        CallableStatement call=null;
        String SQL = "{call "+ procedure +"(";
        for(int i=0 ; i< data.size()-1 ; i++){
            SQL = SQL+ "?,";
        }
        SQL = SQL+"?) }";
        
        if(debug){
            System.out.println(SQL);
        }
        try {
            call = conn.prepareCall(SQL);
            boolean set = true;
            for(int i=0 ; i<data.size() ; i++){
                HashMap det = data.get(i);
                try {
                    String type_data = Main.trim(det.get("TYPE"));
                    if(type_data.equalsIgnoreCase("1")){
                        call.setString((i+1), Main.trim(det.get("DATA")));
                    }else if(type_data.equalsIgnoreCase("2")){
                        call.setInt((i+1), Main.toInt(det.get("DATA")));
                    }else if(type_data.equalsIgnoreCase("3")){
                        call.setTimestamp((i+1), Timestamp.valueOf(Main.trim(det.get("DATA"))));
                    }else if(type_data.equalsIgnoreCase("11")){
                        call.registerOutParameter((i+1), Types.VARCHAR);
                    }else if(type_data.equalsIgnoreCase("12")){
                        call.registerOutParameter((i+1), Types.CHAR);
                    }else if(type_data.equalsIgnoreCase("18")){
                        call.registerOutParameter((i+1), Types.NUMERIC);
                    }
                    
                } catch (Exception e) {
                    Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, e);
                    System.out.println(e.getMessage());
                    System.out.println("failed set data");
                    set=false;
                    break;
                } 
            }
            if(set){
                call.execute();
            }
                
            for(int i=0 ; i< data.size() ; i++){
                HashMap det = data.get(i);
                 try {
                     String type_data = Main.trim(det.get("TYPE"));
                     if(type_data.equalsIgnoreCase("11") || type_data.equalsIgnoreCase("12") || type_data.equalsIgnoreCase("18") ){
                        map.put("" + i,Main.trim(call.getString(i+1)));
                        map.put("" + det.get("FIELD_NAME"),Main.trim(call.getString(i+1)));
                     }
                    
                 } catch (Exception e) {
                    System.out.println("failed put data");
                    set=false;
                    break;
                 } 
            }
            call.close();
            
            // "err" is "true" only when every binding succeeded and every OUT value was read; a
            // binding or read failure leaves it "false". Despite the name, "true" therefore means
            // success.
            map.put("err","" + set);
        } catch (SQLException ex) {
            // An SQLException from prepare, execute or close also reports "false". If close failed
            // after the OUT values were copied, those values stay in the map next to it.
            map.put("err","false");
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            if(call != null){
                try {
                    call.close();
                } catch (SQLException ex1) {
                    Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
                }
            }
        }
        soutCallStatProcTime(startMillis);
        return map;
    }
    
    /**
     * Variant of callProcedure that knows only the TYPE codes "1", "2", "3" and "11", so it has no
     * CHAR or NUMERIC OUT. It keys each OUT value by the entry's DATA string rather than by
     * position or FIELD_NAME. Binding failures go to standard output, not to the Logger.
     */
    public HashMap callNProcedure(String procedure,ArrayList<HashMap> data){
        long startMillis=System.currentTimeMillis();
        HashMap map = new HashMap();
        CallableStatement call=null;
        String SQL = "{call "+ procedure +"(";
        for(int i=0 ; i< data.size()-1 ; i++){
            SQL = SQL+ "?,";
        }
        SQL = SQL+"?) }";
        
        if(debug){
            System.out.println(SQL);
        }
        try {
            call = conn.prepareCall(SQL);
            boolean set = true;
            for(int i=0 ; i<data.size() ; i++){
                HashMap det = data.get(i);
                try {
                    String type_data = Main.trim(det.get("TYPE"));
                    if(type_data.equalsIgnoreCase("1")){
                        call.setString((i+1), Main.trim(det.get("DATA")));
                    }else if(type_data.equalsIgnoreCase("2")){
                        call.setInt((i+1), Main.toInt(det.get("DATA")));
                    }else if(type_data.equalsIgnoreCase("3")){
                        call.setTimestamp((i+1), Timestamp.valueOf(Main.trim(det.get("DATA"))));
                    }else if(type_data.equalsIgnoreCase("11")){
                        call.registerOutParameter((i+1), Types.VARCHAR);
                    }
                    
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    System.out.println("failed set data");
                    set=false;
                    break;
                } 
            }
            if(set){
                call.execute();
            }
                
            for(int i=0 ; i< data.size() ; i++){
                HashMap det = data.get(i);
                 try {
                     String type_data = Main.trim(det.get("TYPE"));
                     if(type_data.equalsIgnoreCase("11")){
                        // For an OUT entry, DATA names the result key: {TYPE "11", DATA "P_MSG"}
                        // puts the returned string under "P_MSG", untrimmed and possibly null.
                        map.put(det.get("DATA"),call.getString(i+1));
                     }
                    
                 } catch (Exception e) {
                    System.out.println("failed put data");
                    set=false;
                    break;
                 } 
            }
            call.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            if(call != null){
                try {
                    call.close();
                } catch (SQLException ex1) {
                    Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
                }
            }
        }
        soutCallStatProcTime(startMillis);
        return map;
    }
	
	/**
	 * Runs a procedure that takes no parameters. The returned map is always empty, so the only
	 * sign of failure is the logged SQLException.
	 */
	public HashMap callProcedure(String procedure){
        long startMillis=System.currentTimeMillis();
        HashMap map = new HashMap();
        CallableStatement call=null;
        // No parentheses are added; "{call P }" is the JDBC escape form for a call without
        // arguments.
        String SQL = "{call "+ procedure +" }";
        
        if(debug){
            System.out.println(SQL);
        }
        try {
            call = conn.prepareCall(SQL);
            boolean set = true;
            if(set){
                call.execute();
            }
            call.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            if(call != null){
                try {
                    call.close();
                } catch (SQLException ex1) {
                    Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
                }
            }
        }
        soutCallStatProcTime(startMillis);
        return map;
    }
        
        /**
         * Calls a stored function through "{ ? = call F(...) }". Placeholder 1 receives the return
         * value as VARCHAR, and entry i of data binds or registers placeholder i+2. The return
         * value is stored under "0" and each "11" OUT value under the string of i+1, so every key
         * equals its placeholder number minus one.
         */
        public HashMap callFunction(String procedure,ArrayList<HashMap> data){
        long startMillis=System.currentTimeMillis();
        HashMap map = new HashMap();
        CallableStatement call=null;
        // For two entries the text becomes "{ ? = call F(?,?) }": three placeholders, the first
        // for the result.
        String SQL = "{ ? = call "+ procedure +"(";
        for(int i=0 ; i< data.size()-1 ; i++){
            SQL = SQL+ "?,";
        }
        SQL = SQL+"?) }";
        
        if(debug){
            System.out.println(SQL);
        }
        try {
            call = conn.prepareCall(SQL);
            // The result slot must be registered before execute, and it is the reason the entries'
            // own indexes start at 2.
            call.registerOutParameter(1, Types.VARCHAR );
            boolean set = true;
            for(int i=0 ; i<data.size() ; i++){
                HashMap det = data.get(i);
                try {
                    String type_data = Main.trim(det.get("TYPE"));
                    if(type_data.equalsIgnoreCase("1")){
                        call.setString((i+2), Main.trim(det.get("DATA")));
                    }else if(type_data.equalsIgnoreCase("2")){
                        call.setInt((i+2), Main.toInt(det.get("DATA")));
                    }else if(type_data.equalsIgnoreCase("3")){
                        // Unlike callProcedure, TYPE "3" here binds a date through Date.valueOf,
                        // which takes yyyy-[m]m-[d]d with no time part; a value that carries a
                        // time throws and stops the binding.
                        call.setDate((i+2), Date.valueOf(Main.trim(det.get("DATA"))));
                    }else if(type_data.equalsIgnoreCase("11")){
                        call.registerOutParameter((i+2), Types.VARCHAR);
                    }
                    
                } catch (Exception e) {
                    if(debug)
                        System.out.println("failed set data"+e);
                    set=false;
                    break;
                } 
            }
            if(set){
                // The return value is fetched only after a successful execute; when binding
                // failed, the map has no "0" key.
                call.execute();
                map.put("0", call.getString(1));
            }
                
            for(int i=0 ; i< data.size() ; i++){
                HashMap det = data.get(i);
                 try {
                     String type_data = Main.trim(det.get("TYPE"));
                     if(type_data.equalsIgnoreCase("11")){
                        // Example: for data [IN "1" "X", OUT "11"], entry 1 is placeholder 3 and
                        // its value is stored under "2".
                        map.put("" + (i+1),call.getString(i+2));
                     }
                    
                 } catch (Exception e) {
                    System.out.println("failed put data "+e);
                    break;
                 } 
            }
            call.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            if(call != null){
                try {
                    call.close();
                } catch (SQLException ex1) {
                    Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
                }
            }
        }
        soutCallStatProcTime(startMillis);
        return map;
    }
        /**
         * Same steps and result keys as callFunction: "{ ? = call P(...) }", with the VARCHAR
         * result under "0" and each "11" OUT entry i under the string of i+1.
         */
        public HashMap callPembayaran(String procedure,ArrayList<HashMap> data){
        long startMillis=System.currentTimeMillis();
        HashMap map = new HashMap();
        CallableStatement call=null;
        String SQL = "{ ? = call "+ procedure +"(";
        for(int i=0 ; i< data.size()-1 ; i++){
            SQL = SQL+ "?,";
        }
        SQL += "?) }";
        
        if(debug){
            System.out.println(SQL);
        }
        try {
            call = conn.prepareCall(SQL);
            call.registerOutParameter(1, Types.VARCHAR );
            boolean set = true;
            for(int i=0 ; i<data.size() ; i++){
                HashMap det = data.get(i);
                try {
                    String type_data = Main.trim(det.get("TYPE"));
                    if(type_data.equalsIgnoreCase("1")){
                        call.setString((i+2), Main.trim(det.get("DATA")));
                    }else if(type_data.equalsIgnoreCase("2")){
                        call.setInt((i+2), Main.toInt(det.get("DATA")));
                    }else if(type_data.equalsIgnoreCase("3")){
                        call.setDate((i+2), Date.valueOf(Main.trim(det.get("DATA"))));
                    }else if(type_data.equalsIgnoreCase("11")){
                        call.registerOutParameter((i+2), Types.VARCHAR);
                    }
                    
                } catch (Exception e) {
                    if(debug)
                        System.out.println("failed set data"+e);
                    set=false;
                    break;
                } 
            }
            if(set){
                call.execute();
                map.put("0", call.getString(1));
            }
                
            for(int i=0 ; i< data.size() ; i++){
                HashMap det = data.get(i);
                 try {
                     String type_data = Main.trim(det.get("TYPE"));
                     if(type_data.equalsIgnoreCase("11")){
                        map.put("" + (i+1),call.getString(i+2));
                     }
                    
                 } catch (Exception e) {
                    System.out.println("failed put data "+e);
                    break;
                 } 
            }
            call.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            if(call != null){
                try {
                    call.close();
                } catch (SQLException ex1) {
                    Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
                }
            }
        }
        soutCallStatProcTime(startMillis);
        return map;
    }
    
    /**
     * Commits the connection, then calls TOPO_UPD_ITM.DOITEM with the single key. Returns false
     * only when the commit, prepare or execute throws; the shared proc is then closed through
     * closeRSandST.
     */
    public boolean updateTopx(String item_key){
        long startMillis=System.currentTimeMillis();
        boolean status = true;
        String SQL = "{call TOPO_UPD_ITM.DOITEM(?) }";
        if(debug){
            System.out.println(SQL);
        }
        try {
                conn.commit();
                proc = conn.prepareCall(SQL);
                proc.setString(1, item_key);
                proc.execute();
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          status = false;
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
    
    /**
     * Calls TOPO_UPD_ITM.DoItemAct with a caller-chosen action, where deleteTopx fixes it to "D".
     * It uses a local statement and does not commit first, so the shared proc is left untouched.
     */
    public boolean updateTopxAct(String item_key,String act){
        long startMillis=System.currentTimeMillis();
        boolean status = true;
        String SQL = "{call TOPO_UPD_ITM.DoItemAct(?,?) }";
        if(debug){
            System.out.println(SQL);
        }
		CallableStatement call=null;
        try {
                call = conn.prepareCall(SQL);
                call.setString(1, item_key);
                call.setString(2, act);
                call.execute();
                call.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          status = false;
          try {
                if(call != null){
                    call.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
	
	/**
	 * Same shape as updateTopxAct for TOPO_UPD_ITM.DoConsolidate: the key and the consol string go
	 * in, and the result is true unless an SQLException occurs.
	 */
	public boolean updateTopxConsol(String item_key,String consol){
        long startMillis=System.currentTimeMillis();
        boolean status = true;
        String SQL = "{call TOPO_UPD_ITM.DoConsolidate(?,?) }";
        if(debug){
            System.out.println(SQL);
        }
		CallableStatement call=null;
        try {
                call = conn.prepareCall(SQL);
                call.setString(1, item_key);
                call.setString(2, consol);
                call.execute();
                call.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          status = false;
          try {
                if(call != null){
                    call.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
	
	/**
	 * Calls TOPO_UPD_ITM.DoDISCHARGE_LIST with a key and an action. It prints its SQL on every
	 * call regardless of debug and records no timing.
	 */
	public boolean updateTopxDischarge(String item_key,String act){
        boolean status = true;
        String SQL = "{call TOPO_UPD_ITM.DoDISCHARGE_LIST(?,?) }";
        System.out.println(SQL);
		CallableStatement call=null;
        try {
                call = conn.prepareCall(SQL);
                call.setString(1, item_key);
                call.setString(2, act);
                call.execute();
                call.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          status = false;
          try {
                if(call != null){
                    call.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        return status;
    }
	
	/**
	 * Calls PKG_PEMBAYARAN_STD.KIRIM_PEMBAYARAN_KE_PUSAT with the number bound as a long; returns
	 * false only on SQLException.
	 */
	public boolean sendEPB(long epb){
        long startMillis=System.currentTimeMillis();
        boolean status = true;
        String SQL = "{call PKG_PEMBAYARAN_STD.KIRIM_PEMBAYARAN_KE_PUSAT(?) }";
        if(debug){
            System.out.println(SQL);
        }
		CallableStatement call=null;
        try {
                call = conn.prepareCall(SQL);
				// Printed on every call, whatever debug says.
				System.out.println("epb no "+epb);
                call.setLong(1, epb);
                call.execute();
                call.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          status = false;
          try {
                if(call != null){
                    call.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
	
	
    /**
     * Returns the message left by the latest procedure method that reads one; it is null until
     * such a call succeeds or setMessage is used.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    /**
     * Copies the connection reference from db once; a connection that db swaps in later reaches
     * this instance only through setDatabase.
     */
    public MODEL(Database db){
        this.conn = db.getConn();
    }

    /**
     * Leaves conn null, so setDatabase must run before any other method. Otherwise the first use
     * of conn throws NullPointerException; getStringDataThread and its NoShowSQL twin catch it and
     * return "".
     */
    public MODEL() {}
    
    public void setDatabase(Database db){
        this.conn = db.getConn();
    }
    
    /**
     * Closes the shared rs, stm and proc, skipping any that are null; close errors are logged, not
     * thrown. The references are kept, and closing an already closed JDBC object has no effect, so
     * repeated calls change nothing.
     */
    private void closeRSandST(){
        try {
            if(rs!=null){
                rs.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            if(stm!=null){
                stm.close();
            }
            // The procedure calls that fail come here too, with their statement in proc.
            if(proc!=null){
                proc.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Counterpart for the prepared-statement paths: closes rs and ps, each in its own try, so a
     * failure on one still lets the other close.
     */
    private void closeRSandPS(){
        try {
            if(rs!=null){
                rs.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            if(ps!=null){
                ps.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Turns every remaining row into a HashMap keyed by upper-cased column name, holding the
     * getString text. SQL NULL becomes " " for VARCHAR, CHAR and LONGNVARCHAR and "0" for INTEGER,
     * NUMERIC and BIGINT; for any other type the key is left out. The result set is read to its
     * end but not closed here.
     */
    public ArrayList<HashMap> resultSetToArrayList(ResultSet rs) throws SQLException{
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        ArrayList list = new ArrayList();
        while (rs.next()){
            HashMap row = new HashMap(columns);
            for(int i=1; i<=columns; ++i){           
                // Upper-casing makes keys independent of the case the driver reports. Two columns
                // with the same name share one key, and the later column wins.
                Object colname = md.getColumnName(i).toUpperCase();
                try {
                    Object isi = rs.getString(i);
                    if(isi==null){
                        if ((md.getColumnType(i) == Types.VARCHAR) || (md.getColumnType(i) == Types.CHAR) || (md.getColumnType(i) == Types.LONGNVARCHAR)) {
                            row.put(colname,  " ");
                        } else if ((md.getColumnType(i) == Types.INTEGER) || (md.getColumnType(i) == Types.NUMERIC) || (md.getColumnType(i) == Types.BIGINT)){
                            row.put(colname,  "0" );
                        }
                    } else if (md.getColumnType(i) == Types.CLOB) {
                        Clob clob = rs.getClob(i);
                        String wholeClob = clob.getSubString(1, (int)clob.length());
                        row.put(colname, wholeClob);
                        clob.free();
                    } else {
                        row.put(colname,isi);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                
            }
            list.add(row);
        }
        return list;
    }
    
    /**
     * Same rules as resultSetToArrayList, except that NULL text becomes "" instead of " " and
     * every other non-CLOB value is trimmed, so "AB  " is stored as "AB".
     */
    public ArrayList<HashMap> resultSetToArrayListTrim(ResultSet rs) throws SQLException{
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        ArrayList list = new ArrayList();
        while (rs.next()){
            HashMap row = new HashMap(columns);
            for(int i=1; i<=columns; ++i){           
                Object colname = md.getColumnName(i).toUpperCase();
                try {
                    Object isi = rs.getString(i);
                    if(isi==null){
                        if ((md.getColumnType(i) == Types.VARCHAR) || (md.getColumnType(i) == Types.CHAR) || (md.getColumnType(i) == Types.LONGNVARCHAR)) {
                            row.put(colname,  "");
                        } else if ((md.getColumnType(i) == Types.INTEGER) || (md.getColumnType(i) == Types.NUMERIC) || (md.getColumnType(i) == Types.BIGINT)){
                            row.put(colname,  "0" );
                        }
                    }  else if (md.getColumnType(i) == Types.CLOB) {
                        Clob clob = rs.getClob(i);
                        String wholeClob = clob.getSubString(1, (int)clob.length());
                        row.put(colname, wholeClob);
                        clob.free();
                    }  else {
                        row.put(colname,isi.toString().trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            list.add(row);
        }
        return list;
    }
    
    /**
     * Keeps SQL NULL as a null value under the column key, so containsKey is true and get returns
     * null. Unlike the other converters here with a per-column catch, a column error is thrown to
     * the caller as SQLException.
     */
    public ArrayList<HashMap> resultSetToArrayListNullable(ResultSet rs) throws SQLException{
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        ArrayList list = new ArrayList();
        while (rs.next()){
            HashMap row = new HashMap(columns);
            for(int i=1; i<=columns; ++i){           
                Object colname = md.getColumnName(i).toUpperCase();
                Object isi = rs.getString(i);
                if(isi==null){
                    row.put(colname, isi);
                }else if (md.getColumnType(i) == Types.CLOB) {
                    Clob clob = rs.getClob(i);
                    String wholeClob = clob.getSubString(1, (int)clob.length());
                    row.put(colname, wholeClob);
                    clob.free();
                }else{
                    row.put(colname,isi);
                }
            }
            list.add(row);
        }
        
        return list;
    }
    
    /**
     * Older converter: a NULL CLOB becomes " ", while a non-null CLOB takes the else branch and is
     * stored as its getString text without going through getClob. Column errors are thrown rather
     * than caught per column.
     */
    public ArrayList resultSetToArrayListOld(ResultSet rs) throws SQLException{
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        ArrayList list = new ArrayList();
        while (rs.next()){
            HashMap row = new HashMap(columns);
            for(int i=1; i<=columns; ++i){           
                Object colname = md.getColumnName(i).toUpperCase();
                Object isi = rs.getString(i);
                if(isi==null){
                    if ((md.getColumnType(i) == Types.VARCHAR) || (md.getColumnType(i) == Types.CHAR) || (md.getColumnType(i) == Types.LONGNVARCHAR) ) {
                        row.put(colname,  " ");
                    } else if ((md.getColumnType(i) == Types.INTEGER) || (md.getColumnType(i) == Types.NUMERIC) || (md.getColumnType(i) == Types.BIGINT)) {
                        row.put(colname,  "0" );
                    } else if (md.getColumnType(i) == Types.CLOB) {
                        Clob clob = rs.getClob(i);
                        String wholeClob = clob == null ? " " : clob.getSubString(1, (int)clob.length());
                        row.put(colname, wholeClob);
                    }
                }else{
                    row.put(colname,isi);

                }
                
            }
            list.add(row);
        }
        
        return list;
    }
    /**
     * Same mapping as resultSetToArrayListOld, but the rows go into a Vector; for a NULL CLOB
     * column it also prints the Clob reference and frees it when it is non-null.
     */
    public Vector resultSetToAVectorList(ResultSet rs) throws SQLException{
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        Vector list = new Vector();
        while (rs.next()){
            HashMap row = new HashMap(columns);
            for(int i=1; i<=columns; ++i){           
                Object colname = md.getColumnName(i).toUpperCase();
                Object isi = rs.getString(i);
                if(isi==null){
                    if ((md.getColumnType(i) == Types.VARCHAR) || (md.getColumnType(i) == Types.CHAR) || (md.getColumnType(i) == Types.LONGNVARCHAR) ) {
                        row.put(colname,  " ");
                    } else if ((md.getColumnType(i) == Types.INTEGER) || (md.getColumnType(i) == Types.NUMERIC) || (md.getColumnType(i) == Types.BIGINT)) {
                        row.put(colname,  "0" );
                    } else if (md.getColumnType(i) == Types.CLOB) {
                        Clob clob = rs.getClob(i);
                        System.out.println(clob);
                        String wholeClob = clob == null ? " " : clob.getSubString(1, (int)clob.length());
                        row.put(colname, wholeClob);
                        if (clob != null) clob.free();
                    }
                }else{
                    row.put(colname,isi);

                }
                
            }
            list.add(row);
        }
        
        return list;
    }
    
    /**
     * Returns true when the query yields at least one row, and false for no rows or on
     * SQLException; only the first row is fetched.
     */
    public boolean checkingSQL(String SQL){
        long startMillis=System.currentTimeMillis();
        boolean temp = false;
        if(debug){
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if(rs.next()){
                temp=true;
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
           Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        soutStatQryProcTime(startMillis);
        return temp;
    }
     
   
    /**
     * Same test as checkingSQL, using a local statement and result set that are both closed on
     * failure, so stm and rs stay untouched.
     */
    public boolean checkingSQLThread(String SQL){
        long startMillis=System.currentTimeMillis();
        boolean temp = false;
        if(debug){
            System.out.println(SQL);
        }       
        Statement st=null;
        ResultSet rst = null;
        try {
            st=conn.createStatement();
            rst = st.executeQuery(SQL);
            if(rst.next()){
                temp=true;
            }
            rst.close();
            st.close();
        } catch (SQLException ex) {
           Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(rst!=null){
                    rst.close();
                }
                if(st!=null){
                    st.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatQryProcTime(startMillis);
        return temp;
    }
    
    /**
     * Same as checkingSQLThread but never prints the SQL, whatever debug says.
     */
    public boolean checkingSQLThreadNoSQL(String SQL){
        long startMillis=System.currentTimeMillis();
        boolean temp = false;
        Statement st=null;
        ResultSet rst = null;
        try {
            st=conn.createStatement();
            rst = st.executeQuery(SQL);
            if(rst.next()){
                temp=true;
            }
            rst.close();
            st.close();
        } catch (SQLException ex) {
           Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(rst!=null){
                    rst.close();
                }
                if(st!=null){
                    st.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatQryProcTime(startMillis);
        return temp;
    }
    
    /**
     * Runs the query and hands the open result set to generateExcelFromResultSet, which writes one
     * or more .xls files under save_path, each with at most maxrowonefile data rows. Returns true
     * only when the query ran and the writer reported success; an empty result still counts as
     * success, although no file is written.
     */
    public boolean generateExcel(String SQL,String filename,String sheetname,int maxrowonefile,String save_path){
        long startMillis=System.currentTimeMillis();
        boolean temp = false;
        if(debug){
            System.out.println(SQL);
        }       
        Statement st=null;
        ResultSet rst = null;
		
        try {
            st=conn.createStatement();
            rst = st.executeQuery(SQL);
            
			
			// The writer reads the result set to its end, so it has to finish before rst and st
			// are closed below.
			if(generateExcelFromResultSet(filename, sheetname, maxrowonefile, rst, save_path)){
				temp=true;
			}
            rst.close();
            st.close();
        } catch (SQLException ex) {
           Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(rst!=null){
                    rst.close();
                }
                if(st!=null){
                    st.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatQryProcTime(startMillis);
        return temp;
    }
    
    /**
     * Runs an update or DDL statement through the shared stm. Returns true when the update count
     * is non-zero; DDL and updates that match no rows both count 0 and give false.
     */
    public boolean executeSQL(String SQL){
        long startMillis=System.currentTimeMillis();
        boolean temp = false;
        if(debug){
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            // executeUpdate returns the affected row count for DML, so an UPDATE touching 3 rows
            // gives 3 and true.
            if(stm.executeUpdate(SQL) != 0){
                temp = true;
            }
            stm.close();
        } catch (SQLException ex) {
          Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
          closeRSandST();
        }
        soutStatUpdProcTime(startMillis);
        return temp;
    }
    
    /**
     * Returns true whenever executeUpdate completes without SQLException, even when no row
     * changed, which suits DDL or updates where zero rows is acceptable.
     */
    public boolean executeSQLThreadX(String SQL){
        long startMillis=System.currentTimeMillis();
        boolean temp = false;
        if(debug){
            System.out.println(SQL);
        }
        Statement st=null;
        try {
            st = conn.createStatement();
            st.executeUpdate(SQL);
            temp = true;
            st.close();
        } catch (SQLException ex) {
          Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
          try {
                if(st!=null){
                    st.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatUpdProcTime(startMillis);
        return temp;
    }
    
    /**
     * Same count rule as executeSQL, but with a local statement.
     */
    public boolean executeSQLThread(String SQL){
        long startMillis=System.currentTimeMillis();
        boolean temp = false;
        if(debug){
            System.out.println(SQL);
        }
        Statement st=null;
        try {
            st = conn.createStatement();
            if(st.executeUpdate(SQL) != 0){
                temp = true;
            }
            st.close();
        } catch (SQLException ex) {
          Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
          try {
                if(st!=null){
                    st.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatUpdProcTime(startMillis);
        return temp;
    }
    
    /**
     * Same as executeSQLThread but never prints the SQL.
     */
    public boolean executeSQLThreadNoSQL(String SQL){
        long startMillis=System.currentTimeMillis();
        boolean temp = false;
        Statement st=null;
        try {
            st = conn.createStatement();
            if(st.executeUpdate(SQL) != 0){
                temp = true;
            }
            st.close();
        } catch (SQLException ex) {
          Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
          try {
                if(st!=null){
                    st.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatUpdProcTime(startMillis);
        return temp;
    }
    
    /**
     * Returns true only when exactly one row was affected; 0 rows, or 2 or more, give false even
     * though the change itself has already run on the connection.
     */
    public boolean executeSQLOneRow(String SQL){
        long startMillis=System.currentTimeMillis();
        boolean temp = false;
        if(debug){
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            if(stm.executeUpdate(SQL) == 1){
                temp = true;
            }
            stm.close();
        } catch (SQLException ex) {
          Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
          closeRSandST();
        }
        soutStatUpdProcTime(startMillis);
        return temp;
    }
      
    /**
     * Returns rows converted by resultSetToArrayListOld, so a non-null CLOB stays as getString
     * text. If the query or the conversion fails, v is never reassigned and an empty list comes
     * back.
     */
    public ArrayList getArrayDataSQL(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        ArrayList v = new ArrayList();
        if(debug){
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayListOld(rs);
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        soutStatQryProcTime(startMillis);
        return v;
    }
    
    /**
     * Returns every row through resultSetToArrayList, or an empty list when the query fails; the
     * Nullable variants keep NULL distinguishable from " " and "0".
     */
    public ArrayList<HashMap> getArrayHashMapDataSQL(String SQL){
        long startMillis=System.currentTimeMillis();
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        if(debug){
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        soutStatQryProcTime(startMillis);
        return v;
    }
    
    /**
     * Local-statement version of getArrayHashMapDataSQL. It prints the SQL on every call, and a
     * second time when debug is on.
     */
    public ArrayList<HashMap> getArrayHashMapDataSQLThread(String SQL){
        long startMillis=System.currentTimeMillis();
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        System.out.println(SQL);
        if(debug){
            System.out.println(SQL);
        }
        Statement st=null;
        ResultSet rst = null;
        try {
            st = conn.createStatement();
            rst = st.executeQuery(SQL);
            v = resultSetToArrayList(rst);
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(rst!=null){
                    rst.close();
                }
                if(st!=null){
                    st.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatQryProcTime(startMillis);
        return v;
    }
    
   
    /**
     * Local-statement query that neither prints the SQL nor calls the timing helper.
     */
    public ArrayList<HashMap> getArrayHashMapDataSQLThreadNoSQL(String SQL){
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        Statement st=null;
        ResultSet rst = null;
        try {
            st = conn.createStatement();
            rst = st.executeQuery(SQL);
            v = resultSetToArrayList(rst);
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(rst!=null){
                    rst.close();
                }
                if(st!=null){
                    st.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        return v;
    }
    
    /**
     * Local-statement query whose rows come from resultSetToArrayListTrim, so text values are
     * trimmed and NULL text becomes "".
     */
    public ArrayList<HashMap> getArrayHashMapDataSQLThreadTrim(String SQL){
        long startMillis=System.currentTimeMillis();
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        if(debug){
            System.out.println(SQL);
        }
        Statement st=null;
        ResultSet rst = null;
        try {
            st = conn.createStatement();
            rst = st.executeQuery(SQL);
            v = resultSetToArrayListTrim(rst);
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(rst!=null){
                    rst.close();
                }
                if(st!=null){
                    st.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatQryProcTime(startMillis);
        return v;
    }
    
    /**
     * Same as getArrayHashMapDataSQLThreadNoSQL, but with the timing call.
     */
    public ArrayList<HashMap> getArrayHashMapDataSQLNoShowSQLThread(String SQL){
        long startMillis=System.currentTimeMillis();
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        Statement st=null;
        ResultSet rst = null;
        try {
            st = conn.createStatement();
            rst = st.executeQuery(SQL);
            v = resultSetToArrayList(rst);
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(rst!=null){
                    rst.close();
                }
                if(st!=null){
                    st.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatQryProcTime(startMillis);
        return v;
    }
    
    /**
     * Local-statement query through resultSetToArrayListNullable; it never prints the SQL.
     */
    public ArrayList<HashMap> getArrayHashMapDataSQLNullableThread(String SQL){
        long startMillis=System.currentTimeMillis();
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        
        Statement st=null;
        ResultSet rst = null;
        try {
            st = conn.createStatement();
            rst = st.executeQuery(SQL);
            v = resultSetToArrayListNullable(rst);
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(rst!=null){
                    rst.close();
                }
                if(st!=null){
                    st.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatQryProcTime(startMillis);
        return v;
    }
    
    /**
     * Shared-statement query like getArrayHashMapDataSQL, but without printing the SQL.
     */
    public ArrayList<HashMap> getArrayHashMapDataSQLNoShowSQL(String SQL){
        long startMillis=System.currentTimeMillis();
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        soutStatQryProcTime(startMillis);
        return v;
    }
    
    /**
     * Returns the first row as a map, or an empty map when the query has no rows or fails; rows
     * after the first are converted and then discarded.
     */
    public HashMap getHashMapDataArrHashSQL(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        HashMap x;
        x= new HashMap();
        if(debug){
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            if(v.size() > 0){
                x = v.get(0);
            }
            // Clearing the list leaves x intact, since x still refers to the first row's own
            // HashMap.
            v.clear();
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        soutStatQryProcTime(startMillis);
        return x;
    }
    
    /**
     * Same as getHashMapDataArrHashSQL without printing the SQL.
     */
    public HashMap getHashMapDataArrHashSQLNoShowSQL(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        HashMap x;
        x= new HashMap();
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayList(rs);
            if(v.size() > 0){
                x = v.get(0);
            }
            v.clear();
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        soutStatQryProcTime(startMillis);
        return x;
    }
    
    /**
     * Local-statement version of getHashMapDataArrHashSQL that does not print the SQL.
     */
    public HashMap getHashMapDataArrHashSQLNoShowSQLThread(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        HashMap x;
        x= new HashMap();
        
        Statement st=null;
        ResultSet rst = null;
        try {
            st = conn.createStatement();
            rst = st.executeQuery(SQL);
            ArrayList<HashMap> v = new ArrayList<HashMap>();
            v = resultSetToArrayList(rst);
            if(v.size() > 0){
                x = v.get(0);
            }
            v.clear();
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(rst!=null){
                    rst.close();
                }
                if(st!=null){
                    st.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatQryProcTime(startMillis);
        return x;
    }
    
    /**
     * First row through resultSetToArrayListNullable, so NULL columns map to null rather than to "
     * " or "0".
     */
    public HashMap getHashMapDataArrHashSQLNullable(String SQL){
        long startMillis=System.currentTimeMillis();
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        HashMap x;
        x= new HashMap();
        if(debug){
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayListNullable(rs);
            if(v.size() > 0){
                x = v.get(0);
            }
            v.clear();
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        soutStatQryProcTime(startMillis);
        return x;
    }
    
    /**
     * Local-statement version of getHashMapDataArrHashSQL.
     */
    public HashMap getHashMapDataArrHashSQLThread(String SQL){
        long startMillis=System.currentTimeMillis();
        HashMap x;
        x= new HashMap();
        if(debug){
            System.out.println(SQL);
        }
        Statement st=null;
        ResultSet rst = null;
        try {
            st = conn.createStatement();
            rst = st.executeQuery(SQL);
            ArrayList<HashMap> v = new ArrayList<HashMap>();
            v = resultSetToArrayList(rst);
            if(v.size() > 0){
                x = v.get(0);
            }
            v.clear();
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(rst!=null){
                    rst.close();
                }
                if(st!=null){
                    st.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatQryProcTime(startMillis);
        return x;
    }
    
    /**
     * First row through resultSetToArrayListOld, so a non-null CLOB arrives as its getString text.
     */
    public HashMap getHashMapDataArrSQL(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        ArrayList<HashMap> v = new ArrayList<HashMap>();
        HashMap x;
        x= new HashMap();
        if(debug){
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToArrayListOld(rs);
            if(v.size() > 0){
                x = v.get(0);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        soutStatQryProcTime(startMillis);
        return x;
    }
    
    /**
     * Returns column 1 of the first row as a string. It gives "" when there is no row or the query
     * fails, and null when the value is SQL NULL, since getString returns null for it.
     */
    public String getStringData(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        String temp = "";
        if(debug){
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                temp = rs.getString(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        soutStatQryProcTime(startMillis);
        return temp;
    }
    
    /**
     * Local-statement version that also catches NullPointerException, so a null conn yields ""
     * plus a log entry instead of an exception.
     */
    public String getStringDataThread(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        String temp = "";
        if(debug){
            System.out.println(SQL);
        }
		Statement st=null;
        ResultSet rst = null;
        try {
            st = conn.createStatement();
            rst = st.executeQuery(SQL);
            if (rst.next()) {
                temp = rst.getString(1);
            }
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(st!=null)
                    st.close();
                if(rst!=null)
                    rst.close();
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        } catch (NullPointerException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
        }
        soutStatQryProcTime(startMillis);
        return temp;
    }
    
    /**
     * Same as getStringDataThread without printing the SQL.
     */
    public String getStringDataThreadNoShowSQL(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        String temp = "";
        
        Statement st=null;
        ResultSet rst = null;
        try {
            st = conn.createStatement();
            rst = st.executeQuery(SQL);
            if (rst.next()) {
                temp = rst.getString(1);
            }
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(st!=null)
                    st.close();
                if(rst!=null)
                    rst.close();
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        } catch (NullPointerException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
        }
        soutStatQryProcTime(startMillis);
        return temp;
    }
   
    /**
     * Returns column 1 of the first row as an int. No row, SQL NULL (which getInt reports as 0)
     * and a failure all give 0, so a real zero cannot be told apart from them.
     */
    public int getIntData(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        int temp = 0;
        if(debug){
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
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        soutStatQryProcTime(startMillis);
        return temp;
    }
    
    /**
     * Local-statement version of getIntData with the same zero defaults.
     */
    public int getIntDataThread(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        int temp = 0;
        if(debug){
            System.out.println(SQL);
        }
		Statement st=null;
        ResultSet rst = null;
        try {
            st = conn.createStatement();
            rst = st.executeQuery(SQL);
            if (rst.next()) {
                temp = rst.getInt(1);
            }
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(rst!=null)
                    rst.close();
                if(st!=null)
                    st.close();
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatQryProcTime(startMillis);
        return temp;
    }
    
    /**
     * Same as getIntDataThread without printing the SQL.
     */
    public int getIntDataThreadNoShowSQL(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        int temp = 0;
		Statement st=null;
        ResultSet rst = null;
        try {
            st = conn.createStatement();
            rst = st.executeQuery(SQL);
            if (rst.next()) {
                temp = rst.getInt(1);
            }
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(rst!=null)
                    rst.close();
                if(st!=null)
                    st.close();
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatQryProcTime(startMillis);
        return temp;
    }
    
    /**
     * Returns a stream over column 1 of the first row, or null when there is no row, the value is
     * NULL or the query fails.
     */
    public InputStream getInputStreamData(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        InputStream temp = null;
        if(debug){
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                // The bytes are read now: a driver's stream ends with the result set closed below.
                byte[] bytes = rs.getBytes(1);
                temp = bytes == null ? null : new ByteArrayInputStream(bytes);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        soutStatQryProcTime(startMillis);
        return temp;
    }
    
    /**
     * Returns a map whose "BLOB_DATA" entry holds a byte-array stream over column 1 of the first
     * row. No row leaves the key absent, a NULL value puts null under it, and a failure returns an
     * empty map.
     */
    public HashMap getInputStreamDataThread(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        HashMap temp = new HashMap();
        if(debug){
            System.out.println(SQL);
        }
        Statement st=null;
        ResultSet rst = null;
        try {
            st = conn.createStatement();
            rst = st.executeQuery(SQL);
            if (rst.next()) {
                byte[] bytes = rst.getBytes(1);
                temp.put("BLOB_DATA", bytes == null ? null : new ByteArrayInputStream(bytes));
            }
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(rst!=null)
                    rst.close();
                if(st!=null)
                    st.close();
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatQryProcTime(startMillis);
        return temp;
    }
    
    /**
     * Collects column 1 of every row as a string, in row order, keeping null for NULL values.
     */
    public ArrayList<String> getArrayDataStringSQL(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        ArrayList<String> v = new ArrayList<String>();
        if(debug){
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            while (rs.next()){
                v.add(rs.getString(1));
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        soutStatQryProcTime(startMillis);
        return v;
    }
    
    /**
     * Local-statement version of getArrayDataStringSQL.
     */
    public ArrayList<String> getArrayDataStringSQLThread(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        ArrayList<String> v = new ArrayList<String>();
        if(debug){
            System.out.println(SQL);
        }
        Statement st=null;
        ResultSet rst = null;
        try {
            st = conn.createStatement();
            rst = st.executeQuery(SQL);
            while (rst.next()){
                v.add(rst.getString(1));
            }
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(rst!=null)
                    rst.close();
                if(st!=null)
                    st.close();
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatQryProcTime(startMillis);
        return v;
    }
    
    /**
     * Same as getArrayDataStringSQLThread without printing the SQL.
     */
    public ArrayList<String> getArrayDataStringNoShowSQLThread(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        ArrayList<String> v = new ArrayList<String>();
        Statement st=null;
        ResultSet rst = null;
        try {
            st = conn.createStatement();
            rst = st.executeQuery(SQL);
            while (rst.next()){
                v.add(rst.getString(1));
            }
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(rst!=null)
                    rst.close();
                if(st!=null)
                    st.close();
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatQryProcTime(startMillis);
        return v;
    }
    
    /**
     * Collects column 1 of every row as an Integer; NULL values arrive as 0, because getInt
     * reports them that way.
     */
    public ArrayList<Integer> getArrayDataIntegerSQL(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        ArrayList<Integer> v = new ArrayList<Integer>();
        if(debug){
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            while (rs.next()){
                v.add(rs.getInt(1));
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        soutStatQryProcTime(startMillis);
        return v;
    }
        
     /**
      * Rows as HashMaps in a Vector, converted by resultSetToAVectorList.
      */
     public Vector getVectorData(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        Vector v = new Vector();
        if(debug){
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            v = resultSetToAVectorList(rs);
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        soutStatQryProcTime(startMillis);
        return v;
    }
     
     /**
      * Local-statement version of getVectorData.
      */
     public Vector getVectorDataThread(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        Vector v = new Vector();
        if(debug){
            System.out.println(SQL);
        }
        Statement st=null;
        ResultSet rst = null;
        try {
            st = conn.createStatement();
            rst = st.executeQuery(SQL);
            v = resultSetToAVectorList(rst);
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(rst!=null)
                    rst.close();
                if(st!=null)
                    st.close();
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatQryProcTime(startMillis);
        return v;
    }
     
    
      /**
       * Calls one of five TOPOV2 procedures, each taking JO as input and two VARCHAR OUT values:
       * the first becomes the return value and the second goes into message. On failure it returns
       * "0" without changing message.
       */
      public String processPushJO(String type,String JO){
         long startMillis=System.currentTimeMillis();
        String status = "0";
        String SQL = "";
        // The type test ignores case, and any value other than WAR, EPB, COR or DEL, an empty
        // string included, selects DoJobOrder.
        if(type.equalsIgnoreCase("WAR")){
            SQL = "{call TOPOV2.DoMaintainJobOrderWarkats(?,?,?) }";
        }else if(type.equalsIgnoreCase("EPB")){
            SQL = "{call TOPOV2.DoUpdateEPB(?,?,?) }";
        }else if(type.equalsIgnoreCase("COR")){
            SQL = "{call TOPOV2.DoUpdateJobOrder(?,?,?) }";
        }else if(type.equalsIgnoreCase("DEL")){
            SQL = "{call TOPOV2.deleteJob(?,?,?) }";
        }else{
            SQL = "{call TOPOV2.DoJobOrder(?,?,?) }";
        }
        if(debug){
            System.out.println(SQL);
        }
        try {
                proc = conn.prepareCall(SQL);
                proc.setString(1, JO);
                proc.registerOutParameter(2, Types.VARCHAR);
                proc.registerOutParameter(3, Types.VARCHAR);
                proc.execute();
                // A NULL status OUT reaches the caller as null, not as "0".
                status = proc.getString(2);
                message = proc.getString(3);
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }

	/**
	 * Calls CBSGATE.gateOutDelivery with placeholder 1 as the VARCHAR status result, 2 to 5 as
	 * inputs and 6 as the message OUT. Returns "0" on failure, leaving message from the previous
	 * call.
	 */
	public String processGateOut(String item_key,String gateseqs,String gate_no,String username){
        long startMillis=System.currentTimeMillis();
        String status = "0";
        String SQL = "";
            SQL = "{call CBSGATE.gateOutDelivery (?,?,?,?,?,?) }";
         if(debug){
            System.out.println(SQL);
        }
        try {
                proc = conn.prepareCall(SQL);
                proc.registerOutParameter(1, Types.VARCHAR);
                proc.setString(2, item_key);
                proc.setString(3, gateseqs);
                proc.setString(4, gate_no);
                proc.setString(5, username);
                proc.registerOutParameter(6, Types.VARCHAR);
                proc.execute();
                status = proc.getString(1);
                message = proc.getString(6);
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
        
      /**
       * Calls CBSGATE.PregateInRecevingJob with 18 placeholders: 1 is the status OUT, 2 to 16 are
       * the inputs in the order bound below, and 17 and 18 are the message and gate sequence OUTs.
       * It uses a local statement and leaves the message field alone, since all three outputs
       * travel in the return value.
       */
      public String processPreInGateThread(String vdriver_id,String vtruck_id,String vbatch,String vtruck_type,
                                            String vchassis_id,String v_chassis_type,String vremarks,String vdamage_code,
                                            String vdamage_pos,String vdamage_desc,String vcontainer_no,String vmgw,
                                            String vseal,String vgate_no,String vweight,String username){
         long startMillis=System.currentTimeMillis();
        String status = "0";
        String pmessage = "";
        String gate_seq = "";
        CallableStatement call=null;
        String SQL = "{call CBSGATE.PregateInRecevingJob (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) }";
        if(debug){
            System.out.println(SQL);
        }
        try {
                call = conn.prepareCall(SQL);
                call.registerOutParameter(1, Types.VARCHAR);
                call.setString(2, vdriver_id);
                call.setString(3, vtruck_id);
                call.setString(4, vbatch);
                call.setString(5, vtruck_type);
                call.setString(6, vchassis_id);
                call.setString(7, v_chassis_type);
                call.setString(8, vdamage_code);
                call.setString(9, vdamage_pos);
                call.setString(10, vdamage_desc);
                call.setString(11, vcontainer_no);
                call.setString(12, vmgw);
                call.setString(13, vseal);
                call.setString(14, vgate_no);
                call.setString(15, vweight);
                call.setString(16, username);
                call.registerOutParameter(17, Types.VARCHAR);
                call.registerOutParameter(18, Types.VARCHAR);
                
                call.execute();
                status = call.getString(1);
                pmessage = call.getString(17);
                gate_seq = call.getString(18);
                call.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(call != null){
                    call.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutCallStatProcTime(startMillis);
        // Joins the three outputs with "|". Status "1", message "OK" and sequence "77" give
        // "1|OK|77"; a failed call gives "0||"; a null OUT appears as the text "null".
        return status+"|"+pmessage+"|"+gate_seq;
    }
      
      
    /**
     * Calls topov2.clearNPETOPO with key, peb and user as inputs, and status and message as OUTs
     * on placeholders 4 and 5; returns "0" on failure.
     */
    public String sendPEBTOPO(String item_key,String peb,String user){
        long startMillis=System.currentTimeMillis();
        String status = "0";
        String SQL = "";
            SQL = "{call topov2.clearNPETOPO(?,?,?,?,?) }";
         if(debug){
            System.out.println(SQL);
        }
        try {
                proc = conn.prepareCall(SQL);
                proc.setString(1, item_key);
                proc.setString(2, peb);
                proc.setString(3, user);
                proc.registerOutParameter(4, Types.VARCHAR);
                proc.registerOutParameter(5, Types.VARCHAR);
                proc.execute();
                status = proc.getString(4);
                message = proc.getString(5);
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
    /**
     * act "I" calls top4.sentItem and "U" calls top4.updateItemReefer, either ignoring case;
     * status comes from OUT 2 and message from OUT 3.
     */
    public String sentItemTOPO(String item_key,String act){
        long startMillis=System.currentTimeMillis();
        String status = "0";
        String SQL = "";
        if(act.equalsIgnoreCase("I")){
            SQL = "{call top4.sentItem(?,?,?) }";
        }else if(act.equalsIgnoreCase("U")){
            SQL = "{call top4.updateItemReefer(?,?,?) }";
        }else {
            // Any other act returns "0" at once, without touching the database, message or the
            // timing output.
            return status;
        }
         if(debug){
            System.out.println(SQL);
        }
        try {
                proc = conn.prepareCall(SQL);
                proc.setString(1, item_key);
                proc.registerOutParameter(2, Types.VARCHAR);
                proc.registerOutParameter(3, Types.VARCHAR);
                proc.execute();
                status = proc.getString(2);
                message = proc.getString(3);
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
    
    /**
     * Only act "I" reaches top4.sentItemHistory; any other act returns "0" with no call and no
     * timing output.
     */
    public String sentItemHistoryTOPO(String item_key,String act){
        long startMillis=System.currentTimeMillis();
        String status = "0";
        String SQL = "";
        if(act.equalsIgnoreCase("I")){
            SQL = "{call top4.sentItemHistory(?,?,?) }";
            if(debug){
                System.out.println(SQL);
            }
            try {
                    proc = conn.prepareCall(SQL);
                    proc.setString(1, item_key);
                    proc.registerOutParameter(2, Types.VARCHAR);
                    proc.registerOutParameter(3, Types.VARCHAR);
                    proc.execute();
                    status = proc.getString(2);
                    message = proc.getString(3);
                    proc.close();
            } catch (SQLException ex) {
              ex.printStackTrace();
              closeRSandST();
            }
            soutCallStatProcTime(startMillis);
        }
        
        
        return status;
    }
    
    /**
     * Calls top4.sentItemLocation with the key; OUT 2 is returned as status, OUT 3 is stored in
     * message, and "0" is returned on failure.
     */
    public String sentItemLocation(String item_key){
        long startMillis=System.currentTimeMillis();
        String status = "0";
        String SQL = "";
        SQL = "{call top4.sentItemLocation(?,?,?) }";
         if(debug){
            System.out.println(SQL);
        }
        try {
                proc = conn.prepareCall(SQL);
                proc.setString(1, item_key);
                proc.registerOutParameter(2, Types.VARCHAR);
                proc.registerOutParameter(3, Types.VARCHAR);
                proc.execute();
                status = proc.getString(2);
                message = proc.getString(3);
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
    
    /**
     * Same pattern as sentItemLocation, for top4.sentItemStop.
     */
    public String sentItemStop(String item_key){
        long startMillis=System.currentTimeMillis();
        String status = "0";
        String SQL = "";
        
            SQL = "{call top4.sentItemStop(?,?,?) }";
         if(debug){
            System.out.println(SQL);
        }
        try {
                proc = conn.prepareCall(SQL);
                proc.setString(1, item_key);
                proc.registerOutParameter(2, Types.VARCHAR);
                proc.registerOutParameter(3, Types.VARCHAR);
                proc.execute();
                status = proc.getString(2);
                message = proc.getString(3);
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
    
    /**
     * Same pattern as sentItemLocation, for top4.sentItemDamage.
     */
    public String sentItemDamage(String item_key){
        long startMillis=System.currentTimeMillis();
        String status = "0";
        String SQL = "";
        
            SQL = "{call top4.sentItemDamage(?,?,?) }";
         if(debug){
            System.out.println(SQL);
        }
        try {
                proc = conn.prepareCall(SQL);
                proc.setString(1, item_key);
                proc.registerOutParameter(2, Types.VARCHAR);
                proc.registerOutParameter(3, Types.VARCHAR);
                proc.execute();
                status = proc.getString(2);
                message = proc.getString(3);
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
    
    /**
     * Same pattern as sentItemLocation, for top4.sentItemDangerous.
     */
    public String sentItemDangerous(String item_key){
        long startMillis=System.currentTimeMillis();
        String status = "0";
        String SQL = "";
        
            SQL = "{call top4.sentItemDangerous(?,?,?) }";
         if(debug){
            System.out.println(SQL);
        }
        try {
                proc = conn.prepareCall(SQL);
                proc.setString(1, item_key);
                proc.registerOutParameter(2, Types.VARCHAR);
                proc.registerOutParameter(3, Types.VARCHAR);
                proc.execute();
                status = proc.getString(2);
                message = proc.getString(3);
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
    
    /**
     * Same pattern as sentItemLocation, for top4.sentItemComments.
     */
    public String sentItemComments(String item_key){
        long startMillis=System.currentTimeMillis();
        String status = "0";
        String SQL = "";
        
            SQL = "{call top4.sentItemComments(?,?,?) }";
         if(debug){
            System.out.println(SQL);
        }
        try {
                proc = conn.prepareCall(SQL);
                proc.setString(1, item_key);
                proc.registerOutParameter(2, Types.VARCHAR);
                proc.registerOutParameter(3, Types.VARCHAR);
                proc.execute();
                status = proc.getString(2);
                message = proc.getString(3);
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
    
    /**
     * Same pattern, with a vessel id as the input to top4.sentVessel.
     */
    public String sentVessel(String ves_id){
        long startMillis=System.currentTimeMillis();
        String status = "0";
        String SQL = "";
        
            SQL = "{call top4.sentVessel(?,?,?) }";
         if(debug){
            System.out.println(SQL);
        }
        try {
                proc = conn.prepareCall(SQL);
                proc.setString(1, ves_id);
                proc.registerOutParameter(2, Types.VARCHAR);
                proc.registerOutParameter(3, Types.VARCHAR);
                proc.execute();
                status = proc.getString(2);
                message = proc.getString(3);
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
    
    /**
     * act "I" calls top4.insertTruck and "U" calls top4.updateTruck with gate_seqs; any other act
     * returns "0" with no call.
     */
    public String sentTruckTOPO(String gate_seqs,String act){
        long startMillis=System.currentTimeMillis();
        String status = "0";
        String SQL = "";
        if(act.equalsIgnoreCase("I")){
            SQL = "{call top4.insertTruck(?,?,?) }";
        }else if(act.equalsIgnoreCase("U")){
            SQL = "{call top4.updateTruck(?,?,?) }";
        }else {
            return status;
        }
         if(debug){
            System.out.println(SQL);
        }
        try {
                proc = conn.prepareCall(SQL);
                proc.setString(1, gate_seqs);
                proc.registerOutParameter(2, Types.VARCHAR);
                proc.registerOutParameter(3, Types.VARCHAR);
                proc.execute();
                status = proc.getString(2);
                message = proc.getString(3);
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
    
    /**
     * Commits the connection, then calls CBSGATE.DoITEM_GATE_IN_DELIVERY with the key and the
     * fixed second argument "1". Returns false only on SQLException.
     */
    public boolean sendDelivery(String item_key){
        long startMillis=System.currentTimeMillis();
        boolean status = true;
        String SQL = "{call CBSGATE.DoITEM_GATE_IN_DELIVERY(?,?) }";
        if(debug){
            System.out.println(SQL);
        }
        try {
                conn.commit();
                proc = conn.prepareCall(SQL);
                proc.setString(1, item_key);
                proc.setString(2, "1");
                proc.execute();
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          status = false;
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
    
    /**
     * Runs caller-supplied call text that must have exactly two input placeholders: the int key
     * bound as its decimal string (42 becomes "42"), then param1. It returns "" whether or not the
     * call succeeds.
     */
    public String alertTOPX(String SQL,int item_key,String param1){
        long startMillis=System.currentTimeMillis();
        String status = "";
        if(debug){
            System.out.println(SQL);
        }
        try {
                proc = conn.prepareCall(SQL);
                proc.setString(1, ""+item_key);
                proc.setString(2, param1);
                proc.execute();
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
    
    /**
     * Calls proc_item_vgm with four string inputs; it never prints the SQL and returns "" whatever
     * the outcome.
     */
    public String callItemVGM(String item_key,String type,String username,String gate_no){
        long startMillis=System.currentTimeMillis();
        String status = "";
        String SQL = "{call proc_item_vgm(?,?,?,?) }";
        try {
                proc = conn.prepareCall(SQL);
                proc.setString(1, item_key);
                proc.setString(2, type);
                proc.setString(3, username);
                proc.setString(4, gate_no);
                proc.execute();
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
    
    /**
     * Only act "I" reaches top4.sentItemBehandle; any other act returns "0" without a call.
     */
    public String sentItemBehandleTOPO(String item_key,String act){
        long startMillis=System.currentTimeMillis();
        String status = "0";
        String SQL = "";
        if(act.equalsIgnoreCase("I")){
            SQL = "{call top4.sentItemBehandle(?,?,?) }";
        }else {
            return status;
        }
         if(debug){
            System.out.println(SQL);
        }
        try {
                proc = conn.prepareCall(SQL);
                proc.setString(1, item_key);
                proc.registerOutParameter(2, Types.VARCHAR);
                proc.registerOutParameter(3, Types.VARCHAR);
                proc.execute();
                status = proc.getString(2);
                message = proc.getString(3);
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
    
    /**
     * Only act "I" reaches top4.sentItemRSL; any other act returns "0" without a call.
     */
    public String sentItemRSLTOPO(String item_key,String act){
        long startMillis=System.currentTimeMillis();
        String status = "0";
        String SQL = "";
        if(act.equalsIgnoreCase("I")){
            SQL = "{call top4.sentItemRSL(?,?,?) }";
        }else {
            return status;
        }
         if(debug){
            System.out.println(SQL);
        }
        try {
                proc = conn.prepareCall(SQL);
                proc.setString(1, item_key);
                proc.registerOutParameter(2, Types.VARCHAR);
                proc.registerOutParameter(3, Types.VARCHAR);
                proc.execute();
                status = proc.getString(2);
                message = proc.getString(3);
                proc.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
          closeRSandST();
        }
        soutCallStatProcTime(startMillis);
        return status;
    }
    
    /**
     * Inserts one row into alert_mon through the shared ps, with the ten values bound in column
     * order. It returns "1" even when the insert fails, so a failure shows only as a printed stack
     * trace.
     */
    public String sentAlert(String TRX_ID,String TRX_NM,
                            String TRX_TYPE,String CRT_BY,
                            String CODE,String E_FROM,String E_TO,String E_CC,String E_SBJ,String E_CONTENT){
        long startMillis=System.currentTimeMillis();
        String SQL = "";
        SQL = "insert into alert_mon(TRX_ID,TRX_NM,TRX_TYPE,CRT_BY,CODE,E_FROM,E_TO,E_CC,E_SBJ,E_CONTENT)values "
                + "(?,?,?,?,?,?,?,?,?,?)";
        if(debug){
            System.out.println(SQL);
        }
        try {
            ps = conn.prepareStatement(SQL);
            ps.setString(1, TRX_ID);
            ps.setString(2, TRX_NM);
            ps.setString(3, TRX_TYPE);
            ps.setString(4, CRT_BY);
            ps.setString(5, CODE);
            ps.setString(6, E_FROM);
            ps.setString(7, E_TO);
            ps.setString(8, E_CC);
            ps.setString(9, E_SBJ);
            ps.setString(10, E_CONTENT);
            ps.execute();
            ps.close();

            
        } catch (SQLException ex) {
            ex.printStackTrace();
            try {
                if(ps!=null){
                    ps.close();
                }
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutPSUpdProcTime(startMillis);
        return "1";
    }
    
    /**
     * Inserts one image row: the stream is bound as ITEM_IMG, CRT_TS and UPD_TS come from the
     * database's sysdate, and USERNAME fills both CRT_BY and UPD_BY. Returns false when no row was
     * inserted or on SQLException. The stream is not closed here; the caller keeps ownership of
     * it.
     */
    public boolean insertImage(int ctr_key, File file, FileInputStream img,String ctr_no, String USERNAME,int img_seq){
        long startMillis=System.currentTimeMillis();
        boolean status = true;
        String SQL = "";
            SQL = "insert into item_image (ITEM_KEY,ITEM_IMG,ITEM_NO,CRT_TS,CRT_BY,UPD_TS,UPD_BY,IMG_SEQ) values"
                    + "(?,?,?,sysdate,?,sysdate,?,?)";
         if(debug){
            System.out.println(SQL);
        }
        try {

            ps = conn.prepareStatement(SQL);
            ps.setInt(1, ctr_key);
            // The length, file.length() cast to int, tells the driver how many bytes to read from
            // img, so img needs to start at the beginning of file for the count to match.
            ps.setBinaryStream(2, img,(int)file.length());
            ps.setString(3, ctr_no);
            ps.setString(4, USERNAME);
            ps.setString(5, USERNAME);
            ps.setInt(6, img_seq);
            if(ps.executeUpdate() == 0){
                status = false;
            }
            ps.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandPS();
            status = false;
        } 
       soutPSUpdProcTime(startMillis);
        return status;
    }
	
	/**
	 * Streams the result set into .xls workbooks. Each file starts with a header row of
	 * upper-cased column names and then holds up to maxrowonefile data rows; after that the
	 * workbook is written out and a new file begun. j counts records from 1 and names the files,
	 * and row is the next sheet row in the current file. Any exception, including an I/O error or
	 * a maxrowonefile of 0 (division by zero when naming), closes the open stream and returns
	 * false.
	 */
	private boolean generateExcelFromResultSet(String filename,String sheetname,int maxrowonefile,ResultSet rs,String save_path){
        FileOutputStream fileOut=null;
        try {
			int j = 1;
			ResultSetMetaData md = rs.getMetaData();
			  int columns = md.getColumnCount();
			HSSFSheet worksheet=null;
			HSSFCellStyle style = null;
			HSSFWorkbook wb=null;
			// Spaces, backslashes and slashes become underscores, so "a b/c" turns into "a_b_c"
			// before the file name is built.
			filename = filename.replaceAll(" ", "_");
			if(filename.contains("\\")){
				filename = filename.replace("\\", "_");
			}
			if(filename.contains("/")){
				filename = filename.replaceAll("/", "_");
			}
			int row = 0;
			// maxrow also counts the header: with maxrowonefile 1000, row 0 holds the header, rows
			// 1 to 1000 hold the data, and reaching row 1001 starts the next file.
			int maxrow = maxrowonefile + 1;
            while (rs.next()){
				  // A new file starts on the first record or when the current sheet is full. The
				  // full workbook must be written before the new one is created, because both
				  // share fileOut and wb.
				  if(j == 1 || row == maxrow){
                        if(j!=1){
                            // Write the output to a file
                            wb.write(fileOut);
                            fileOut.close();
                            row = 0;
                            wb = null;
                        }
                    // Name pattern: base_row_<first record>_<limit>. With maxrowonefile 1000, the
                    // first file is base_row_1_1000.xls. The second starts at record 1001;
                    // 1001/1000 is 1 in integer division, which gives base_row_1001_2000.xls.
                    String partFileName = filename+"_row_"+j+"_"+(maxrowonefile*((int) Math.floor(j/maxrowonefile) +1));
                    if(!partFileName.endsWith(".xls")){
                        partFileName = partFileName + ".xls";
                    }
                    System.out.println(save_path+partFileName);
                    fileOut = new FileOutputStream(save_path+partFileName);
                    wb = new HSSFWorkbook();
                    worksheet = wb.createSheet(sheetname);
                    CreationHelper createHelper = wb.getCreationHelper();
                    style = wb.createCellStyle();
                    // One date style per workbook, applied to DATE cells below so they display as
                    // m/d/yy h:mm rather than as a raw number.
                    style.setDataFormat(createHelper.createDataFormat().getFormat("m/d/yy h:mm"));
					 
					HSSFRow sheetRow = worksheet.createRow(row);

					for(int i=1; i<=columns; ++i){  
						
						Object colname = md.getColumnName(i).toUpperCase();
						sheetRow.createCell(i-1).setCellValue(colname+"");
					}
					row++;
                }
				  if(worksheet==null){
                        worksheet = wb.createSheet(sheetname);
                    }
				HSSFRow sheetRow = worksheet.createRow(row);
				
                            
                for(int i=1; i<=columns; ++i){           
                    Object colname = md.getColumnName(i).toUpperCase();
                    // getObject detects NULL for any column type; non-null values are then written
                    // according to their column type.
                    Object isi =  rs.getObject(i);
                    if(isi==null){
                     
						sheetRow.createCell(i-1).setCellValue("");
                       
                    }else if (md.getColumnType(i) == Types.CLOB) {
                        Clob clob = rs.getClob(i);
                        String wholeClob = clob.getSubString(1, (int)clob.length());
                        sheetRow.createCell(i-1).setCellValue(""+wholeClob);
                        clob.free();
                    }else if (md.getColumnType(i) == Types.DATE) {
                        sheetRow.createCell(i-1).setCellValue(rs.getDate(i));
						sheetRow.getCell(i-1).setCellStyle(style);
                    }else if (md.getColumnType(i) == Types.DECIMAL) {
                        sheetRow.createCell(i-1).setCellValue(rs.getDouble(i));
                    } else {
                        sheetRow.createCell(i-1).setCellValue(""+isi);
                    }

                }
				row++;
				j++;
            }
			// j above 1 means at least one record arrived, so the last, partly filled workbook
			// still has to be written; with no records, no file was ever opened.
			if(j>1){
				// Write the output to a file
				wb.write(fileOut);
				fileOut.close();
				row = 0;
				wb = null;
			}
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if(fileOut!=null){
                    fileOut.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return false;
        }
    }
        
 
    /**
     * Column 1 of the first row as a double; no row, NULL and a failure all return 0.0.
     */
    public double getDoubleData(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        double temp = 0.0;
        if(debug){
            System.out.println(SQL);
        }
        try {
            stm = conn.createStatement();
            rs = stm.executeQuery(SQL);
            if (rs.next()) {
                temp = rs.getDouble(1);
            }
            rs.close();
            stm.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            closeRSandST();
        }
        soutStatQryProcTime(startMillis);
        return temp;
    }
    
    /**
     * Local-statement version of getDoubleData with the same 0.0 defaults.
     */
    public double getDoubleDataThread(String SQL)
    {
        long startMillis=System.currentTimeMillis();
        double temp = 0.0;
        if(debug){
            System.out.println(SQL);
        }
		Statement st=null;
        ResultSet rst = null;
        try {
            st = conn.createStatement();
            rst = st.executeQuery(SQL);
            if (rst.next()) {
                temp = rst.getDouble(1);
            }
            rst.close();
            st.close();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            try {
                if(rst!=null)
                    rst.close();
                if(st!=null)
                    st.close();
            } catch (SQLException ex1) {
                Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        soutStatQryProcTime(startMillis);
        return temp;
    }
    
    /**
     * Empties the v field when it holds entries; a null or empty field is left alone.
     */
    public void clearArray(){
        if(v!=null){
            if(v.size()>0){
                v.clear();
            }
        }
    }

    public String getTypeDB() {
        return typeDB;
    }

    public void setTypeDB(String typeDB) {
        this.typeDB = typeDB;
    }
    
    /**
     * Runs caller-supplied SQL whose first placeholder takes id as a double and whose second takes
     * the byte array. Returns false when no row was affected or on SQLException; it never prints
     * the SQL.
     */
    public boolean insertBytes(String SQL, double id, byte[] data) {
        long startMillis=System.currentTimeMillis();
        boolean temp = true;
        try {
            ps = conn.prepareStatement(SQL);
            ps.setDouble(1, id);
            ps.setBytes(2, data);
            if(ps.executeUpdate() == 0){
                temp = false;
            }
            ps.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            closeRSandPS();
            temp = false;
        } 
        soutPSUpdProcTime(startMillis);
        return temp;
    }
    
    /**
     * Returns the same connection object this instance uses, so commits or closes made through it
     * affect every method here.
     */
    public Connection getConnection(){
        return conn;
    }

    /**
     * Commits the current transaction; a failure is logged and printed but not reported to the
     * caller.
     */
    public void commitDB() {
        try {
            this.conn.commit();
        } catch (SQLException ex) {
            Logger.getLogger(MODEL.class.getName()).log(Level.SEVERE, null, ex);
            System.out.println("commit failed");
        }
    }
    
    /**
     * Tags timing output by statement kind: CS for callable statements, PS for prepared statements
     * and S for plain statements, followed by Q or U for query or update.
     */
    private void soutCallStatProcTime(long startMillis) {
        soutProcTime("CS", "", startMillis);
    }

    private void soutPSQryProcTime(long startMillis) {
        soutProcTime("PS", "Q", startMillis);
    }

    private void soutPSUpdProcTime(long startMillis) {
        soutProcTime("PS", "U", startMillis);
    }

    private void soutStatQryProcTime(long startMillis) {
        soutProcTime("S", "Q", startMillis);
    }

    private void soutStatUpdProcTime(long startMillis) {
        soutProcTime("S", "U", startMillis);
    }

    /**
     * Prints the milliseconds elapsed since startMillis between blank lines, for example
     * "SsQ(ProcessTime) - 5 ms" for a plain query or "CSs(ProcessTime) - 12 ms" for a procedure
     * call. It does nothing while showProcTime is false.
     */
    private void soutProcTime(String executeClass, String executeMode, long startMillis) {
        if (showProcTime) {
            System.out.println("\n" + executeClass + "s" + executeMode + "(ProcessTime) - "
                            + (System.currentTimeMillis() - startMillis) + " ms\n");
        }
    }

}
