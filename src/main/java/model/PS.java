package model;

import DB.Database;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OraclePreparedStatement;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * PreparedStatement untuk saling umum-umum
 *
 */
public class PS {

    /**
     * Wraps one Connection taken from a Database. Every query method follows the same steps: copy
     * the parameter map, optionally clear the caller's map, reset the error fields, count '?'
     * segments, run prepared or plain, convert the result, and close the statement and result set.
     * Errors are logged and stored in fields rather than thrown, so callers check
     * getStatementState() after each call. The error fields belong to the object, so calls from
     * several threads on one PS overwrite each other's state.
     */
    private Database db;
    /**
     * This class never closes the connection, and every call shares it. commit() and rollback()
     * act on it directly.
     */
    public Connection conn;
    private boolean rowLocked, showSQL = true;
    private Integer errorCode;
    private String errorMessage, SQLSTATE;
    /**
     * showProcTime is final and copies showSQL's initializer value while the object is being
     * built, before any constructor body runs, so it is always true. The constructor flag and
     * setShowSQL change only the SQL echo, never the processing-time lines.
     */
    private final boolean showProcTime = showSQL;

    public PS() {
    }

    public PS(Database db) {
        this.db = db;
        try {
            // If getConn throws, the failure is only logged and conn stays null.
            conn = db.getConn();
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public PS(Database db, boolean show) {
        this.db = db;
        try {
            conn = db.getConn();
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        }
        // showSQL is assigned after connecting; showProcTime ignores this flag.
        showSQL = show;
    }

    public void setDatabase(Database db) {
        this.db = db;
        try {
            // If getConn throws, conn keeps its previous value while db already points at the new
            // Database.
            conn = db.getConn();
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public Database getDB() {
        return db;
    }

    public Connection getConn() {
        return conn;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getSQLSTATE() {
        return SQLSTATE;
    }

    public boolean rowLocked() {
        // Set only when doSQLException sees one of the lock error codes. It is cleared at the
        // start of every call that runs doResetSQLState.
        return rowLocked;
    }

    public boolean getStatementState() {
        // True when the last call recorded no SQLException. Only doSQLException sets errorCode;
        // other exceptions are logged without touching it. The JSON methods neither reset nor set
        // it.
        return errorCode == null;
    }

    public boolean getShowSQL() {
        return showSQL;
    }

    public void setShowSQL(boolean show) {
        showSQL = show;
    }

    /**
     * ps is closed before statement. Failures are logged and never thrown, so cleanup in a finally
     * block cannot replace the method's result.
     */
    private void doClose(PreparedStatement ps, Statement statement) {
        if (ps != null) {
            try {
                ps.close();
            } catch (Exception ex1) {
                Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        if (statement != null) {
            try {
                statement.close();
            } catch (Exception ex1) {
                Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
    }

    public void doClose(ResultSet rs, PreparedStatement ps, Statement statement) {
        // The ResultSet is closed before the statement that produced it.
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException ex1) {
                Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        if (ps != null) {
            try {
                ps.close();
            } catch (SQLException ex1) {
                Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException ex1) {
                Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex1);
            }
        }
    }

    /**
     * Mempersiapkan PreparedStatement.
     *
     * @param SQL
     * @param psmap
     * @return
     * @throws SQLException
     */
    public PreparedStatement doPrepareStatement(String SQL, PSMap<Integer, PSColumn> psmap) throws SQLException {
        // The product name is read on every call to decide whether the Oracle-only FCHAR binding
        // applies. It is compared to "ORACLE" ignoring case.
        DatabaseMetaData dmd = conn.getMetaData();
        String DB_PRODUCT_NAME = dmd.getDatabaseProductName();
        PreparedStatement ps = conn.prepareStatement(SQL);
        String ps_type;
        // Parameters are bound by position 1..size(), so the keys must run without gaps from 1.
        // For a missing key psmap.get(i) returns null, and reading pscolumn.type then throws
        // NullPointerException.
        for (int i = 1; i <= psmap.size(); i++) {
            PSColumn pscolumn = (PSColumn) psmap.get(i);
            // A column whose type is null or not a String is skipped, so that parameter is left
            // unbound.
            if (pscolumn.type == null || !(pscolumn.type instanceof String)) {
                continue;
            }
            ps_type = (String) pscolumn.type;
            if (!ps_type.isEmpty()) {
                // FCHAR is tested first because on Oracle it sends a null value as a single space
                // rather than SQL NULL. Next come the "NULL" type check and the null-value check,
                // so the typed casts below never unbox a null. Type names are compared ignoring
                // case.
                if (ps_type.equalsIgnoreCase("FCHAR")) {
                    // setFixedCHAR exists only on the Oracle driver's statement. The cast throws
                    // ClassCastException if conn hands back any other PreparedStatement. A
                    // non-null value that is not a String binds nothing.
                    if (DB_PRODUCT_NAME.equalsIgnoreCase("ORACLE")) {
                        if (pscolumn.val == null) {
                            ((OraclePreparedStatement) ps).setFixedCHAR(i, " ");
                        } else if (pscolumn.val instanceof String) {
                            ((OraclePreparedStatement) ps).setFixedCHAR(i, (String) pscolumn.val);
                        }
                    } else {
                        // On other databases FCHAR falls back to setString, and only String or null
                        // values are bound.
                        if (pscolumn.val == null || pscolumn.val instanceof String) {
                            if (pscolumn.val == null) {
                                ps.setString(i, " ");
                            } else {
                                ps.setString(i, (String) pscolumn.val);
                            }
                        }
                    }
                } else if (ps_type.equalsIgnoreCase("NULL")) {
                    // The "NULL" type always sends SQL NULL, even when a value is present.
                    ps.setNull(i, java.sql.Types.NULL);
                } else if (pscolumn.val == null) {
                    ps.setNull(i, java.sql.Types.NULL);
                } else if (ps_type.equalsIgnoreCase("STRING")) {
                    // Each cast must match the value's runtime class exactly. For example, type
                    // "INT" holding a Long throws ClassCastException. Any other type name with a
                    // non-null value binds nothing.
                    ps.setString(i, (String) pscolumn.val);
                } else if (ps_type.equalsIgnoreCase("DOUBLE")) {
                    ps.setDouble(i, (Double) pscolumn.val);
                } else if (ps_type.equalsIgnoreCase("INT")) {
                    ps.setInt(i, (Integer) pscolumn.val);
                } else if (ps_type.equalsIgnoreCase("LONG")) {
                    ps.setLong(i, (Long) pscolumn.val);
                }
            } else {
                // selain itu, type kosong
                // variablenya cuma di test val-nya, kalau null == set null
                if (pscolumn.val == null) {
                    // With an empty type, null becomes SQL NULL and a String is bound as text. Any
                    // other value is left unbound.
                    ps.setNull(i, java.sql.Types.NULL);
                } else if (pscolumn.val instanceof String) {
                    ps.setString(i, (String) pscolumn.val);
                }
            }
        }
        return ps;
    }

    /**
     * Mempersiapkan PreparedStatement.
     *
     * @param SQL
     * @param hashmap_ps_type
     * @param hashmap_ps_value
     * @return
     * @throws Exception
     */
    private PreparedStatement doPrepareStatement(String SQL, HashMap<Integer, String> hashmap_ps_type
            , HashMap<Integer, String> hashmap_ps_value) throws Exception {
        DatabaseMetaData dmd = conn.getMetaData();
        String DB_PRODUCT_NAME = dmd.getDatabaseProductName();
        PreparedStatement ps = conn.prepareStatement(SQL);
        // The loop runs over the value map's size, so values must be keyed 1..n, and a type entry
        // with no matching value is ignored. A missing or empty type binds with setString, which
        // also passes a null value through.
        for (int i = 1; i <= hashmap_ps_value.size(); i++) {
            String ps_type = hashmap_ps_type.get(i);
            if (ps_type == null || ps_type.isEmpty()) {
                ps.setString(i, hashmap_ps_value.get(i));
            } else {
                if (ps_type.equalsIgnoreCase("FCHAR")) {
                    // FCHAR binds only when the product name is Oracle; on other databases that
                    // parameter stays unbound. Types other than FCHAR and STRING bind nothing.
                    if (DB_PRODUCT_NAME.equalsIgnoreCase("ORACLE")) {
                        ((OraclePreparedStatement) ps).setFixedCHAR(i, hashmap_ps_value.get(i));
                    }
                } else if (ps_type.equalsIgnoreCase("STRING")) {
                    ps.setString(i, hashmap_ps_value.get(i));
                }
            }
        }
        return ps;
    }

    /**
     * Mengawali parsing untuk token '?'. *
     *
     * @param strLine
     * @param delim
     * @return StringTokenizer
     */
    public StringTokenizer doParse(String strLine, String delim) {
        StringTokenizer st;
        // Delimiters are returned as tokens here so that a '?' with no text before it can be
        // spotted and padded with a space. That covers a '?' at the very start and a '?' right
        // after another '?'. The second tokenizer then yields one token per text segment.
        st = new StringTokenizer(strLine, delim, true);
        String str, lastSegment = "", pad, newStrLine = "";
        while (st.hasMoreElements()) {
            str = st.nextToken();
            if (!str.equalsIgnoreCase(delim)) {
                lastSegment = str;
                pad = "";
            } else {
                // A '?' that follows a text segment is copied as is and closes that segment. A '?'
                // with no segment before it gets a leading space, so the rescan still counts a
                // segment for it. Example: "?,?" becomes " ?,?", which splits into " " and ",",
                // giving 2.
                if (!lastSegment.isEmpty()) {
                    lastSegment = "";
                    pad = "";
                } else {
                    pad = " ";
                }
            }
            newStrLine += pad + str;
        }
        // This tokenizer drops the '?' marks, so the count is the number of text segments.
        // Example: "a=? AND b=?" splits into "a=" and " AND b=", giving 2. "SELECT 1" gives 1. A
        // '?' inside a quoted SQL literal is counted the same way as a placeholder.
        st = new StringTokenizer(newStrLine, delim);
        return st;
    }

    private void doSQLException(SQLException ex) {
        rowLocked = false;
        // The message, vendor code and SQLSTATE are kept until the next doResetSQLState. Callers
        // read them through the getters instead of receiving an exception.
        errorCode = ex.getErrorCode();
        errorMessage = ex.getMessage();
        SQLSTATE = ex.getSQLState();
        // Lock detection depends on db.TYPE. "mysql8" uses one vendor code and every other TYPE
        // uses the other. A match sets rowLocked and is not logged; any other code is logged. This
        // reads db, so an object made with the no-arg constructor needs setDatabase before any SQL
        // error can occur.
        if (db.TYPE.equals("mysql8")) {
            // SQLException.getErrorCode() returns an int, which is autoboxed, so errorCode is
            // never null at this point.
            if (errorCode != null) {
                if (errorCode == 3572) {
                    rowLocked = true;
                } else {
                    Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else {
            if (errorCode != null) {
                if (errorCode == 54) {
                    rowLocked = true;
                } else {
                    Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    private void doResetSQLState() {
        rowLocked = false;
        errorCode = null;
        errorMessage = null;
        SQLSTATE = null;
    }

    /**
     * Convert ResultSet to HashMap.
     *
     * @param rs
     * @param COL_PK
     * @return HashMap
     * @throws SQLException
     */
    public HashMap resultSetToHashMap(ResultSet rs, String COL_PK) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        int i;
        Object colname;
        Object PK_VAL, isi;
        HashMap list = new HashMap();
        HashMap row;
        while (rs.next()) {
            // PK_VAL starts as "", so when COL_PK matches no column every row lands under the
            // empty key. Rows sharing a key overwrite each other, and the last one wins.
            PK_VAL = "";
            row = new HashMap(columns);
            for (i = 1; i <= columns; ++i) {
                // Keys are upper-cased column names, so read them back with upper-case names.
                colname = md.getColumnName(i).toUpperCase();
                isi = rs.getString(i);// as string
                // For NULL, text types get "" and INTEGER, NUMERIC and BIGINT get "0". Any other
                // type leaves the column out of the row map.
                if (isi == null) { // set default
                    if (md.getColumnType(i) == Types.VARCHAR || md.getColumnType(i) == Types.CHAR || md.getColumnType(i) == Types.LONGNVARCHAR) {
                        row.put(colname, "");
                    } else if (md.getColumnType(i) == Types.INTEGER || md.getColumnType(i) == Types.NUMERIC || md.getColumnType(i) == Types.BIGINT) {
                        row.put(colname, "0");
                    }
                } else {
                    if (md.getColumnType(i) == Types.CLOB) {
                        Clob clob = rs.getClob(i);
                        // The whole CLOB is copied into one String. The (int) cast wraps for
                        // lengths above Integer.MAX_VALUE. free() then releases the driver's copy.
                        String wholeClob = clob.getSubString(1, (int) clob.length());
                        row.put(colname, wholeClob);
                        clob.free();
                    } else {
                        row.put(colname, isi);
                    }
                }
                if (((String) colname).equalsIgnoreCase(COL_PK)) {
                    // The key takes the raw getString result, so a NULL key column keys the row by
                    // null, not by the default placed in the row.
                    PK_VAL = isi;
                }
            }
            list.put(PK_VAL, row);
        }
        return list;
    }

    /**
     * Convert hasil query ke HashMap.<br>
     * Menggunakan reflection berdasarkan object Class.
     *
     * @param rs
     * @param COL_PK
     * @param type
     * @return HashMap
     * @throws SQLException
     */
    public HashMap resultSetToHashMap(ResultSet rs, String COL_PK, Class type) throws SQLException {
        Field[] fields;
        HashMap list = new HashMap();
        Object object;
        String PK_VAL;
        fields = getFields(type);
        if (fields == null) {
            return list;
        }
        while (rs.next()) {
            object = getObject(rs, type, fields);
            // A null object means the type could not be instantiated. The loop stops, keeping the
            // objects already added and dropping the remaining rows.
            if (object == null) {
                break;
            }
            // The key is read by column label from the current row. A repeated key overwrites the
            // earlier object, and a NULL key is stored under null.
            PK_VAL = rs.getString(COL_PK);
            list.put(PK_VAL, object);
        }
        return list;
    }

    /**
     * Convert hasil query ke HashMap Array.<br>
     * Menggunakan reflection berdasarkan object Class.
     *
     * @param rs
     * @param COL_PK
     * @param type
     * @return HashMap
     * @throws SQLException
     */
    public HashMap resultSetToArrMap(ResultSet rs, String COL_PK, Class type) throws SQLException {
        Field[] fields;
        HashMap list = new HashMap();
        Object object;
        String VAL_PK;
        ArrayList arr;
        fields = getFields(type);
        if (fields == null) {
            return list;
        }
        while (rs.next()) {
            object = getObject(rs, type, fields);
            if (object == null) {
                break;
            }
            VAL_PK = rs.getString(COL_PK);
            // Rows sharing a key are collected in one list, in result-set order. A NULL key groups
            // its rows under null.
            if (list.get(VAL_PK) == null) {
                list.put(VAL_PK, new ArrayList());
            }
            arr = (ArrayList) list.get(VAL_PK);
            arr.add(object);
        }
        return list;
    }

    /**
     * Convert ResultSet to HashMap array.
     *
     * @param rs
     * @return ArrayList<HashMap>
     * @throws SQLException
     */
    public ArrayList<HashMap> resultSetToArrayList(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        int i;
        ArrayList<HashMap> list = new ArrayList<>();
        HashMap row;
        Object colname, isi;
        while (rs.next()) {
            row = new HashMap(columns);
            for (i = 1; i <= columns; ++i) {
                colname = md.getColumnName(i).toUpperCase();
                // A BLOB column is read here and stored as a stream over its bytes, since the
                // driver's own stream ends with the ResultSet that produced it.
                if (md.getColumnType(i) == Types.BLOB) {
                    byte[] bytes = rs.getBytes(i);
                    row.put(colname, bytes == null ? null : new ByteArrayInputStream(bytes));
                } else {
                    // NULL defaults are the same as in resultSetToHashMap: "" for text, "0" for
                    // INTEGER, NUMERIC and BIGINT, absent for other types.
                    isi = rs.getString(i);// as string
                    if (isi == null) { // set default
                        if (md.getColumnType(i) == Types.VARCHAR || md.getColumnType(i) == Types.CHAR || md.getColumnType(i) == Types.LONGNVARCHAR) {
                            row.put(colname, "");
                        } else if (md.getColumnType(i) == Types.INTEGER
                                || md.getColumnType(i) == Types.NUMERIC
                                || md.getColumnType(i) == Types.BIGINT) {
                            row.put(colname, "0");
                        }
                    } else {
                        if (md.getColumnType(i) == Types.CLOB) {
                            Clob clob = rs.getClob(i);
                            String wholeClob = clob.getSubString(1, (int) clob.length());
                            row.put(colname, wholeClob);
                            clob.free();
                        } else {
                            row.put(colname, isi);
                        }
                    }
                }
            }
            list.add(row);
        }
        return list;
    }

    /**
     * Convert ResultSet to HashMap array.<br>
     * column index sebagai key.
     *
     * @param rs
     * @return ArrayList<HashMap>
     * @throws SQLException
     */
    public ArrayList<HashMap> resultSetToArrayListIntegerString(ResultSet rs) throws SQLException {
        ArrayList<HashMap> list = new ArrayList<>();
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        int i, columnType;
        HashMap<Integer, String> row;
        Object isi;
        while (rs.next()) {
            // Keys are 1-based column indexes, matching JDBC numbering. NULL defaults are the same
            // as in the name-keyed converters.
            row = new HashMap<>(columns);
            for (i = 1; i <= columns; ++i) {
                columnType = md.getColumnType(i);
                isi = rs.getString(i);// as string
                if (isi == null) { // set default
                    if (columnType == Types.VARCHAR || columnType == Types.CHAR || columnType == Types.LONGNVARCHAR) {
                        row.put(i, "");
                    } else if (columnType == Types.INTEGER
                            || columnType == Types.NUMERIC
                            || columnType == Types.BIGINT) {
                        row.put(i, "0");
                    }
                } else {
                    if (columnType == Types.CLOB) {
                        Clob clob = rs.getClob(i);
                        String wholeClob = clob.getSubString(1, (int) clob.length());
                        row.put(i, wholeClob);
                        clob.free();
                    } else {
                        row.put(i, (String) isi);
                    }
                }
            }
            list.add(row);
        }
        return list;
    }

    /**
     * Convert ResultSet to Object Array.<br>
     * Menggunakan reflection berdasarkan object Class.
     *
     * @param rs
     * @param type
     * @return ArrayList
     * @throws SQLException
     */
    public ArrayList resultSetToArrayList(ResultSet rs, Class type) throws SQLException {
        ArrayList list = new ArrayList();
        Object object;
        Field[] fields;
        fields = getFields(type);
        if (fields == null) {
            return list;
        }
        while (rs.next()) {
            object = getObject(rs, type, fields);
            if (object == null) {
                break;
            }
            list.add(object);
        }
        return list;
    }

    /**
     * Convert hasil query ke HashMap.<br>
     * Nilai kolom PK sebagai <code>key</code>, nilai kolom non PK sebagai
     * <code>value</code>.
     *
     * @param rs
     * @param COL_PK
     * @return HashMap
     * @throws SQLException
     */
    public HashMap resultSetToStringMap(ResultSet rs, String COL_PK) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        int i;
        Object colname;
        Object isi;
        Object PK_VAL;
        String NON_PK_VAL;
        HashMap list = new HashMap();
        while (rs.next()) {
            PK_VAL = "";
            NON_PK_VAL = "";
            // Each row yields one entry. The key column's value becomes the key, and the value
            // comes from the last non-key column in the select list. This fits queries that select
            // the key plus one other column.
            for (i = 1; i <= columns; ++i) {
                colname = md.getColumnName(i).toUpperCase();
                isi = rs.getString(i);// as string
                if (isi == null) { // set default
                    if (md.getColumnType(i) == Types.VARCHAR || md.getColumnType(i) == Types.CHAR || md.getColumnType(i) == Types.LONGNVARCHAR) {
                        NON_PK_VAL = "";
                    } else if (md.getColumnType(i) == Types.INTEGER || md.getColumnType(i) == Types.NUMERIC || md.getColumnType(i) == Types.BIGINT) {
                        NON_PK_VAL = "0";
                    }
                }
                if (((String) colname).equalsIgnoreCase(COL_PK)) {
                    PK_VAL = isi;
                } else if (isi != null) {
                    NON_PK_VAL = "" + isi;
                }
            }
            list.put(PK_VAL, NON_PK_VAL);
        }
        return list;
    }

    /**
     * Get Fields of Class Model.<br>
     * Field untuk mapping column database.
     *
     * @param type
     * @return Field[]
     */
    private Field[] getFields(Class type) {
        Field[] fields = null;
        try {
            // The type is instantiated only to reach its class, so it needs an accessible no-arg
            // constructor. getDeclaredFields returns only fields declared in the type itself, so
            // inherited fields are never mapped. On failure this logs and returns null, and
            // callers then return an empty result.
            fields = type.newInstance().getClass().getDeclaredFields();
        } catch (InstantiationException ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        }
        return fields;
    }

    /**
     * Get instance Object Class dari hasil test Field.
     *
     * @param rs
     * @param type
     * @param fields
     * @return Object
     */
    private Object getObject(ResultSet rs, Class type, Field[] fields) {
        Object object;
        try {
            // Each row gets a fresh instance. A field keeps its default unless a value was
            // actually read for it.
            object = type.newInstance();
            for (Field field : fields) {
                // Per-field failures are ignored without logging, including a column missing from
                // the result. A misnamed column simply leaves its field unset.
                try {
                    // This allows private fields to be written.
                    field.setAccessible(true);
                    ColumnLabel annColumnLabel = field.getAnnotation(ColumnLabel.class);
                    SubObject annSubObject = field.getAnnotation(SubObject.class);
                    String fieldName;
                    // The column is looked up by the @ColumnLabel value when present and
                    // non-empty, otherwise by the Java field name.
                    if (annColumnLabel == null || annColumnLabel.value().isEmpty()) {
                        fieldName = field.getName();
                    } else {
                        fieldName = annColumnLabel.value(); // berdasar anotasian annColumnLabel
                    }
                    // The field type is matched by the exact class name of the wrapper types.
                    // Primitive fields report names like "int" or "double", match no branch, and
                    // are never filled.
                    String fieldTypeName = field.getType().getName();
                    Object isi = null;
                    if (fieldTypeName.equalsIgnoreCase(String.class.getName())) {
                        isi = rs.getString(fieldName);
                    } else if (fieldTypeName.equalsIgnoreCase(Boolean.class.getName())) {
                        // "N", "0" and "false" map to false; "Y", "1" and "true" map to true. The
                        // letters are compared ignoring case. Any other text, or NULL, leaves the
                        // field unset.
                        String flag = rs.getString(fieldName);
                        if (flag != null) {
                            if (flag.equalsIgnoreCase("N") || flag.equals("0") || flag.equalsIgnoreCase("false")) {
                                isi = false;
                            } else if (flag.equalsIgnoreCase("Y") || flag.equals("1") || flag.equalsIgnoreCase("true")) {
                                isi = true;
                            }
                        }
                    } else if (fieldTypeName.equalsIgnoreCase(Double.class.getName())) {
                        // JDBC getDouble, getInt and getLong return 0 for SQL NULL, so wrapper
                        // fields receive 0 rather than null.
                        isi = rs.getDouble(fieldName);
                    } else if (fieldTypeName.equalsIgnoreCase(Integer.class.getName())) {
                        isi = rs.getInt(fieldName);
                    } else if (fieldTypeName.equalsIgnoreCase(Long.class.getName())) {
                        isi = rs.getLong(fieldName);
                    } else if (fieldTypeName.equalsIgnoreCase(Date.class.getName())) {
                        // A java.util.Date field receives a java.sql.Timestamp, a subclass that
                        // keeps the time of day.
                        isi = rs.getTimestamp(fieldName);
                    } else if(annSubObject != null && annSubObject.value()) {
                        Class subType = field.getType();
                        Field[] subFields = getFields(subType);
                        isi = getObject(rs, subType, subFields);
                    }
                    if (isi != null) {
                        field.set(object, isi);
                    }
                } catch (IllegalAccessException | IllegalArgumentException | SecurityException | SQLException e) {
                }
            }
        } catch (InstantiationException ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
            // Null is returned only when the type itself cannot be instantiated. The list builders
            // stop reading rows when they get it.
            object = null;
        } catch (IllegalAccessException ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
            object = null;
        }
        return object;
    }

    /**
     * Convert ResultSet to String Array.
     *
     * @param rs
     * @return ArrayList
     * @throws SQLException
     */
    public ArrayList<String> resultSetToArrayListString(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        int i;
        ArrayList<String> list = new ArrayList<>();
        Object isi;
        String row;
        while (rs.next()) {
            // Each row becomes one string holding the last column's value. For example, "SELECT a,
            // b" yields b for each row, so this fits single-column queries.
            row = "";
            for (i = 1; i <= columns; ++i) {
                isi = rs.getString(i);// as string
                if (isi == null) { // set default
                    if (md.getColumnType(i) == Types.VARCHAR || md.getColumnType(i) == Types.CHAR || md.getColumnType(i) == Types.LONGNVARCHAR) {
                        row = "";
                    } else if (md.getColumnType(i) == Types.INTEGER || md.getColumnType(i) == Types.NUMERIC || md.getColumnType(i) == Types.BIGINT) {
                        row = "0";
                    }
                } else {
                    if (md.getColumnType(i) == Types.CLOB) {
                        Clob clob = rs.getClob(i);
                        String wholeClob = clob.getSubString(1, (int) clob.length());
                        row = wholeClob;
                        clob.free();
                    } else {
                        row = "" + isi;
                    }
                }
            }
            list.add(row);
        }
        return list;
    }

    /**
     * set tipe variable semuanya sama. <br>
     * saat pemakaian param type yang berbeda, pakai fitur PSMap.
     *
     * @param map_ps_value key sebagai paramIndex
     * @param param_type tipe parameter
     * @return HashMap param type
     */
    public HashMap<Integer, String> setSameParamType(HashMap<Integer, String> map_ps_value, String param_type) {
        // Builds a type map that gives every key of the value map the same type, for use with the
        // HashMap-based overloads. Keys are parsed from their string form; a non-numeric one is
        // logged and skipped.
        HashMap<Integer, String> hashmap_ps_type = new HashMap<>();
        Set set = map_ps_value.keySet();
        Iterator it = set.iterator();
        Object key;
        while (it.hasNext()) {
            try {
                key = it.next();
                hashmap_ps_type.put(Integer.parseInt("" + key), param_type);
            } catch (NumberFormatException ex) {
                Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return hashmap_ps_type;
    }

    private void SOUT(int itoken, String sql) {
        // The SQL is printed with the parameter values written into it.
        if (showSQL) {
            System.out.println("(" + itoken + ") " + sql);
        }
    }

    private void soutPSQryProcTime(long startMillis) {
        soutProcTime("PS", "Q", startMillis);
    }

    private void soutPSUpdProcTime(long startMillis) {
        soutProcTime("PS", "U", startMillis);
    }

    private void soutProcTime(String executeClass, String executeMode, long startMillis) {
        // <editor-fold defaultstate="collapsed" desc="Show Processing Time">
        if (showProcTime) {
            // The output looks like "[now-PS.EQ] processing time is Nmsecs" for queries and ".EU"
            // for updates. Elapsed time runs from method entry, so it includes '?' parsing,
            // binding and result conversion.
            System.out.println("[" + System.currentTimeMillis() + "-" + executeClass + ".E" + executeMode + "] processing time is "
                    + (System.currentTimeMillis() - startMillis) + "msecs");
        }
// </editor-fold>
    }

    private void SOUTMILLIS(long startMillis) {
        if (showSQL) {
            System.out.println((System.currentTimeMillis() - startMillis) + " msecs");
        }
    }

    private StringTokenizer doParseSQL(String strLine) {
        String delim = "?";
        return doParse(strLine, delim);
    }

    /**
     * Dapatkan jumlah token dan tanyakan ke JDBC.<br>
     * sekalian print SQL di console.
     *
     * @param SQL
     * @param map_ps
     * @return int token
     */
    public int getSQLToken(String SQL, PSMap<Integer, PSColumn> map_ps) {
        // The return value counts text segments between '?' marks, as produced by doParse, not
        // bound values. Every caller treats a count above zero as "use a PreparedStatement". So
        // "SELECT 1" (count 1) is still prepared, with nothing bound.
        StringTokenizer st = doParseSQL(SQL);
        int itoken = 0;
        String token, SOUT_SQL = "";
        PSColumn pscolumn;
        while (st.hasMoreElements()) {
            token = st.nextToken();
            itoken++;
            // Segment n is followed by placeholder n, so the value stored under key itoken is
            // printed right after it. Values are always shown in quotes, whatever their type. This
            // string is only printed and never executed.
            if (map_ps.get(itoken) != null) {
                pscolumn = (PSColumn) map_ps.get(itoken);
                if (pscolumn.val != null) {
                    SOUT_SQL += token + "'" + pscolumn.val + "'";
                } else {
                    SOUT_SQL += token + "''";
                }
            } else {
                SOUT_SQL += token;
                // For an index with no entry, "null" is appended only when the tokenizer still
                // holds at least itoken tokens or the SQL ends with '?'. This is a display marker
                // only; nothing is bound here.
                if (st.countTokens() >= itoken || SQL.endsWith("?")) {
                    SOUT_SQL += "null";
                }
            }
        }
        SOUT(itoken, SOUT_SQL);
        return itoken;
    }

    /**
     * Dapatkan jumlah token dan tanyakan ke JDBC.<br>
     * sekalian print SQL di console.
     *
     * @param SQL
     * @param hashmap_ps_value
     * @return int token
     */
    private int getSQLTokenMapVal(String SQL, HashMap<Integer, String> hashmap_ps_value) {
        StringTokenizer st = doParseSQL(SQL);
        int itoken = 0;
        String token, SOUT_SQL = "";
        while (st.hasMoreElements()) {
            token = st.nextToken();
            itoken++;
            if (hashmap_ps_value.get(itoken) != null) {
                SOUT_SQL += token + "'" + hashmap_ps_value.get(itoken) + "'";
            } else {
                SOUT_SQL += token;
                if (st.countTokens() >= itoken || SQL.endsWith("?")) {
                    SOUT_SQL += "null";
                }
            }
        }
        SOUT(itoken, SOUT_SQL);
        return itoken;
    }

    /**
     * Cek apakah execute update berhasil.<br>
     * Berdasarkan executeUpdate() != 0.<br>
     * Mengawali psmap.clear().
     *
     * @param SQL
     * @return boolean
     */
    public boolean processDML(String SQL) {
        return processDML(SQL, new PSMap<>(), true);
    }

    /**
     * Cek apakah execute update berhasil.<br>
     * Berdasarkan executeUpdate() != 0.<br>
     * Mengawali psmap.clear().
     *
     * @param SQL
     * @param psmap
     * @return boolean
     */
    public boolean processDML(String SQL, PSMap<Integer, PSColumn> psmap) {
        return processDML(SQL, psmap, true);
    }

    /**
     * Cek apakah execute update berhasil.<br>
     * Berdasarkan executeUpdate() != 0.<br>
     * <b>not</b> Mengawali psmap.clear().
     *
     * @param SQL
     * @param psmap
     * @return boolean
     */
    public boolean processDMLNoClear(String SQL, PSMap<Integer, PSColumn> psmap) {
        return processDML(SQL, psmap, false);
    }

    private boolean processDML(String SQL, PSMap<Integer, PSColumn> psmap, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        // The copy must be taken before the caller's map is cleared, because binding uses map_ps.
        // Clearing first and then binding from psmap would bind nothing. The caller's map is
        // emptied even if the statement later fails, so a retry must refill it.
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        // The error fields are reset so the getters describe only this call.
        doResetSQLState();
        int itoken;
        PreparedStatement ps = null;
        Statement statement = null;
        boolean boolU = false;
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                // This is true only when the driver reports a nonzero row count. An UPDATE that
                // matches no rows gives false, and so does a statement that returns nothing
                // (executeUpdate gives 0), even without an error. Use getStatementState() to tell
                // those cases from a failure.
                if (ps.executeUpdate() != 0) {
                    boolU = true;
                }
            } else {
                statement = conn.createStatement();
                if (statement.executeUpdate(SQL) != 0) {
                    boolU = true;
                }
            }
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // Only ps and statement are closed; the shared connection stays open.
            doClose(ps, statement);
        }
        soutPSUpdProcTime(startMillis);
        return boolU;
    }

    /**
     * Cek apakah execute update berhasil.<br>
     * Berdasarkan executeUpdate() != 0.<br>
     * Mengawali map_ps_type.clear().
     *
     * @param SQL
     * @param map_ps_type
     * @param map_ps_value
     * @return boolean
     */
    public boolean processDML(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return processDML(SQL, map_ps_type, map_ps_value, true);
    }

    /**
     * Cek apakah execute update berhasil.<br>
     * Berdasarkan executeUpdate() != 0.<br>
     * <b>not</b> Mengawali map_ps_type.clear().
     *
     * @param SQL
     * @param map_ps_type
     * @param map_ps_value
     * @return boolean
     */
    public boolean processDMLNoClear(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return processDML(SQL, map_ps_type, map_ps_value, false);
    }

    private boolean processDML(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        // Both maps are copied before the caller's are cleared, for the same reason as in the
        // PSMap overload: binding reads the copies.
        HashMap<Integer, String> hashmap_ps_type = new HashMap<>(map_ps_type);
        HashMap<Integer, String> hashmap_ps_value = new HashMap<>(map_ps_value);
        if (boolClr) {
            map_ps_type.clear();
            map_ps_value.clear();
        }
        doResetSQLState();
        int itoken;
        PreparedStatement ps = null;
        Statement statement = null;
        boolean boolU = false;
        try {
            itoken = getSQLTokenMapVal(SQL, hashmap_ps_value);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, hashmap_ps_type, hashmap_ps_value);
                // True only for a nonzero row count; use getStatementState() to tell a zero count
                // from a failure.
                if (ps.executeUpdate() != 0) {
                    boolU = true;
                }
            } else {
                statement = conn.createStatement();
                if (statement.executeUpdate(SQL) != 0) {
                    boolU = true;
                }
            }
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            doClose(ps, statement);
        }
        soutPSUpdProcTime(startMillis);
        return boolU;
    }

    /**
     * Query insert ke dalam tabel.<br>
     * if columns.value startsWith 'SYSDATE' or 'TO_DATE' or 'TO_TIMESTAMP',
     * or equals 'SYSTIMESTAMP', will append as string SQL's value.
     *
     * @param tbl_name
     * @param columns
     * @return boolean
     */
    public boolean processINSERT(String tbl_name, HashMap columns) {
        long startMillis = System.currentTimeMillis();
        PSMap map_ps = new PSMap();
        StringBuilder sb1 = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        // Table and column names are appended as given; only values can be parameters. Columns
        // follow the map's key iteration order. The matching put call runs in the same pass as
        // each '?', so positions and values stay aligned. An empty map yields "INSERT INTO t ()
        // values ()".
        sb1.append("INSERT INTO ").append(tbl_name).append(" (");
        sb2.append("values (");
        int i = 0;
        Object key, val;
        Set set = columns.keySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            key = iterator.next();
            val = columns.get(key);
            if (++i > 1) {
                sb1.append(", ");
                sb2.append(", ");
            }
            sb1.append(key);
            // A value starting with SYSDATE, TO_DATE or TO_TIMESTAMP, or equal to SYSTIMESTAMP, is
            // written into the SQL text as is, so the database evaluates it. Every other value
            // becomes a '?' parameter. A null value makes toString() throw NullPointerException
            // out of this method, because this loop runs outside the try block.
            if (val.toString().startsWith("SYSDATE") || val.toString().startsWith("TO_DATE")
                    || val.equals("SYSTIMESTAMP") || val.toString().startsWith("TO_TIMESTAMP")) {
                sb2.append(val);
            } else {
                sb2.append("?");
                // <editor-fold defaultstate="collapsed" desc="append value">
                if (val instanceof Double) {
                    map_ps.putDouble((double) val);
                } else if (val instanceof Integer) {
                    map_ps.putInt((int) val);
                } else if (val instanceof Long) {
                    map_ps.putLong((long) val);
                } else if (val instanceof String) {
                    map_ps.putVChar((String) val);
                } else {
                    // A value of any other type is bound as its string form.
                    map_ps.putVChar("" + val);
                }
                // </editor-fold>
            }
        }
        sb1.append(") ");
        sb2.append(")");
        String SQL = sb1.toString() + sb2.toString();
        doResetSQLState();
        int itoken;
        PreparedStatement ps = null;
        Statement statement = null;
        boolean boolU = false;
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                // As in processDML, a zero row count gives false without an error.
                if (ps.executeUpdate() != 0) {
                    boolU = true;
                }
            } else {
                statement = conn.createStatement();
                if (statement.executeUpdate(SQL) != 0) {
                    boolU = true;
                }
            }
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            doClose(ps, statement);
        }
        soutPSUpdProcTime(startMillis);
        return boolU;
    }

    /**
     * Unik table saat typo salah.<br>
     * Record ditemukan atau return TRUE.<br>
     * Mengawali psmap.clear().<br>
     * Dipakai untuk <code>checking SQL</code>.<br>
     * Contoh:<br>
     * <code>$ps.checkingSQL("qry_duplicate_data")</code>
     *
     * @param SQL
     * @return boolean
     */
    public boolean checkingSQL(String SQL) {
        // This behaves exactly as isRecordExist(SQL).
        return isRecordExist(SQL, true);
    }

    /**
     * Unik table saat typo salah.<br>
     * Record ditemukan atau return TRUE.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     * Dipakai untuk <code>checking SQL</code>.<br>
     * Contoh:<br>
     * <code>$ps.checkingSQLNoClear("qry_duplicate_data")</code>
     *
     * @param SQL
     * @return boolean
     */
    public boolean checkingSQLNoClear(String SQL) {
        return isRecordExist(SQL, false);
    }

    /**
     * Unik table saat typo salah.<br>
     * Record ditemukan atau return TRUE.<br>
     * Mengawali psmap.clear().<br>
     * Dipakai untuk <code>checking SQL</code>.<br>
     * Contoh:<br>
     * <code>$ps.checkingSQL("qry_duplicate_data", psmap)</code>
     *
     * @param SQL
     * @param psmap
     * @return boolean
     */
    public boolean checkingSQL(String SQL, PSMap<Integer, PSColumn> psmap) {
        return isRecordExist(SQL, psmap, true);
    }

    /**
     * Unik table saat typo salah.<br>
     * Record ditemukan atau return TRUE.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     * Dipakai untuk <code>checking SQL</code>.<br>
     * Contoh:<br>
     * <code>$ps.checkingSQLNoClear("qry_duplicate_data", psmap)</code>
     *
     * @param SQL
     * @param psmap
     * @return boolean
     */
    public boolean checkingSQLNoClear(String SQL, PSMap<Integer, PSColumn> psmap) {
        return isRecordExist(SQL, psmap, false);
    }

    /**
     * Unik table saat typo salah.<br>
     * Record ditemukan atau return TRUE.<br>
     * Mengawali psmap.clear().<br>
     * Dipakai untuk <code>checking SQL</code>.<br>
     * Contoh:<br>
     * <code>$ps.checkingSQL("qry_duplicate_data", hashmap1, hashmap2)</code>
     *
     * @param SQL
     * @param map_ps_type
     * @param map_ps_value
     * @return boolean
     */
    public boolean checkingSQL(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return isRecordExist(SQL, map_ps_type, map_ps_value, true);
    }

    /**
     * Unik table saat typo salah.<br>
     * Record ditemukan atau return TRUE.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     * Dipakai untuk <code>checking SQL</code>.<br>
     * Contoh:<br>
     * <code>$ps.checkingSQLNoClear("qry_duplicate_data", hashmap1, hashmap2)</code>
     *
     * @param SQL
     * @param map_ps_type
     * @param map_ps_value
     * @return boolean
     */
    public boolean checkingSQLNoClear(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return isRecordExist(SQL, map_ps_type, map_ps_value, false);
    }

    /**
     * Cek apakah data sudah ada.<br>
     * Mengawali psmap.clear().
     *
     * @param SQL
     * @return boolean
     */
    public boolean isRecordExist(String SQL) {
        return isRecordExist(SQL, true);
    }

    /**
     * Cek apakah data sudah ada.<br>
     * <b>not</b> Mengawali psmap.clear().
     *
     * @param SQL
     * @return boolean
     */
    public boolean isRecordExistNoClear(String SQL) {
        return isRecordExist(SQL, false);
    }

    private boolean isRecordExist(String SQL, boolean boolClr) {
        // With empty type and value maps, nothing is bound.
        return isRecordExist(SQL, new HashMap<>(), new HashMap<>(), boolClr);
    }

    /**
     * Cek apakah data sudah ada.<br>
     * Mengawali psmap.clear().
     *
     * @param SQL
     * @param psmap
     * @return boolean
     */
    public boolean isRecordExist(String SQL, PSMap<Integer, PSColumn> psmap) {
        return isRecordExist(SQL, psmap, true);
    }

    /**
     * Cek apakah data sudah ada.<br>
     * <b>not</b> Mengawali psmap.clear().
     *
     * @param SQL
     * @param psmap
     * @return boolean
     */
    public boolean isRecordExistNoClear(String SQL, PSMap<Integer, PSColumn> psmap) {
        return isRecordExist(SQL, psmap, false);
    }

    private boolean isRecordExist(String SQL, PSMap<Integer, PSColumn> psmap, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        boolean result = false;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        // The copy is taken before clearing so the statement still sees the caller's values.
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        doResetSQLState();
        int itoken;
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            // True if the query returns at least one row. It is also false on any error, so check
            // getStatementState() to tell the two apart.
            if (rs.next()) {
                result = true;
            }
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return result;
    }

    /**
     * Cek apakah data sudah ada.<br>
     * Mengawali map_ps_type.clear().
     *
     * @param SQL
     * @param map_ps_type
     * @param map_ps_value
     * @return boolean
     */
    public boolean isRecordExist(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return isRecordExist(SQL, map_ps_type, map_ps_value, true);
    }

    /**
     * Cek apakah data sudah ada.<br>
     * <b>not</b> Mengawali map_ps_type.clear().
     *
     * @param SQL
     * @param map_ps_type
     * @param map_ps_value
     * @return boolean
     */
    public boolean isRecordExistNoClear(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return isRecordExist(SQL, map_ps_type, map_ps_value, false);
    }

    private boolean isRecordExist(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        boolean result = false;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        HashMap<Integer, String> hashmap_ps_type = new HashMap<>(map_ps_type);
        HashMap<Integer, String> hashmap_ps_value = new HashMap<>(map_ps_value);
        if (boolClr) {
            map_ps_type.clear();
            map_ps_value.clear();
        }
        doResetSQLState();
        int itoken;
        try {
            itoken = getSQLTokenMapVal(SQL, hashmap_ps_value);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, hashmap_ps_type, hashmap_ps_value);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            // True on the first row found. It is false both for an empty result and on error.
            if (rs.next()) {
                result = true;
            }
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return result;
    }

    /**
     * Query return double.<br>
     * Mengawali psmap.clear().<br>
     * column alias tidak ditest, toleransi getDouble(1) diawali ke var hasil.
     *
     * @param SQL
     * @return Double
     */
    public double getDouble(String SQL) {
        return getDouble(SQL, new PSMap<>(), true);
    }

    /**
     * Query return double.<br>
     * Mengawali psmap.clear().<br>
     * column alias tidak ditest, toleransi getDouble(1) diawali ke var hasil.
     *
     * @param SQL
     * @param psmap
     * @return Double
     */
    public double getDouble(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getDouble(SQL, psmap, true);
    }

    /**
     * Query return double.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     * column alias tidak ditest, toleransi getDouble(1) diawali ke var hasil.
     *
     * @param SQL
     * @param psmap
     * @return Double
     */
    public double getDoubleNoClear(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getDouble(SQL, psmap, false);
    }

    public double getDouble(String SQL, PSMap<Integer, PSColumn> psmap, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        double result = 0.0d;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        doResetSQLState();
        int itoken;
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            if (rs.next()) {
                // The result is 0.0 when there is no row, when the value is NULL, or on error.
                result = rs.getDouble(1);
            }
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return result;
    }

    /**
     * Query return integer, only 1 value.<br>
     * Mengawali psmap.clear().<br>
     * column alias tidak ditest, toleransi getInt(1) diawali ke var hasil.
     *
     * @param SQL
     * @return int
     */
    public int getInt(String SQL) {
        return getInt(SQL, new PSMap<>(), true);
    }

    /**
     * Query return integer, only 1 value.<br>
     * Mengawali psmap.clear().<br>
     * column alias tidak ditest, toleransi getInt(1) diawali ke var hasil.
     *
     * @param SQL
     * @param psmap
     * @return int
     */
    public int getInt(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getInt(SQL, psmap, true);
    }

    /**
     * Query return integer, only 1 value.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     * column alias tidak ditest, toleransi getInt(1) diawali ke var hasil.
     *
     * @param SQL
     * @param psmap
     * @return int
     */
    public int getIntNoClear(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getInt(SQL, psmap, false);
    }

    public int getInt(String SQL, PSMap<Integer, PSColumn> psmap, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        int result = 0;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        doResetSQLState();
        int itoken;
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            if (rs.next()) {
                // The result is 0 when there is no row, when the value is NULL, or on error.
                result = rs.getInt(1);
            }
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return result;
    }

    /**
     * Query return long.<br>
     * Mengawali psmap.clear().<br>
     * column alias tidak ditest, toleransi getLong(1) diawali ke var hasil.
     *
     * @param SQL
     * @return long
     */
    public long getLong(String SQL) {
        return getLong(SQL, new PSMap<>(), true);
    }

    /**
     * Query return long.<br>
     * Mengawali psmap.clear().<br>
     * column alias tidak ditest, toleransi getLong(1) diawali ke var hasil.
     *
     * @param SQL
     * @param psmap
     * @return long
     */
    public long getLong(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getLong(SQL, psmap, true);
    }

    /**
     * Query return long.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     * column alias tidak ditest, toleransi getLong(1) diawali ke var hasil.
     *
     * @param SQL
     * @param psmap
     * @return long
     */
    public long getLongNoClear(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getLong(SQL, psmap, false);
    }

    public long getLong(String SQL, PSMap<Integer, PSColumn> psmap, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        long result = 0;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        doResetSQLState();
        int itoken;
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            if (rs.next()) {
                // The result is 0 when there is no row, when the value is NULL, or on an
                // SQLException.
                result = rs.getLong(1);
            }
        } catch (SQLException ex) {
            // Only SQLException is caught in this method. Any other exception from binding, such
            // as a ClassCastException for a mismatched value type, propagates to the caller. The
            // sibling getters log such exceptions instead.
            doSQLException(ex);
        } finally {
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return result;
    }

    /**
     * Query return string.<br>
     * column alias tidak ditest, toleransi '1' diawali ke var hasil.<br>
     * Mengawali psmap.clear().
     *
     * @param SQL
     * @return String
     */
    public String getString(String SQL) {
        return getString(SQL, true);
    }

    /**
     * Query return string.<br>
     * column alias tidak ditest, toleransi '1' diawali ke var hasil.<br>
     * <b>not</b> Mengawali psmap.clear().
     *
     * @param SQL
     * @return String
     */
    public String getStringNoClear(String SQL) {
        return getString(SQL, false);
    }

    private String getString(String SQL, boolean boolClr) {
        return getString(SQL, new PSMap<>(), boolClr);
    }

    /**
     * Query return string.<br>
     * column alias tidak ditest, toleransi '1' diawali ke var hasil.<br>
     * Mengawali psmap.clear().
     *
     * @param SQL
     * @param psmap
     * @return String
     */
    public String getString(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getString(SQL, psmap, true);
    }

    /**
     * Query return string.<br>
     * column alias tidak ditest, toleransi '1' diawali ke var hasil.<br>
     * <b>not</b> Mengawali psmap.clear().
     *
     * @param SQL
     * @param psmap
     * @return String
     */
    public String getStringNoClear(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getString(SQL, psmap, false);
    }

    private String getString(String SQL, PSMap<Integer, PSColumn> psmap, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        String result = "";
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        doResetSQLState();
        int itoken;
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            if (rs.next()) {
                // The result is "" when there is no row, when the value is NULL, or on error.
                result = rs.getString(1);
                if (result == null) {
                    result = "";
                }
            }
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return result;
    }

    /**
     * Query return string.<br>
     * column alias tidak ditest, toleransi '1' diawali ke var hasil.<br>
     * Mengawali map_ps_type.clear().
     *
     * @param SQL
     * @param map_ps_type
     * @param map_ps_value
     * @return String
     */
    public String getString(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return getString(SQL, map_ps_type, map_ps_value, true);
    }

    /**
     * Query return string.<br>
     * column alias tidak ditest, toleransi '1' diawali ke var hasil.<br>
     * <b>not</b> Mengawali map_ps_type.clear().
     *
     * @param SQL
     * @param map_ps_type
     * @param map_ps_value
     * @return String
     */
    public String getStringNoClear(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return getString(SQL, map_ps_type, map_ps_value, false);
    }

    private String getString(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        String result = "";
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        HashMap<Integer, String> hashmap_ps_type = new HashMap<>(map_ps_type);
        HashMap<Integer, String> hashmap_ps_value = new HashMap<>(map_ps_value);
        if (boolClr) {
            map_ps_type.clear();
            map_ps_value.clear();
        }
        doResetSQLState();
        int itoken;
        try {
            itoken = getSQLTokenMapVal(SQL, hashmap_ps_value);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, hashmap_ps_type, hashmap_ps_value);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            if (rs.next()) {
                // The result is "" when there is no row, when the value is NULL, or on error.
                result = rs.getString(1);
                if (result == null) {
                    result = "";
                }
            }
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return result;
    }

    /**
     * input query return HashMap.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @return HashMap
     */
    public HashMap getHashMap(String SQL) {
        return getHashMap(SQL, true);
    }

    /**
     * input query return HashMap.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @return HashMap
     */
    public HashMap getHashMapNoClear(String SQL) {
        return getHashMap(SQL, false);
    }

    private HashMap getHashMap(String SQL, boolean boolClr) {
        return getHashMap(SQL, new HashMap<>(), new HashMap<>(), boolClr);
    }

    /**
     * input query return HashMap.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param oneParam
     * @return HashMap
     */
    public HashMap getHashMap(String SQL, String oneParam) {
        return getHashMap(SQL, oneParam, true);
    }

    /**
     * input query return HashMap.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param oneParam
     * @return HashMap
     */
    public HashMap getHashMapNoClear(String SQL, String oneParam) {
        return getHashMap(SQL, oneParam, false);
    }

    private HashMap getHashMap(String SQL, String oneParam, boolean boolClr) {
        HashMap<Integer, String> map_ps_value = new HashMap<>();
        // oneParam is bound at index 1. The type map is empty, so it is bound with setString.
        map_ps_value.put(1, oneParam);
        return getHashMap(SQL, new HashMap<>(), map_ps_value, boolClr);
    }

    /**
     * input query return HashMap.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param oneParam
     * @param dataType
     * @return HashMap
     */
    public HashMap getHashMap(String SQL, String oneParam, String dataType) {
        return getHashMap(SQL, oneParam, dataType, true);
    }

    /**
     * input query return HashMap.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param oneParam
     * @param dataType
     * @return HashMap
     */
    public HashMap getHashMapNoClear(String SQL, String oneParam, String dataType) {
        return getHashMap(SQL, oneParam, dataType, false);
    }

    private HashMap getHashMap(String SQL, String oneParam, String dataType, boolean boolClr) {
        HashMap<Integer, String> map_ps_type = new HashMap<>();
        // dataType applies to index 1 only.
        map_ps_type.put(1, dataType);
        HashMap<Integer, String> map_ps_value = new HashMap<>();
        map_ps_value.put(1, oneParam);
        return getHashMap(SQL, map_ps_type, map_ps_value, boolClr);
    }

    /**
     * input query return HashMap.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param psmap
     * @return HashMap
     */
    public HashMap getHashMap(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getHashMap(SQL, psmap, true);
    }

    /**
     * input query return HashMap.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param psmap
     * @return HashMap
     */
    public HashMap getHashMapNoClear(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getHashMap(SQL, psmap, false);
    }

    private HashMap getHashMap(String SQL, PSMap<Integer, PSColumn> psmap, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        HashMap map_result = new HashMap();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        doResetSQLState();
        int itoken;
        // <editor-fold defaultstate="collapsed" desc="run query">
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            // All rows are converted before the first is kept. The map stays empty when there are
            // no rows or on error.
            ArrayList<HashMap> arr_result = resultSetToArrayList(rs);
            if (arr_result.size() > 0) {
                map_result = arr_result.get(0);
            }
            arr_result.clear();
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // </editor-fold>
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return map_result;
    }

    /**
     * input query return Object.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param type
     * @return Object
     */
    public Object getObject(String SQL, Class type) {
        return getObject(SQL, true, type);
    }

    /**
     * input query return Object.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param type
     * @return Object
     */
    public Object getObjectNoClear(String SQL, Class type) {
        return getObject(SQL, false, type);
    }

    private Object getObject(String SQL, boolean boolClr, Class type) {
        return getObject(SQL, new PSMap<>(), boolClr, type);
    }

    /**
     * input query return Object.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL where token 1
     * @param oneParam
     * @param type
     * @return Object
     */
    public Object getObject(String SQL, String oneParam, Class type) {
        return getObject(SQL, oneParam, true, type);
    }

    /**
     * input query return Object.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL where
     * @param oneParam
     * @param type
     * @return Object
     */
    public Object getObjectNoClear(String SQL, String oneParam, Class type) {
        return getObject(SQL, oneParam, false, type);
    }

    private Object getObject(String SQL, String oneParam, boolean boolClr, Class type) {
        PSMap psmap = new PSMap();
        // oneParam is the only entry of a fresh map, so the query should have one '?'.
        psmap.putVChar(oneParam);
        return getObject(SQL, psmap, boolClr, type);
    }

    /**
     * input query return Object.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param psmap
     * @param type
     * @return Object
     */
    public Object getObject(String SQL, PSMap<Integer, PSColumn> psmap, Class type) {
        return getObject(SQL, psmap, true, type);
    }

    /**
     * input query return object.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param psmap
     * @param type
     * @return Object
     */
    public Object getObjectNoClear(String SQL, PSMap<Integer, PSColumn> psmap, Class type) {
        return getObject(SQL, psmap, false, type);
    }

    private Object getObject(String SQL, PSMap<Integer, PSColumn> psmap, boolean boolClr, Class type) {
        long startMillis = System.currentTimeMillis();
        Object result = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        doResetSQLState();
        int itoken;
        // <editor-fold defaultstate="collapsed" desc="run query">
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            // Only the first mapped object is returned; the result is null when there are no rows
            // or on error.
            ArrayList arr_result = resultSetToArrayList(rs, type);
            if (arr_result.size() > 0) {
                result = arr_result.get(0);
            }
            arr_result.clear();
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // </editor-fold>
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return result;
    }

    /**
     * input query return HashMap.<br>
     * Mengawali map_ps_type.clear().<br>
     *
     * @param SQL
     * @param map_ps_type
     * @param map_ps_value
     * @return HashMap
     */
    public HashMap getHashMap(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return getHashMap(SQL, map_ps_type, map_ps_value, true);
    }

    /**
     * input query return HashMap.<br>
     * <b>not</b> Mengawali map_ps_type.clear().<br>
     *
     * @param SQL
     * @param map_ps_type
     * @param map_ps_value
     * @return HashMap
     */
    public HashMap getHashMapNoClear(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return getHashMap(SQL, map_ps_type, map_ps_value, false);
    }

    private HashMap getHashMap(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        HashMap map_result = new HashMap();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        HashMap<Integer, String> hashmap_ps_type = new HashMap<>(map_ps_type);
        HashMap<Integer, String> hashmap_ps_value = new HashMap<>(map_ps_value);
        if (boolClr) {
            map_ps_type.clear();
            map_ps_value.clear();
        }
        doResetSQLState();
        int itoken;
        // <editor-fold defaultstate="collapsed" desc="run query">
        try {
            itoken = getSQLTokenMapVal(SQL, hashmap_ps_value);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, hashmap_ps_type, hashmap_ps_value);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            // All rows are converted before the first is kept; the map stays empty otherwise.
            ArrayList<HashMap> arr_result = resultSetToArrayList(rs);
            if (arr_result.size() > 0) {
                map_result = arr_result.get(0);
            }
            arr_result.clear();
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // </editor-fold>
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return map_result;
    }

    /**
     * input query return HashMap.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param oneParam parameter pertama.
     * @return HashMap
     */
    public HashMap getHashMapIntegerString(String SQL, String oneParam) {
        return getHashMapIntegerString(SQL, oneParam, true);
    }

    /**
     * input query return HashMap.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param oneParam parameter pertama.
     * @return HashMap
     */
    public HashMap getHashMapIntegerStringNoClear(String SQL, String oneParam) {
        return getHashMapIntegerString(SQL, oneParam, false);
    }

    private HashMap getHashMapIntegerString(String SQL, String oneParam, boolean boolClr) {
        HashMap<Integer, String> map_ps_value = new HashMap<>();
        map_ps_value.put(1, oneParam);
        return getHashMapIntegerString(SQL, new HashMap<>(), map_ps_value, boolClr);
    }

    /**
     * input query return HashMap.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param psmap
     * @return HashMap
     */
    public HashMap getHashMapIntegerString(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getHashMapIntegerString(SQL, psmap, true);
    }

    /**
     * input query return HashMap.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param psmap
     * @return HashMap
     */
    public HashMap getHashMapIntegerStringNoClear(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getHashMapIntegerString(SQL, psmap, false);
    }

    private HashMap getHashMapIntegerString(String SQL, PSMap<Integer, PSColumn> psmap, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        HashMap map_result = new HashMap();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        doResetSQLState();
        int itoken;
        // <editor-fold defaultstate="collapsed" desc="run query">
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            // Only the first row is kept, keyed by column index.
            ArrayList<HashMap> arr_result = resultSetToArrayListIntegerString(rs);
            if (arr_result.size() > 0) {
                map_result = arr_result.get(0);
            }
            arr_result.clear();
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // </editor-fold>
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return map_result;
    }

    /**
     * input query return HashMap.<br>
     * Mengawali map_ps_type.clear().<br>
     *
     * @param SQL
     * @param map_ps_type
     * @param map_ps_value
     * @return HashMap
     */
    public HashMap getHashMapIntegerString(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return getHashMapIntegerString(SQL, map_ps_type, map_ps_value, true);
    }

    /**
     * input query return HashMap.<br>
     * <b>not</b> Mengawali map_ps_type.clear().<br>
     *
     * @param SQL
     * @param map_ps_type
     * @param map_ps_value
     * @return HashMap
     */
    public HashMap getHashMapIntegerStringNoClear(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return getHashMapIntegerString(SQL, map_ps_type, map_ps_value, false);
    }

    private HashMap getHashMapIntegerString(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        HashMap map_result = new HashMap();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        HashMap<Integer, String> hashmap_ps_type = new HashMap<>(map_ps_type);
        HashMap<Integer, String> hashmap_ps_value = new HashMap<>(map_ps_value);
        if (boolClr) {
            map_ps_type.clear();
            map_ps_value.clear();
        }
        doResetSQLState();
        int itoken;
        // <editor-fold defaultstate="collapsed" desc="run query">
        try {
            itoken = getSQLTokenMapVal(SQL, hashmap_ps_value);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, hashmap_ps_type, hashmap_ps_value);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            ArrayList<HashMap> arr_result = resultSetToArrayListIntegerString(rs);
            if (arr_result.size() > 0) {
                map_result = arr_result.get(0);
            }
            arr_result.clear();
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // </editor-fold>
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return map_result;
    }

    /**
     * input query return HashMap in HashMap.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param COL_PK
     * @return HashMap
     */
    public HashMap getHashMapPK(String SQL, String COL_PK) {
        return getHashMapPK(SQL, COL_PK, true);
    }

    /**
     * input query return HashMap in HashMap.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param COL_PK
     * @return HashMap
     */
    public HashMap getHashMapPKNoClear(String SQL, String COL_PK) {
        return getHashMapPK(SQL, COL_PK, false);
    }

    private HashMap getHashMapPK(String SQL, String COL_PK, boolean boolClr) {
        return getHashMapPK(SQL, COL_PK, new HashMap<>(), new HashMap<>(), boolClr);
    }

    /**
     * input query return HashMap in HashMap.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param COL_PK
     * @param psmap
     * @return HashMap
     */
    public HashMap getHashMapPK(String SQL, String COL_PK, PSMap<Integer, PSColumn> psmap) {
        return getHashMapPK(SQL, COL_PK, psmap, true);
    }

    /**
     * input query return HashMap in HashMap.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param COL_PK
     * @param psmap
     * @return HashMap
     */
    public HashMap getHashMapPKNoClear(String SQL, String COL_PK, PSMap<Integer, PSColumn> psmap) {
        return getHashMapPK(SQL, COL_PK, psmap, false);
    }

    private HashMap getHashMapPK(String SQL, String COL_PK, PSMap<Integer, PSColumn> psmap, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        HashMap map_result = new HashMap();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        doResetSQLState();
        int itoken;
        // <editor-fold defaultstate="collapsed" desc="run query">
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            // The result is keyed by the value of COL_PK. Duplicate keys keep the last row.
            map_result = resultSetToHashMap(rs, COL_PK);
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // </editor-fold>
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return map_result;
    }

    /**
     * input query return HashMap in HashMap.<br>
     * Mengawali map_ps_type.clear().
     *
     * @param SQL
     * @param COL_PK
     * @param map_ps_type
     * @param map_ps_value
     * @return HashMap
     */
    public HashMap getHashMapPK(String SQL, String COL_PK, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return getHashMapPK(SQL, COL_PK, map_ps_type, map_ps_value, true);
    }

    /**
     * input query return HashMap in HashMap.<br>
     * <b>not</b> Mengawali map_ps_type.clear().
     *
     * @param SQL
     * @param COL_PK
     * @param map_ps_type
     * @param map_ps_value
     * @return HashMap
     */
    public HashMap getHashMapPKNoClear(String SQL, String COL_PK, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return getHashMapPK(SQL, COL_PK, map_ps_type, map_ps_value, false);
    }

    private HashMap getHashMapPK(String SQL, String COL_PK, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        HashMap map_result = new HashMap();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        HashMap<Integer, String> hashmap_ps_type = new HashMap<>(map_ps_type);
        HashMap<Integer, String> hashmap_ps_value = new HashMap<>(map_ps_value);
        if (boolClr) {
            map_ps_type.clear();
            map_ps_value.clear();
        }
        doResetSQLState();
        int itoken;
        // <editor-fold defaultstate="collapsed" desc="run query">
        try {
            itoken = getSQLTokenMapVal(SQL, hashmap_ps_value);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, hashmap_ps_type, hashmap_ps_value);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            map_result = resultSetToHashMap(rs, COL_PK);
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // </editor-fold>
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return map_result;
    }

    /**
     * input query return HashMap in Object.<br>
     * Mengawali psmap.clear().
     *
     * @param SQL
     * @param COL_PK
     * @param type
     * @return HashMap
     */
    public HashMap getHashMapPKObject(String SQL, String COL_PK, Class type) {
        return getHashMapPKObject(SQL, COL_PK, new PSMap<>(), true, type);
    }

    /**
     * input query return HashMap in Object.<br>
     * Mengawali psmap.clear().
     *
     * @param SQL
     * @param COL_PK
     * @param psmap
     * @param type
     * @return HashMap
     */
    public HashMap getHashMapPKObject(String SQL, String COL_PK, PSMap<Integer, PSColumn> psmap, Class type) {
        return getHashMapPKObject(SQL, COL_PK, psmap, true, type);
    }

    /**
     * input query return HashMap in Object.<br>
     * <b>not</b> Mengawali psmap.clear().
     *
     * @param SQL
     * @param COL_PK
     * @param psmap
     * @param type
     * @return HashMap
     */
    public HashMap getHashMapPKObjectNoClear(String SQL, String COL_PK, PSMap<Integer, PSColumn> psmap, Class type) {
        return getHashMapPKObject(SQL, COL_PK, psmap, false, type);
    }

    private HashMap getHashMapPKObject(String SQL, String COL_PK, PSMap<Integer, PSColumn> psmap, boolean boolClr, Class type) {
        long startMillis = System.currentTimeMillis();
        HashMap map_result = new HashMap();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        doResetSQLState();
        int itoken;
        // <editor-fold defaultstate="collapsed" desc="run query">
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);

            }
            // Objects are keyed by COL_PK, and duplicate keys keep the last object.
            map_result = resultSetToHashMap(rs, COL_PK, type);
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // </editor-fold>
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return map_result;
    }

    /**
     * input query return HashMap in Object.<br>
     * Mengawali psmap.clear().
     *
     * @param SQL
     * @param COL_PK
     * @param type
     * @return HashMap
     */
    public HashMap getHashMapPKArrObject(String SQL, String COL_PK, Class type) {
        return getHashMapPKArrObject(SQL, COL_PK, new PSMap<>(), true, type);
    }

    /**
     * input query return HashMap in Object.<br>
     * Mengawali psmap.clear().
     *
     * @param SQL
     * @param COL_PK
     * @param psmap
     * @param type
     * @return HashMap
     */
    public HashMap getHashMapPKArrObject(String SQL, String COL_PK, PSMap<Integer, PSColumn> psmap, Class type) {
        return getHashMapPKArrObject(SQL, COL_PK, psmap, true, type);
    }

    /**
     * input query return HashMap in Object.<br>
     * <b>not</b> Mengawali psmap.clear().
     *
     * @param SQL
     * @param COL_PK
     * @param psmap
     * @param type
     * @return HashMap
     */
    public HashMap getHashMapPKArrObjectNoClear(String SQL, String COL_PK, PSMap<Integer, PSColumn> psmap, Class type) {
        return getHashMapPKArrObject(SQL, COL_PK, psmap, false, type);
    }

    private HashMap getHashMapPKArrObject(String SQL, String COL_PK, PSMap<Integer, PSColumn> psmap, boolean boolClr, Class type) {
        long startMillis = System.currentTimeMillis();
        HashMap map_result = new HashMap();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        doResetSQLState();
        int itoken;
        // <editor-fold defaultstate="collapsed" desc="run query">
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            // Objects sharing a COL_PK value are grouped in lists.
            map_result = resultSetToArrMap(rs, COL_PK, type);
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // </editor-fold>
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return map_result;
    }

    /**
     * input query return <code>HashMap 'String in HashMap'</code> in HashMap
     * type.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param COL_PK
     * @return HashMap
     */
    public HashMap getStringMapPK(String SQL, String COL_PK) {
        // A fresh PSMap is passed, so clearing it has no effect outside this call.
        return getStringMapPK(SQL, COL_PK, new PSMap<>());
    }

    /**
     * input query return <code>HashMap 'String in HashMap'</code> in HashMap
     * type.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param COL_PK
     * @param psmap
     * @return HashMap
     */
    public HashMap getStringMapPK(String SQL, String COL_PK, PSMap<Integer, PSColumn> psmap) {
        return getStringMapPK(SQL, COL_PK, psmap, true);
    }

    /**
     * input query return <code>HashMap 'String in HashMap'</code> in HashMap
     * type.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param COL_PK
     * @param psmap
     * @return HashMap
     */
    public HashMap getStringMapPKNoClear(String SQL, String COL_PK, PSMap<Integer, PSColumn> psmap) {
        return getStringMapPK(SQL, COL_PK, psmap, false);
    }

    private HashMap getStringMapPK(String SQL, String COL_PK, PSMap<Integer, PSColumn> psmap, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        HashMap map_result = new HashMap();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        doResetSQLState();
        int itoken;
        // <editor-fold defaultstate="collapsed" desc="run query">
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            // Each entry maps the key column to the last non-key column.
            map_result = resultSetToStringMap(rs, COL_PK);
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // </editor-fold>
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return map_result;
    }

    /**
     * input query return ArrayList in HashMap type.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @return ArrayList<HashMap>
     */
    public ArrayList<HashMap> getArrMap(String SQL) {
        return getArrMap(SQL, true);
    }

    /**
     * input query return ArrayList in HashMap type.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @return ArrayList<HashMap>
     */
    public ArrayList<HashMap> getArrMapNoClear(String SQL) {
        return getArrMap(SQL, false);
    }

    private ArrayList<HashMap> getArrMap(String SQL, boolean boolClr) {
        return getArrMap(SQL, new HashMap<>(), new HashMap<>(), boolClr);
    }

    /**
     * input query return ArrayList in HashMap type.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param psmap
     * @return ArrayList<HashMap>
     */
    public ArrayList<HashMap> getArrMap(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getArrMap(SQL, psmap, true);
    }

    /**
     * input query return ArrayList in HashMap type.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param psmap
     * @return ArrayList<HashMap>
     */
    public ArrayList<HashMap> getArrMapNoClear(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getArrMap(SQL, psmap, false);
    }

    private ArrayList<HashMap> getArrMap(String SQL, PSMap<Integer, PSColumn> psmap, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        ArrayList<HashMap> arr_result = new ArrayList<>();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        doResetSQLState();
        int itoken;
        // <editor-fold defaultstate="collapsed" desc="run query">
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            arr_result = resultSetToArrayList(rs);
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // </editor-fold>
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return arr_result;
    }

    /**
     * input query return ArrayList in HashMap type.<br>
     * Mengawali map_ps_type.clear().<br>
     *
     * @param SQL
     * @param map_ps_type
     * @param map_ps_value
     * @return ArrayList<HashMap>
     */
    public ArrayList<HashMap> getArrMap(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return getArrMap(SQL, map_ps_type, map_ps_value, true);
    }

    /**
     * input query return ArrayList in HashMap type.<br>
     * <b>not</b> Mengawali map_ps_type.clear().<br>
     *
     * @param SQL
     * @param map_ps_type
     * @param map_ps_value
     * @return ArrayList<HashMap>
     */
    public ArrayList<HashMap> getArrMapNoClear(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return getArrMap(SQL, map_ps_type, map_ps_value, false);
    }

    private ArrayList<HashMap> getArrMap(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        ArrayList<HashMap> arr_result = new ArrayList<>();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        HashMap<Integer, String> hashmap_ps_type = new HashMap<>(map_ps_type);
        HashMap<Integer, String> hashmap_ps_value = new HashMap<>(map_ps_value);
        if (boolClr) {
            map_ps_type.clear();
            map_ps_value.clear();
        }
        doResetSQLState();
        int itoken;
        // <editor-fold defaultstate="collapsed" desc="run query">
        try {
            itoken = getSQLTokenMapVal(SQL, hashmap_ps_value);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, hashmap_ps_type, hashmap_ps_value);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            arr_result = resultSetToArrayList(rs);
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // </editor-fold>
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return arr_result;
    }

    /**
     * input query return ArrayList in HashMap type.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @return ArrayList<HashMap>
     */
    public ArrayList<HashMap> getArrMapIntegerString(String SQL) {
        return getArrMapIntegerString(SQL, true);
    }

    /**
     * input query return ArrayList in HashMap type.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @return ArrayList<HashMap>
     */
    public ArrayList<HashMap> getArrMapIntegerStringNoClear(String SQL) {
        return getArrMapIntegerString(SQL, false);
    }

    private ArrayList<HashMap> getArrMapIntegerString(String SQL, boolean boolClr) {
        return getArrMapIntegerString(SQL, new HashMap<>(), new HashMap<>(), boolClr);
    }

    /**
     * input query return ArrayList in HashMap type.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param psmap
     * @return ArrayList<HashMap>
     */
    public ArrayList<HashMap> getArrMapIntegerString(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getArrMapIntegerString(SQL, psmap, true);
    }

    /**
     * input query return ArrayList in HashMap type.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param psmap
     * @return ArrayList<HashMap>
     */
    public ArrayList<HashMap> getArrMapIntegerStringNoClear(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getArrMapIntegerString(SQL, psmap, false);
    }

    private ArrayList<HashMap> getArrMapIntegerString(String SQL, PSMap<Integer, PSColumn> psmap, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        ArrayList<HashMap> arr_result = new ArrayList<>();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        doResetSQLState();
        int itoken;
        // <editor-fold defaultstate="collapsed" desc="run query">
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            arr_result = resultSetToArrayListIntegerString(rs);
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // </editor-fold>
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return arr_result;
    }

    /**
     * input query return ArrayList in HashMap type.<br>
     * Mengawali map_ps_type.clear().<br>
     *
     * @param SQL
     * @param map_ps_type
     * @param map_ps_value
     * @return ArrayList<HashMap>
     */
    public ArrayList<HashMap> getArrMapIntegerString(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return getArrMapIntegerString(SQL, map_ps_type, map_ps_value, true);
    }

    /**
     * input query return ArrayList in HashMap type.<br>
     * <b>not</b> Mengawali map_ps_type.clear().<br>
     *
     * @param SQL
     * @param map_ps_type
     * @param map_ps_value
     * @return ArrayList<HashMap>
     */
    public ArrayList<HashMap> getArrMapIntegerStringNoClear(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value) {
        return getArrMapIntegerString(SQL, map_ps_type, map_ps_value, false);
    }

    private ArrayList<HashMap> getArrMapIntegerString(String SQL, HashMap<Integer, String> map_ps_type
            , HashMap<Integer, String> map_ps_value, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        ArrayList<HashMap> arr_result = new ArrayList<>();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        HashMap<Integer, String> hashmap_ps_type = new HashMap<>(map_ps_type);
        HashMap<Integer, String> hashmap_ps_value = new HashMap<>(map_ps_value);
        if (boolClr) {
            map_ps_type.clear();
            map_ps_value.clear();
        }
        doResetSQLState();
        int itoken;
        // <editor-fold defaultstate="collapsed" desc="run query">
        try {
            itoken = getSQLTokenMapVal(SQL, hashmap_ps_value);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, hashmap_ps_type, hashmap_ps_value);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            arr_result = resultSetToArrayListIntegerString(rs);
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // </editor-fold>
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return arr_result;
    }

    /**
     * input query return ArrayList in Object type.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param type
     * @return ArrayList<Object>
     */
    public ArrayList getArrObject(String SQL, Class type) {
        return getArrObject(SQL, true, type);
    }

    /**
     * input query return ArrayList in Object type.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param type
     * @return ArrayList<Object>
     */
    public ArrayList getArrObjectNoClear(String SQL, Class type) {
        return getArrObject(SQL, false, type);
    }

    private ArrayList getArrObject(String SQL, boolean boolClr, Class type) {
        return getArrObject(SQL, new PSMap<>(), boolClr, type);
    }

    /**
     * input query return ArrayList in Object type.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param psmap
     * @param type
     * @return ArrayList<Object>
     */
    public ArrayList getArrObject(String SQL, PSMap<Integer, PSColumn> psmap, Class type) {
        return getArrObject(SQL, psmap, true, type);
    }

    /**
     * input query return ArrayList in Object type.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param psmap
     * @param type
     * @return ArrayList<Object>
     */
    public ArrayList getArrObjectNoClear(String SQL, PSMap<Integer, PSColumn> psmap, Class type) {
        return getArrObject(SQL, psmap, false, type);
    }

    private ArrayList getArrObject(String SQL, PSMap<Integer, PSColumn> psmap, boolean boolClr, Class type) {
        long startMillis = System.currentTimeMillis();
        ArrayList arr_result = new ArrayList();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        doResetSQLState();
        int itoken;
        // <editor-fold defaultstate="collapsed" desc="run query">
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            arr_result = resultSetToArrayList(rs, type);
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // </editor-fold>
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return arr_result;
    }

    /**
     * input query return ArrayList in String type.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @return ArrayList<String>
     */
    public ArrayList<String> getArrString(String SQL) {
        return getArrString(SQL, new PSMap<>(), true);
    }

    /**
     * input query return ArrayList in String type.<br>
     * Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param psmap
     * @return ArrayList<String>
     */
    public ArrayList<String> getArrString(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getArrString(SQL, psmap, true);
    }

    /**
     * input query return ArrayList in String type.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     *
     * @param SQL
     * @param psmap
     * @return ArrayList<String>
     */
    public ArrayList<String> getArrStringNoClear(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getArrString(SQL, psmap, false);
    }

    private ArrayList<String> getArrString(String SQL, PSMap<Integer, PSColumn> psmap, boolean boolClr) {
        long startMillis = System.currentTimeMillis();
        ArrayList<String> arr_result = new ArrayList<>();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        doResetSQLState();
        int itoken;
        // <editor-fold defaultstate="collapsed" desc="run query">
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            // Each element holds the last column of its row.
            arr_result = resultSetToArrayListString(rs);
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // </editor-fold>
            doClose(rs, ps, statement);
        }
        soutPSQryProcTime(startMillis);
        return arr_result;
    }

    // jsonizing
    /**
     * input query return JSONObject.<br>
     * Mengawali psmap.clear().<br>
     * Jika hasil lebih dari 1 row, yang diambil hanya row teratas.
     *
     * @param SQL
     * @return JSONObject
     */
    public JSONObject getJSONObject(String SQL) {
        return getJSONObject(SQL, new PSMap<>(), true);
    }

    /**
     * input query return JSONObject.<br>
     * Mengawali psmap.clear().<br>
     * Jika hasil lebih dari 1 row, yang diambil hanya row teratas.
     *
     * @param SQL
     * @param psmap
     * @return JSONObject
     */
    public JSONObject getJSONObject(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getJSONObject(SQL, psmap, true);
    }

    /**
     * input query return JSONObject.<br>
     * <b>not</b> Mengawali psmap.clear().<br>
     * Jika hasil lebih dari 1 row, yang diambil hanya row teratas.
     *
     * @param SQL
     * @param psmap
     * @return JSONObject
     */
    public JSONObject getJSONObjectNoClear(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getJSONObject(SQL, psmap, false);
    }

    private JSONObject getJSONObject(String SQL, PSMap<Integer, PSColumn> psmap, boolean boolClr) {
        JSONObject result = new JSONObject();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        // This method never calls doResetSQLState or doSQLException. An SQL error is only logged,
        // the error fields keep the previous call's values, and rowLocked is not set. Only
        // SQLException is caught, and no processing time is printed.
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        int itoken;
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            JSONArray arr_result = resultSetToJSONArray(rs);
            if (arr_result.size() > 0) {
                // Only the first row is kept; with no rows the result is an empty JSONObject.
                result = (JSONObject) arr_result.get(0);
            }
            arr_result.clear();
        } catch (SQLException ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            doClose(rs, ps, statement);
        }
        return result;
    }

    /**
     * input query return JSONArray.<br>
     * Mengawali psmap.clear().
     *
     * @param SQL
     * @return JSONArray
     */
    public JSONArray getJSONArray(String SQL) {
        return getJSONArray(SQL, new PSMap<>(), true);
    }

    /**
     * input query return JSONArray.<br>
     * Mengawali psmap.clear().
     *
     * @param SQL
     * @param psmap
     * @return JSONArray
     */
    public JSONArray getJSONArray(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getJSONArray(SQL, psmap, true);
    }

    /**
     * input query return JSONArray.<br>
     * <b>not</b> Mengawali psmap.clear().
     *
     * @param SQL
     * @param psmap
     * @return JSONArray
     */
    public JSONArray getJSONArrayNoClear(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getJSONArray(SQL, psmap, false);
    }

    private JSONArray getJSONArray(String SQL, PSMap<Integer, PSColumn> psmap, boolean boolClr) {
        JSONArray arr_result = new JSONArray();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        // As in getJSONObject, the error fields are left untouched and only SQLException is
        // caught.
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        int itoken;
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
            arr_result = resultSetToJSONArray(rs);
        } catch (SQLException ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            doClose(rs, ps, statement);
        }
        return arr_result;
    }

    /**
     * Convert ResultSet to JSONArray.
     *
     * @param rs
     * @return JSONArray
     * @throws SQLException
     */
    public JSONArray resultSetToJSONArray(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        int i;
        Object colname;
        Object isi;
        JSONArray list = new JSONArray();
        JSONObject row;
        while (rs.next()) {
            row = new JSONObject();
            for (i = 1; i <= columns; ++i) {
                colname = md.getColumnName(i).toUpperCase();
                // Values are stored as strings, with the same NULL defaults as the HashMap
                // converters.
                isi = rs.getString(i);// as string
                if (isi == null) { // set default
                    if (md.getColumnType(i) == Types.VARCHAR || md.getColumnType(i) == Types.CHAR || md.getColumnType(i) == Types.LONGNVARCHAR) {
                        row.put(colname, "");
                    } else if (md.getColumnType(i) == Types.INTEGER
                            || md.getColumnType(i) == Types.NUMERIC
                            || md.getColumnType(i) == Types.BIGINT) {
                        row.put(colname, "0");
                    }
                } else {
                    if (md.getColumnType(i) == Types.CLOB) {
                        Clob clob = rs.getClob(i);
                        String wholeClob = clob.getSubString(1, (int) clob.length());
                        row.put(colname, wholeClob);
                        clob.free();
                    } else {
                        row.put(colname, isi);
                    }
                }
            }
            list.add(row);
        }
        return list;
    }

    /**
     * mengambil ResultSet menggunakan PS dan Statement.<br>
     * Variable ini akan diload ke variable lain.<br>
     * Index <code>list</code><br> 1-ResultSet<br> 2-PreparedStatement<br>
     * 3-Statement<br> Ketika hasil ResultSet sudah diambil datanya, semua
     * resource variabel ini harus di <code>close()</code>.
     *
     * @param SQL
     * @return ArrayList<Object> contain ResultSet, PS, Statement
     */
    public ArrayList getResultSet(String SQL) {
        return getResultSet(SQL, new PSMap<>());
    }

    /**
     * mengambil ResultSet menggunakan PS dan Statement.<br>
     * Variable ini akan diload ke variable lain.<br>
     * Index <code>list</code><br> 1-ResultSet<br> 2-PreparedStatement<br>
     * 3-Statement<br> Ketika hasil ResultSet sudah diambil datanya, semua
     * resource variabel ini harus di <code>close()</code>.
     *
     * @param SQL
     * @param psmap
     * @return ArrayList<Object> contain ResultSet, PS, Statement
     */
    public ArrayList getResultSet(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getResultSet(SQL, psmap, true);
    }

    /**
     * mengambil ResultSet menggunakan PS dan Statement.<br>
     * Variable ini akan diload ke variable lain.<br>
     * Index <code>list</code><br> 1-ResultSet<br> 2-PreparedStatement<br>
     * 3-Statement<br> Ketika hasil ResultSet sudah diambil datanya, semua
     * resource variabel ini harus di <code>close()</code>.
     *
     * @param SQL
     * @param psmap
     * @return ArrayList<Object> contain ResultSet, PS, Statement
     */
    public ArrayList getResultSetNoClear(String SQL, PSMap<Integer, PSColumn> psmap) {
        return getResultSet(SQL, psmap, false);
    }

    private ArrayList getResultSet(String SQL, PSMap<Integer, PSColumn> psmap, boolean boolClr) {
        // The caller owns what comes back and must close the ResultSet, PreparedStatement and
        // Statement. Nothing is closed here, not even on error.
        long startMillis = System.currentTimeMillis();
        ResultSet rs = null;
        PreparedStatement ps = null;
        Statement statement = null;
        PSMap<Integer, PSColumn> map_ps = new PSMap<>(psmap);
        if (boolClr) {
            psmap.clear();
        }
        doResetSQLState();
        int itoken;
        // <editor-fold defaultstate="collapsed" desc="run query">
        try {
            itoken = getSQLToken(SQL, map_ps);
            if (itoken > 0) {
                ps = doPrepareStatement(SQL, map_ps);
                rs = ps.executeQuery();
            } else {
                statement = conn.createStatement();
                rs = statement.executeQuery(SQL);
            }
        } catch (SQLException ex) {
            doSQLException(ex);
        } catch (Exception ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        }
        // </editor-fold>
        soutPSQryProcTime(startMillis);
        // <editor-fold defaultstate="collapsed" desc="save values to be a function return">
        ArrayList ret = new ArrayList();
        // List positions are 0 ResultSet, 1 PreparedStatement, 2 Statement, and unused ones are
        // null. If execution fails, rs is null, but ps may already be prepared and still needs
        // closing.
        ret.add(rs);
        ret.add(ps);
        ret.add(statement);
        // </editor-fold>
        return ret;
    }

    public void rollback() {
        try {
            // Rollback covers everything run on conn since the last commit, across all methods of
            // this object. Whether statements auto-commit depends on the connection's setting.
            // Failures are only logged and do not touch the error fields.
            conn.rollback();
        } catch (SQLException ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void commit() {
        try {
            // Commit covers every statement run on conn since the last commit. Failures are only
            // logged and do not touch the error fields.
            conn.commit();
        } catch (SQLException ex) {
            Logger.getLogger(PS.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
