/*
 * Shows a pick-list dialog: rows from a SQL query or an in-memory map go into a read-only,
 * filterable table, and the row the user picks is stored for the caller. The initQuery methods
 * clear or replace the table model and row sorter, load rows through resultSetToTableList,
 * resultSetToTableListCustom or MapToTableList, which also widen columns to fit their text, then
 * empty the search field and call processSearch. Each key released in the search field re-runs the
 * regex filter and selects the first visible row. Enter or a double click calls setSelectedValue,
 * which copies the row into Main.TEMP, TEMP2, TEMP3 and the two selected maps. showLov clears
 * those static values, loads the query, shows the dialog and writes the picked values into up to
 * three text fields.
 */
package plugin;

import DB.Database;

import controller.Main;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class LOV extends JDialog {

    /**
     * Connection opened by initQuery or initQueryCustom; kept as a field so the catch block can
     * close it when the query fails.
     */
    private Database db;
    /**
     * Statement and result of the current query, kept as fields so closeRSandST can close them on
     * both the success path and the failure path.
     */
    private Statement st;
    /**
     * Replaced by a new model on each SQL load; initQueryMem clears and reuses it instead.
     */
    private DefaultTableModel model;
    private ResultSet rs;
    /**
     * One map per loaded row, keyed by upper-case column name.
     */
    private ArrayList<HashMap> rowMaps;
    /**
     * Built over the current model; processSearch sets its filter, and setSelectedValue uses it to
     * turn view rows into model rows.
     */
    private TableRowSorter<TableModel> sorter;
    /**
     * Preferred pixel width per column, sized for 150 columns and reset column by column from the
     * header width on each load.
     */
    private int columnWidths[] = new int[150];
    private Font font;
    /**
     * Used only for measuring text width; the context has antialiasing and fractional metrics
     * switched on.
     */
    private final AffineTransform affinetransform;
    private final FontRenderContext frc;
    /**
     * Both maps are final, so the getters always return the same instances; setSelectedValue
     * clears and refills them on each pick.
     */
    private final HashMap selectedMap = new HashMap();
    private final HashMap<Integer, String> selectedIMap = new HashMap();

    public HashMap getSelectedMap() {
        return selectedMap;
    }

    public HashMap<Integer, String> getSelectedIMap() {
        return selectedIMap;
    }

    /**
     * Components are built first because the font and render context set up after it are only
     * needed once rows are loaded.
     */
    public LOV(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        affinetransform = new AffineTransform();
        frc = new FontRenderContext(affinetransform, true, true);
        font = new Font("Helvetica", Font.PLAIN, 12);
        this.setFont(font);
    }

    @SuppressWarnings("unchecked")

    private void initComponents() {

        // The table overrides isCellEditable to return false, so a double click selects a row
        // instead of opening a cell editor.
        jScrollPane1 = new javax.swing.JScrollPane();
        table = new javax.swing.JTable() {
            @Override
            public boolean isCellEditable(int rowIndex, int colIndex) {
                return false;
            }
        };
        search_field = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();
        err_msg = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("LOV");

        table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableMouseClicked(evt);
            }
        });
        table.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                tableKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(table);

        search_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                search_fieldKeyReleased(evt);
            }
        });
        jButton1.setText("Search");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jButton1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jButton1KeyReleased(evt);
            }
        });

        // Search field and button share the top row at 25 pixels high, the table fills the extra
        // space below them, and the err_msg label sits at the bottom.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(search_field, javax.swing.GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 76, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGap(133, 133, 133))
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(err_msg, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)
                                                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE))
                                                .addContainerGap()))));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(search_field, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(13, 13, 13)
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(err_msg, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap()));

        pack();
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        processSearch();
    }

    private void tableMouseClicked(java.awt.event.MouseEvent evt) {

        // A single click only changes the selection; a double click stores the row and hides the
        // dialog.
        if (evt.getClickCount() == 2) {

            setSelectedValue();

            setVisible(false);
        }

    }

    private void search_fieldKeyReleased(java.awt.event.KeyEvent evt) {
        // Escape hides the dialog before any filtering happens, so the table keeps its current
        // filter.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            setVisible(false);
            return;
        }

        // Always update and filter, regardless of Enter or not
        jButton1ActionPerformed(null);

        // processSearch has just selected row 0 whenever rows are visible, so Enter picks the
        // first match; with no rows, setSelectedValue returns early and nothing is stored.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setSelectedValue();
            setVisible(false);
        } else if (evt.getKeyCode() == KeyEvent.VK_KP_DOWN || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            // The bound keeps the new selection inside the visible rows; for example, with 3 rows
            // and row 0 selected, Down moves to row 1 and hands focus to the table.
            if (table.getRowCount() > table.getSelectedRow()+1) {
                table.setRowSelectionInterval(table.getSelectedRow() + 1, table.getSelectedRow() + 1);
                table.requestFocusInWindow();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_KP_UP || evt.getKeyCode() == KeyEvent.VK_UP) {
            // Moving up needs a current row above 0, so the index never goes below 0.
            if (table.getRowCount() > table.getSelectedRow() && table.getSelectedRow() > 0) {
                table.setRowSelectionInterval(table.getSelectedRow() - 1, table.getSelectedRow() - 1);
                table.requestFocusInWindow();
            }
        }

    }

    private void tableKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            setVisible(false);
            return;
        }

        // The Enter binding made in createKeybindings has already stored the row on key press, so
        // the release only hides the dialog.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setVisible(false);
        } else if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {

            // Backspace typed in the table edits the search text instead: "abc" becomes "ab", and
            // one character or none becomes "", which keeps substring away from a negative end
            // index.
            if (search_field.getText().length() > 1) {
                search_field.setText(search_field.getText().substring(0, search_field.getText().length() - 1));
            } else {
                search_field.setText("");
            }
            search_field.requestFocusInWindow();

            // The same Backspace event is passed on, so the filter re-runs on the shortened text
            // and none of the Enter or arrow branches apply.
            search_fieldKeyReleased(evt);
        }
    }

    /**
     * Pressing Escape while the Search button has focus hides the dialog as well.
     */
    private void jButton1KeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            setVisible(false);
            return;
        }
    }

    public void initQuery(String SQL) {
        try {

            // Old rows are cleared before the model is replaced, then a new sorter is built over
            // the new model so filtering and index conversion refer to it.
            if (model != null) {
                model.setRowCount(0);
            }
            model = null;
            model = new DefaultTableModel();

            sorter = new TableRowSorter<TableModel>(model);
            table.setRowSorter(sorter);

            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            table.setModel(model);
            // Called on every load; put replaces the same key, so repeated loads don't stack
            // bindings.
            createKeybindings();

            // A connection is opened for this query and closed once the rows are read, or when
            // the query fails.
            db = new Database(Main.HOST_DB, Main.USER_DB, Main.PASS_DB, Main.SID_DB, Main.PORT_DB);
            st = db.getConn().createStatement();

            rs = st.executeQuery(SQL);
            // Fills the model and column widths as a side effect and returns the rows as maps.
            rowMaps = resultSetToTableList(rs);

            closeRSandST();
            db.close();

            // Emptying the search field and running processSearch removes any earlier filter and
            // selects the first row of the new result.
            search_field.setText("");
            processSearch();

        } catch (Exception e) {

            // Statement and result are closed and the connection released; the error is only
            // logged, so the table stays empty after a failed query.
            closeRSandST();
            if (db != null) {
                db.close();
            }

            Logger.getLogger(LOV.class.getName()).log(Level.SEVERE, null, e);
        }

    }

    /**
     * Uses the caller's Database and never closes it; only the statement and result set opened
     * here are closed.
     */
    public void initQuery(String SQL, Database db) {
        try {

            if (model != null) {
                model.setRowCount(0);
            }
            model = null;
            model = new DefaultTableModel();

            sorter = new TableRowSorter<TableModel>(model);
            table.setRowSorter(sorter);

            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            table.setModel(model);
            createKeybindings();

            st = db.getConn().createStatement();

            rs = st.executeQuery(SQL);
            rowMaps = resultSetToTableList(rs);

            closeRSandST();

            search_field.setText("");
            processSearch();

        } catch (Exception e) {

            closeRSandST();

            Logger.getLogger(LOV.class.getName()).log(Level.SEVERE, null, e);
        }

    }

    /**
     * The table parameter hides the field of the same name, so the JTable is reached through
     * this.table in this method and in resultSetToTableListCustom.
     */
    public void initQueryCustom(String SQL, String table) {
        try {

            if (model != null) {
                model.setRowCount(0);
            }
            model = null;
            model = new DefaultTableModel();

            sorter = new TableRowSorter<TableModel>(model);
            this.table.setRowSorter(sorter);

            this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            this.table.setModel(model);
            createKeybindings();

            db = new Database(Main.HOST_DB, Main.USER_DB, Main.PASS_DB, Main.SID_DB, Main.PORT_DB);
            st = db.getConn().createStatement();

            rs = st.executeQuery(SQL);
            // The table name is passed on to choose per-table value mapping.
            rowMaps = resultSetToTableListCustom(rs, table);

            closeRSandST();
            db.close();

            search_field.setText("");
            processSearch();

        } catch (Exception e) {

            closeRSandST();
            if (db != null) {
                db.close();
            }

            Logger.getLogger(LOV.class.getName()).log(Level.SEVERE, null, e);
        }

    }

    private void createKeybindings() {
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
        table.getActionMap().put("Enter", new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                setSelectedValue();
            }
        });
    }

    /**
     * Loads rows from maps instead of SQL; the model is reused when present, and MapToTableList
     * removes its old columns before adding new ones.
     */
    public void initQueryMem(Object obj, TreeMap columnAlias) {
        try {

            if (model != null) {
                model.setRowCount(0);
            } else {
                model = new DefaultTableModel();
            }

            sorter = new TableRowSorter<TableModel>(model);
            table.setRowSorter(sorter);

            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            table.setModel(model);
            createKeybindings();

            MapToTableList(obj, columnAlias);

            search_field.setText("");
            processSearch();
        } catch (Exception e) {

            Logger.getLogger(LOV.class.getName()).log(Level.SEVERE, null, e);
        }

    }

    /**
     * Each close has its own try, so a failure closing the result set still lets the statement be
     * closed.
     */
    private void closeRSandST() {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(LOV.class.getName()).log(Level.SEVERE, null, ex);
        }

        try {
            if (st != null) {
                st.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(LOV.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Returns the rows as maps without touching the table model or column widths.
     */
    public ArrayList<HashMap> resultSetToArrayList(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        ArrayList list = new ArrayList();
        HashMap row;
        Object colname, value;
        while (rs.next()) {
            row = new HashMap(columns);
            for (int i = 1; i <= columns; ++i) {
                // Column names are upper-cased, so callers look up keys such as "CODE" whatever
                // case the database reports.
                colname = md.getColumnName(i).toUpperCase();
                value = rs.getString(i);
                if (value == null) {
                    // CHAR, VARCHAR and LONGNVARCHAR columns become " " when null. NUMERIC, INTEGER
                    // and BIGINT become "0". A null of any other type puts no entry for that column.
                    if (md.getColumnType(i) == Types.CHAR || md.getColumnType(i) == Types.VARCHAR || md.getColumnType(i) == Types.LONGNVARCHAR) {
                        row.put(colname, " ");
                    } else if (md.getColumnType(i) == Types.NUMERIC || md.getColumnType(i) == Types.INTEGER || md.getColumnType(i) == Types.BIGINT) {
                        row.put(colname, "0");
                    }
                } else {
                    row.put(colname, value);
                }
            }
            list.add(row);
        }
        return list;
    }

    public ArrayList<HashMap> resultSetToTableList(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();

        Object colname, value;
        String cells[];
        int width;
        // Headers are added first, and each column starts at its header width plus 15 pixels of
        // padding; with the default auto-create columns setting, addColumn makes the TableColumn
        // that getColumn then reads.
        for (int i = 1; i <= columns; ++i) {

            colname = md.getColumnName(i).toUpperCase();
            model.addColumn(colname);
            columnWidths[i - 1] = (int) font.getStringBounds(colname.toString(), frc).getWidth() + 15;
            table.getColumnModel().getColumn(i - 1).setPreferredWidth(columnWidths[i - 1]);
        }

        ArrayList list = new ArrayList();
        HashMap row;
        while (rs.next()) {
            row = new HashMap(columns);
            cells = new String[columns];
            for (int i = 1; i <= columns; ++i) {

                colname = md.getColumnName(i).toUpperCase();
                value = rs.getString(i);
                // Null values follow the same mapping as resultSetToArrayList; a null of any other
                // type leaves the cell null, which shows as blank and is skipped when widths are
                // measured.
                if (value == null) {
                    if (md.getColumnType(i) == Types.CHAR || md.getColumnType(i) == Types.VARCHAR || md.getColumnType(i) == Types.LONGNVARCHAR) {
                        row.put(colname, " ");
                        cells[i - 1] = " ";
                    } else if (md.getColumnType(i) == Types.NUMERIC || md.getColumnType(i) == Types.INTEGER || md.getColumnType(i) == Types.BIGINT) {
                        row.put(colname, "0");
                        cells[i - 1] = "0";
                    }
                } else {
                    row.put(colname, value);
                    cells[i - 1] = "" + value;
                }
                // A column only grows: for example, a header measuring 20 pixels starts the column
                // at 35, and a cell measuring 90 raises it to 105.
                if (cells[i - 1] != null) {
                    width = (int) font.getStringBounds(cells[i - 1], frc).getWidth() + 15;
                    if (width > columnWidths[i - 1]) {
                        columnWidths[i - 1] = width;
                        table.getColumnModel().getColumn(i - 1).setPreferredWidth(columnWidths[i - 1]);
                    }
                }
            }
            model.addRow(cells);
            list.add(row);
        }
        return list;
    }

    /**
     * Same loading as resultSetToTableList, except that when table is "VESSEL_AUDIT" each
     * DESCRIPTION value is trimmed and replaced by its label from mappingVesselAudit.
     */
    public ArrayList<HashMap> resultSetToTableListCustom(ResultSet rs, String table) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();

        Object colname, value;
        String cells[];
        int width;
        for (int i = 1; i <= columns; ++i) {

            colname = md.getColumnName(i).toUpperCase();
            model.addColumn(colname);
            columnWidths[i - 1] = (int) font.getStringBounds(colname.toString(), frc).getWidth() + 15;
            this.table.getColumnModel().getColumn(i - 1).setPreferredWidth(columnWidths[i - 1]);
        }

        ArrayList list = new ArrayList();
        HashMap row;
        while (rs.next()) {
            row = new HashMap(columns);
            cells = new String[columns];
            for (int i = 1; i <= columns; ++i) {

                colname = md.getColumnName(i).toUpperCase();
                value = rs.getString(i);
                if (value == null) {
                    if (md.getColumnType(i) == Types.CHAR || md.getColumnType(i) == Types.VARCHAR || md.getColumnType(i) == Types.LONGNVARCHAR) {
                        row.put(colname, " ");
                        cells[i - 1] = " ";
                    } else if (md.getColumnType(i) == Types.NUMERIC || md.getColumnType(i) == Types.INTEGER || md.getColumnType(i) == Types.BIGINT) {
                        row.put(colname, "0");
                        cells[i - 1] = "0";
                    }
                } else {
                    // Non-null values are kept as they are, except VESSEL_AUDIT DESCRIPTION
                    // values, which become labels; a description with no label becomes " ".
                    if (table.equals("VESSEL_AUDIT")) {
                        if (colname.equals("DESCRIPTION")) {
                            value = mappingVesselAudit(Main.trim(value));
                            row.put(colname, value);
                            cells[i - 1] = "" + value;
                        } else {
                            row.put(colname, value);
                            cells[i - 1] = "" + value;
                        }
                    } else {
                        row.put(colname, value);
                        cells[i - 1] = "" + value;
                    }
                }
                if (cells[i - 1] != null) {
                    width = (int) font.getStringBounds(cells[i - 1], frc).getWidth() + 15;
                    if (width > columnWidths[i - 1]) {
                        columnWidths[i - 1] = width;
                        this.table.getColumnModel().getColumn(i - 1).setPreferredWidth(columnWidths[i - 1]);
                    }
                }

            }
            model.addRow(cells);
            list.add(row);
        }
        return list;
    }

    /**
     * Each key of columnAlias is a row-map key, optionally prefixed with text ending in "]", and
     * each value is the header shown; TreeMap orders columns by key string, so "[1]NAME" comes
     * before "[2]CODE", and "[10]" comes before "[2]".
     */
    public void MapToTableList(Object obj, TreeMap<String, String> columnAlias) {

        HashMap map;
        int columns = columnAlias.size();
        Object colname;
        String cells[];
        String columnKeys[] = new String[columns];
        // Dropping all columns first lets a reused model take a new column set.
        model.setColumnCount(0);
        java.util.Set aliasKeys = columnAlias.keySet();
        java.util.Iterator aliasIterator = aliasKeys.iterator();
        int columnIndex = 0;
        Object key;
        while (aliasIterator.hasNext()) {
            key = aliasIterator.next();
            colname = columnAlias.get("" + key);
            model.addColumn(colname);
            columnWidths[columnIndex] = (int) font.getStringBounds(colname.toString(), frc).getWidth() + 15;
            table.getColumnModel().getColumn(columnIndex).setPreferredWidth(columnWidths[columnIndex]);
            // removeColIdx strips the prefix, so "[1]NAME" looks up "NAME" in each row map.
            columnKeys[columnIndex] = removeColIdx("" + key);
            ++columnIndex;
        }
        // One cells array serves every row; DefaultTableModel.addRow copies an array into a new
        // row vector, so later rows don't overwrite earlier ones.
        cells = new String[columns];
        // Each value of obj must be a HashMap row; a HashMap gives rows in no set order, while a
        // TreeMap gives them in key order, and any other type loads no rows.
        if (obj instanceof HashMap) {
            HashMap hm = (HashMap) obj;
            java.util.Set keys = hm.keySet();
            java.util.Iterator keyIterator = keys.iterator();

            while (keyIterator.hasNext()) {
                key = keyIterator.next();
                map = (HashMap) hm.get(key);
                putMapToTableRows(map, cells, columnKeys);
            }
        } else if (obj instanceof TreeMap<?, ?>) {
            TreeMap<Object, HashMap> tm = (TreeMap) obj;
            java.util.Set keys = tm.keySet();
            java.util.Iterator keyIterator = keys.iterator();

            while (keyIterator.hasNext()) {
                key = keyIterator.next();
                map = tm.get(key);
                putMapToTableRows(map, cells, columnKeys);
            }
        }
    }

    /**
     * Method untuk memfilter baris tabel dengan kata kunci (regex, tanpa
     * membedakan huruf besar/kecil) yang di masukkan user ke Field
     */
    private void processSearch() {
        String search = search_field.getText();

        
        // The search text is prefixed with (?i), so "abc" matches "XABCY" in any column; an empty
        // text removes the filter and shows every row.
        if(!search.isEmpty()){
            System.out.println("search : " + search);
        }
       
        if (search.length() == 0) {
            sorter.setRowFilter(null);
        } else {
            try {
                sorter.setRowFilter(RowFilter.regexFilter("(?i)" + search)); 
            } catch (java.util.regex.PatternSyntaxException pse) {
                System.err.println("Bad regex pattern");
            }
        }
       
        if(!search.isEmpty()){
            System.out.println("end of search");
        }
       
        // The first visible row is selected after every filter so Enter and Down have a starting
        // row.
        if (table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }

    void initField(String text) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * A key missing from the map, or a null value, shows as the text "null", because the value is
     * joined to an empty string.
     */
    private void putMapToTableRows(HashMap map, String cells[], String columnKeys[]) {
        int width;
        for (int i = 0; i < columnKeys.length; ++i) {
            cells[i] = "" + map.get(columnKeys[i]);
            width = (int) font.getStringBounds(cells[i], frc).getWidth() + 15;
            // Widths only grow here, starting from the header widths set in MapToTableList.
            if (width > columnWidths[i]) {
                columnWidths[i] = width;
                table.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
            }
        }
        model.addRow(cells);
    }

    /**
     * Returns the text after the first "]", or the whole name when there is none; "[2]CODE" gives
     * "CODE".
     */
    private String removeColIdx(String colname) {
        int i = colname.indexOf("]");
        if (i < 0) {
            return colname;
        } else {
            return colname.substring(i + 1);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // After the parent show or hide returns, focus is requested for the search field.
        search_field.requestFocusInWindow();
    }

    private void setSelectedValue() {
        int row = table.getSelectedRow();
        if (row < 0) {
            return;
        }
        // Filtering changes view indices, so the row is converted: if only model rows 3 and 7
        // match, view row 1 reads model row 7.
        int modelRow = table.getRowSorter().convertRowIndexToModel(row);
        // Up to the first three columns go into Main.TEMP, TEMP2 and TEMP3; those past the column
        // count are left as they were.
        if (model.getColumnCount() >= 3) {
            Main.TEMP = model.getValueAt(modelRow, 0);
            Main.TEMP2 = model.getValueAt(modelRow, 1);
            Main.TEMP3 = model.getValueAt(modelRow, 2);
        } else if (model.getColumnCount() >= 2) {
            Main.TEMP = model.getValueAt(modelRow, 0);
            Main.TEMP2 = model.getValueAt(modelRow, 1);
        } else {
            Main.TEMP = model.getValueAt(modelRow, 0);
        }

        selectedMap.clear();
        selectedIMap.clear();
        // selectedMap is keyed by header, so a repeated header keeps only the last column's value;
        // selectedIMap numbers columns from 1 and stores a null cell as "null".
        for (int i = 0; i < model.getColumnCount(); ++i) {
            selectedMap.put(model.getColumnName(i), model.getValueAt(modelRow, i));
            selectedIMap.put(i + 1, "" + model.getValueAt(modelRow, i));
        }
    }

    public JTable getTable() {
        return table;
    }

    public JTextField getSearchField() {
        return search_field;
    }

    public void showLov(String sql, JTextField jtextfield1, JTextField jtextfield2, JTextField jtextfield3) {
        // The static values are cleared first, so closing the dialog without a pick leaves them ""
        // and the fields below untouched.
        Main.TEMP = "";
        Main.TEMP2 = "";
        Main.TEMP3 = "";
        initQuery(sql);
        setLocationRelativeTo(null);
        setLocationByPlatform(true);
        setSize(600, 400);
        // When the dialog is modal this call blocks until it is hidden, so the fields are filled
        // only after the user has picked or cancelled.
        setVisible(true);
        // A null field or an empty result skips that field. Values are trimmed before being
        // written; a null cell, such as an empty date, clears the field.
        if (jtextfield1 != null && !"".equals(Main.TEMP)) {
            jtextfield1.setText(Main.trim(Main.TEMP));
        }

        if (jtextfield2 != null && !"".equals(Main.TEMP2)) {
            jtextfield2.setText(Main.trim(Main.TEMP2));
        }

        if (jtextfield3 != null && !"".equals(Main.TEMP3)) {
            jtextfield3.setText(Main.trim(Main.TEMP3));
        }

    }

    /**
     * Same flow as the other showLov, but the query runs on the caller's Database, which stays
     * open.
     */
    public void showLov(Database db, String sql, JTextField jtextfield1, JTextField jtextfield2, JTextField jtextfield3) {
        Main.TEMP = "";
        Main.TEMP2 = "";
        Main.TEMP3 = "";
        initQuery(sql, db);
        setLocationRelativeTo(null);
        setLocationByPlatform(true);
        setSize(600, 400);
        setVisible(true);
        if (jtextfield1 != null && !"".equals(Main.TEMP)) {
            jtextfield1.setText(Main.trim(Main.TEMP));
        }

        if (jtextfield2 != null && !"".equals(Main.TEMP2)) {
            jtextfield2.setText(Main.trim(Main.TEMP2));
        }

        if (jtextfield3 != null && !"".equals(Main.TEMP3)) {
            jtextfield3.setText(Main.trim(Main.TEMP3));
        }

    }

    /**
     * Match is exact and case-sensitive; the input is trimmed by the caller, and any name without
     * a label returns " ".
     */
    public String mappingVesselAudit(String input) {
        if (input.equals("CLOSSING_DATE")) {
            return "Closing cargo time";
        } else if (input.equals("DOC_CLOSSING_DATE")) {
            return "Closing document";
        } else if (input.equals("STAT")) {
            return "Status";
        } else if (input.equals("ACT_END_WORK_DATE")) {
            return "Actual end work time";
        } else if (input.equals("ACT_START_WORK_DATE")) {
            return "Actual start work time";
        } else if (input.equals("EST_BERTHING_DATE")) {
            return "Estimate berthing time";
        } else if (input.equals("ETA_DATE")) {
            return "Estimate arrival time";
        } else if (input.equals("BERTHING_DATE")) {
            return "Actual berthing time";
        } else if (input.equals("DEPARTURE_DATE")) {
            return "Actual departure time";
        } else if (input.equals("ARRIVAL_DATE")) {
            return "Actual arrival time";
        } else if (input.equals("ETD_DATE")) {
            return "Estimate departure time";
        } else if (input.equals("CLOSSING_MTY")) {
            return "Closing time (MTY)";
        } else if (input.equals("CLOSSING_RFR")) {
            return "Closing time (Reefer)";
        } else if (input.equals("BTOA_SIDE")) {
            return "Ship Side";
        } else if (input.equals("VOY_OUT")) {
            return "Voyage out";
        } else if (input.equals("VOY_IN")) {
            return "Voyage in";
        } else if (input.equals("VESSEL_ROUTING")) {
            return "Vessel Route";
        } else if (input.equals("AGENT")) {
            return "Agent";
        } else if (input.equals("OI")) {
            return "Int / Dom";
        }
        return " ";
    }

    // Variables declaration - do not modify                     
    private javax.swing.JLabel err_msg;
    private javax.swing.JButton jButton1;
    private javax.swing.JScrollPane jScrollPane1;
    public javax.swing.JTextField search_field;
    private javax.swing.JTable table;
    // End of variables declaration                   

}
