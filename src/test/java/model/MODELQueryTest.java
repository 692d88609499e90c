/*
 * Checks MODEL's readers, DML helpers, Excel export and blob storage against a Database opened for
 * each test, with every change undone by the rollback in close. containers seeds numbered rows
 * whose second row holds NULLs. The query test reads them back through each helper to see how NULL
 * becomes " ", "0", "" or a missing key, and how the executeSQL variants report changed rows. It
 * also shows that a failing statement yields empty or false results while the connection keeps
 * working. The other tests cover a CLOB column on a MODEL given its own connection, five rows
 * split into two-row workbooks, and bytes written as an image and read back as a stream.
 */
package model;

import static org.junit.jupiter.api.Assertions.*;

import DB.Database;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import testutil.StandIn;

/** J15, J17, J18: MODEL's query and DML helpers, Excel export and images, on rows the test adds. */
class MODELQueryTest {

    /**
     * A new Database for each test; because close rolls back, rows one test inserts never reach
     * another.
     */
    Database db;
    MODEL model;

    @BeforeEach
    void connect() {
        db = StandIn.connect();
        model = new MODEL(db);
    }

    @AfterEach
    void close() {
        // Rolling back before closing discards every insert and update the test made, including
        // those made through model, which was built on this same db.
        db.rollbackDB();
        db.close();
    }

    /**
     * Inserts n rows numbered from 1: even i gets size 40 and odd i size 20, row 2 has NULL
     * iso_code and mgw, and every other row has mgw i * 1000. The number is appended as one digit
     * to the container number and to the day, so this only works for n up to 9.
     */
    void containers(int n) {
        for (int i = 1; i <= n; i++) {
            // executeSQLOneRow makes each insert count only if it changed exactly one row.
            assertTrue(model.executeSQLOneRow("insert into master_container (container_no, ctr_size, iso_code, mgw,"
                    + " created_date) values ('MDLU150000" + i + "', " + (i % 2 == 0 ? 40 : 20) + ", "
                    + (i == 2 ? "null" : "'22G1'") + ", " + (i == 2 ? "null" : i * 1000) + ", '2024-01-0" + i + " 10:00:00')"));
        }
    }

    /**
     * Shared tail for queries: it keeps only the rows containers made and sorts them, so index 0
     * is row 1 and index 1 is the row with NULLs.
     */
    static final String CTRS = " from master_container where container_no like 'MDLU15%' order by container_no";

    @Test
    void queriesAndChangesRows() {
        // Row 1 is size 20 with '22G1' and mgw 1000; row 2 is size 40 with both of those columns
        // NULL.
        containers(2);
        // row maps: a NULL text gives " ", a NULL int "0", a NULL date no entry
        ArrayList<HashMap> rows = model.getArrayHashMapDataSQL("select container_no, iso_code, mgw, created_date" + CTRS);
        assertEquals(2, rows.size());
        assertEquals("22G1", rows.get(0).get("ISO_CODE"));
        assertEquals("1000", rows.get(0).get("MGW"));
        assertEquals(" ", rows.get(1).get("ISO_CODE"));
        assertEquals("0", rows.get(1).get("MGW"));
        // The Thread variant must return maps equal key for key and value for value to those from
        // the plain reader.
        assertEquals(rows, model.getArrayHashMapDataSQLThread("select container_no, iso_code, mgw, created_date" + CTRS));
        // Clears row 2's date so the NoShowSQL reader's handling of a NULL date can be checked.
        model.executeSQL("update master_container set created_date = null where container_no = 'MDLU1500002'");
        // Keys are upper-case column names in every map reader here, so the NULL date shows up as
        // an absent key and not as a blank value.
        assertFalse(model.getArrayHashMapDataSQLNoShowSQL("select created_date" + CTRS).get(1).containsKey("CREATED_DATE"));
        // Trim: a NULL text gives "", values are trimmed; Nullable: NULL stays null
        model.executeSQL("update master_container set ctr_type = ' GP ' where container_no = 'MDLU1500001'");
        rows = model.getArrayHashMapDataSQLThreadTrim("select ctr_type, iso_code" + CTRS);
        assertEquals("GP", rows.get(0).get("CTR_TYPE"));
        assertEquals("", rows.get(1).get("ISO_CODE"));
        // Adding "and mgw is null" leaves only row 2, so both columns are NULL; containsKey proves
        // the Nullable map keeps the key with a null value instead of dropping it.
        HashMap row = model.getHashMapDataArrHashSQLNullable("select iso_code, mgw" + CTRS.replace("order by", "and mgw is null order by"));
        assertTrue(row.containsKey("ISO_CODE") && row.get("ISO_CODE") == null && row.get("MGW") == null, row.toString());

        // the first row as a map, single values, lists
        assertEquals("MDLU1500001", model.getHashMapDataArrHashSQL("select container_no" + CTRS).get("CONTAINER_NO"));
        // A query with no rows gives an empty map, not null.
        assertTrue(model.getHashMapDataArrHashSQL("select container_no from master_container where 1 = 0").isEmpty());
        assertEquals("MDLU1500002", model.getStringData("select max(container_no) from master_container where container_no like 'MDLU15%'"));
        // 20 + 40 = 60.
        assertEquals(60, model.getIntData("select sum(ctr_size) from master_container where container_no like 'MDLU15%'"));
        // (20 + 40) / 2 = 30.0, returned as a double.
        assertEquals(30.0, model.getDoubleData("select avg(ctr_size) from master_container where container_no like 'MDLU15%'"));
        assertEquals(Arrays.asList("MDLU1500001", "MDLU1500002"), model.getArrayDataStringSQL("select container_no" + CTRS));
        assertEquals(Arrays.asList(20, 40), model.getArrayDataIntegerSQL("select ctr_size" + CTRS));
        // The Vector holds one HashMap per row, with the same " " for NULL text as
        // getArrayHashMapDataSQL.
        Vector v = model.getVectorData("select container_no, iso_code" + CTRS);
        assertEquals(" ", ((HashMap) v.get(1)).get("ISO_CODE"));
        // checkingSQL is true exactly when the query returns a row.
        assertTrue(model.checkingSQL("select 1 from master_container where container_no = 'MDLU1500002'"));
        assertFalse(model.checkingSQL("select 1 from master_container where container_no = 'MDLU1599999'"));

        // executeSQL: true when rows changed; OneRow: only when exactly one; ThreadX: whenever it ran
        assertFalse(model.executeSQL("update master_container set mgw = 1 where container_no = 'MDLU1599999'"));
        // The same zero-row update gives true here, because ThreadX only reports that the
        // statement ran.
        assertTrue(model.executeSQLThreadX("update master_container set mgw = 1 where container_no = 'MDLU1599999'"));
        // Both rows match, so OneRow returns false, yet the update still applies: the sum below is
        // 5 + 5 = 10.
        assertFalse(model.executeSQLOneRow("update master_container set mgw = 5 where container_no like 'MDLU15%'"));
        assertEquals(10, model.getIntData("select sum(mgw) from master_container where container_no like 'MDLU15%'"), "both rows changed");

        // a failing statement: empty results and false, and the connection goes on
        String bad = "select nothing from no_such_table";
        // Each reader falls back to its empty or zero default when the statement fails.
        assertTrue(model.getArrayHashMapDataSQL(bad).isEmpty());
        assertTrue(model.getHashMapDataArrHashSQL(bad).isEmpty());
        assertEquals("", model.getStringData(bad));
        assertEquals(0, model.getIntData(bad));
        assertEquals(0.0, model.getDoubleData(bad));
        assertTrue(model.getArrayDataStringSQL(bad).isEmpty());
        assertFalse(model.checkingSQL(bad));
        assertFalse(model.executeSQL("update no_such_table set x = 1"));
        assertFalse(model.executeSQLThreadX("update no_such_table set x = 1"));
        // Runs after the failures to show the connection still serves queries; a count of 2 shows
        // that no failed call added rows.
        assertEquals(2, model.getIntDataThread("select count(*) from master_container where container_no like 'MDLU15%'"));
    }

    @Test
    void aNullClobReadsAsBlankText() throws Exception {
        // the stand-in has no CLOB type; HSQLDB, a type Database connects to, has
        MODEL m = new MODEL();
        // An in-memory HSQLDB database, used because it offers a CLOB column type.
        m.conn = DriverManager.getConnection("jdbc:hsqldb:mem:clob", "SA", "");
        m.executeSQL("create table notes (id int, note clob)");
        m.executeSQL("insert into notes values (1, null)");
        // getArrayDataSQL and getVectorData both turn a NULL CLOB into " ", the same as NULL text.
        assertEquals(" ", ((HashMap) m.getArrayDataSQL("select note from notes").get(0)).get("NOTE"));
        assertEquals(" ", ((HashMap) m.getVectorData("select note from notes").get(0)).get("NOTE"));
        // There is no Database here, so the direct connection is closed by hand.
        m.conn.close();
    }

    @Test
    void exportsAQueryToExcelFiles(@TempDir Path dir) throws Exception {
        // Five rows at two per file give three files.
        containers(5);
        // mgw / 1000 yields a decimal column TON (1000 / 1000 = 1 for row 1), and the cast yields
        // a date column, so the cell types written for each kind of column can be checked.
        String sql = "select container_no, ctr_size, iso_code, mgw / 1000 ton, cast(created_date as date) created" + CTRS;
        // generateExcel appends the file name straight to this path, so it must end with a
        // separator.
        String path = dir + File.separator;
        // at most 2 rows a file, each under a header row; spaces and slashes in the name become _
        assertTrue(model.generateExcel(sql, "ctr list/jan", "CTR", 2, path));
        // The temp folder starts empty, so it lists only the exported files; sorting puts them in
        // row-range order.
        String[] files = dir.toFile().list();
        Arrays.sort(files);
        // The third file is named 5_6 though only row 5 is left, so the range in the name comes
        // from the chunk size, not from the rows actually written.
        assertEquals(Arrays.asList("ctr_list_jan_row_1_2.xls", "ctr_list_jan_row_3_4.xls", "ctr_list_jan_row_5_6.xls"), Arrays.asList(files));
        // The first file holds rows 1 and 2.
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(path + files[0]))) {
            HSSFSheet sheet = wb.getSheet("CTR");
            // getLastRowNum is zero-based: the header at 0 plus two data rows ends at 2.
            assertEquals(2, sheet.getLastRowNum());
            assertEquals("CONTAINER_NO CTR_SIZE ISO_CODE TON CREATED", sheet.getRow(0).getCell(0).getStringCellValue() + " "
                    + sheet.getRow(0).getCell(1) + " " + sheet.getRow(0).getCell(2) + " " + sheet.getRow(0).getCell(3) + " " + sheet.getRow(0).getCell(4));
            assertEquals("MDLU1500002", sheet.getRow(2).getCell(0).getStringCellValue());
            // The integer ctr_size is written as a text cell, unlike the decimal TON below.
            assertEquals("40", sheet.getRow(2).getCell(1).getStringCellValue());
            assertEquals("", sheet.getRow(2).getCell(2).getStringCellValue(), "NULL gives an empty cell");
            // Row 1's mgw of 1000 divided by 1000 is stored as the number 1.0.
            assertEquals(1.0, sheet.getRow(1).getCell(3).getNumericCellValue(), "a decimal is a number");
            // Row 2's date is read back as a date value whose style carries a date-time format.
            assertEquals(java.sql.Date.valueOf("2024-01-02"), sheet.getRow(2).getCell(4).getDateCellValue());
            assertEquals("m/d/yy h:mm", sheet.getRow(2).getCell(4).getCellStyle().getDataFormatString());
        }
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(path + files[2]))) {
            // Last index 1: the header plus the fifth row alone.
            assertEquals(1, wb.getSheet("CTR").getLastRowNum());
            assertEquals("MDLU1500005", wb.getSheet("CTR").getRow(1).getCell(0).getStringCellValue());
        }

        // no rows: true and no file; a failing statement or a missing folder: false
        assertTrue(model.generateExcel("select container_no from master_container where 1 = 0", "none", "CTR", 2, path));
        assertFalse(model.generateExcel("select nothing from no_such_table", "bad", "CTR", 2, path));
        // Writing into a folder that does not exist fails, so the call returns false.
        assertFalse(model.generateExcel(sql, "ctr", "CTR", 2, path + "missing" + File.separator));
        // Still the three files from the first export, so neither the empty query nor the failing
        // calls left a file behind.
        assertEquals(3, dir.toFile().list().length);
    }

    @Test
    void storesAndReadsImagesAndBytes(@TempDir Path dir) throws Exception {
        // Arbitrary bytes, including 0 and 0xff, which must survive storage byte for byte.
        byte[] img = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        File f = dir.resolve("ctr.png").toFile();
        Files.write(f.toPath(), img);
        try (FileInputStream in = new FileInputStream(f)) {
            // The file and an open stream on it are passed together, with item key, item number,
            // user and sequence.
            assertTrue(model.insertImage(1551, f, in, "MDLU1500001", "OPR", 3));
        }
        // The timestamp conditions check that insertImage fills crt_ts and upd_ts itself; crt_by
        // and upd_by both take the user argument.
        HashMap row = model.getHashMapDataArrHashSQL("select item_no, crt_by, upd_by, img_seq from item_image"
                + " where item_key = 1551 and crt_ts is not null and upd_ts is not null");
        assertEquals(Arrays.asList("MDLU1500001", "OPR", "OPR", "3"),
                Arrays.asList(row.get("ITEM_NO"), row.get("CRT_BY"), row.get("UPD_BY"), row.get("IMG_SEQ")));
        // Returns the first row's blob as a stream; reading it to the end must give back the exact
        // bytes written.
        InputStream is = model.getInputStreamData("select item_img from item_image where item_key = 1551");
        assertArrayEquals(img, is.readAllBytes());

        byte[] data = "scan".getBytes();
        // insertBytes binds the key and then the bytes to the two placeholders, in that order.
        assertTrue(model.insertBytes("insert into item_image (item_key, item_img) values (?, ?)", 1552, data));
        // The Thread variant wraps the stream in a map under BLOB_DATA instead of returning it
        // directly.
        HashMap blob = model.getInputStreamDataThread("select item_img from item_image where item_key = 1552");
        assertArrayEquals(data, ((InputStream) blob.get("BLOB_DATA")).readAllBytes());

        // no row: null and an empty map; a stream that cannot be read or a failing statement: false
        assertNull(model.getInputStreamData("select item_img from item_image where item_key = 1559"));
        assertTrue(model.getInputStreamDataThread("select item_img from item_image where item_key = 1559").isEmpty());
        // A stream closed before use cannot be read, which makes insertImage return false.
        FileInputStream closed = new FileInputStream(f);
        closed.close();
        assertFalse(model.insertImage(1553, f, closed, "MDLU1500003", "OPR", 1));
        assertFalse(model.insertBytes("insert into no_such_table (a, b) values (?, ?)", 1554, data));
        // Only keys 1551 and 1552 exist, so the failed calls stored nothing.
        assertEquals(2, model.getIntData("select count(*) from item_image where item_key between 1550 and 1559"));
    }
}
