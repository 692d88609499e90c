/*
 * Builds small .xls workbooks with Apache POI in a temporary folder and passes their paths to
 * ExcelParser.convertBaplieExcelToArrayListHashMap, then checks the list of row maps it returns.
 * xls writes one sheet row per argument array: a Double becomes a numeric cell, a null leaves the
 * cell out, and anything else is written as text. The tests show that only the rows between the
 * <BOF> row and the row containing <EOF> are read, and how each cell is turned into a keyed,
 * normalised value.
 */
package plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelParserTest {

    @TempDir
    Path tmp;

    /** Writes an .xls whose first sheet has one row per array; a Double becomes a numeric cell. */
    private String xls(Object[]... rows) throws Exception {
        // The row count in the name keeps workbooks of different sizes apart within the same
        // temporary folder.
        String name = tmp.resolve("baplie" + rows.length + ".xls").toString();
        try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(name)) {
            HSSFSheet sheet = wb.createSheet("BAPLIE");
            for (int r = 0; r < rows.length; r++) {
                HSSFRow row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    // Only Double and String values are handled; any other type fails the String
                    // cast.
                    if (rows[r][c] instanceof Double) row.createCell(c).setCellValue((Double) rows[r][c]);
                    else if (rows[r][c] != null) row.createCell(c).setCellValue((String) rows[r][c]);
                }
            }
            wb.write(out);
        }
        return name;
    }

    @Test
    void readsTheRowsBetweenBofAndEof() throws Exception {
        // There is a title row before <BOF>, the <BOF> header, two data rows, a row whose second
        // cell holds LAST<EOF>, and one row after it. Only the two data rows come back.
        String file = xls(new Object[] {"BAPLIE VOYAGE 01"}, new Object[] {"<BOF>", "header"},
                new Object[] {"10282", "ABCU 123456 7", "22G1", "Full", 12000.0, "", "IDJKTXX", "SGSIN", "CNSHA", "NLRTM",
                        "MAERSK", "3", "-18", "CEL", "10", "", "", "", "", "BL123456789012345678901"},
                new Object[] {"0123456", "XYZU7654321", "45R1", "e", 21000.0, null, null, "SGSIN", null, null, null, null, "-5"},
                new Object[] {"0010101", "LAST<EOF>"}, new Object[] {"0010102", "AFTER"});
        ArrayList<HashMap> rows = new ExcelParser().convertBaplieExcelToArrayListHashMap(file);
        assertEquals(2, rows.size());
        // The conversions seen here: stowage 10282 is padded to 7 digits, spaces are removed from
        // the container number, the BL number is cut to 20 characters, the operator to MAE, and
        // IDJKTXX to IDJKT. IS_REEFER and IS_OOG come out as Y for this row, which has a
        // temperature and a value in an out-of-gauge column.
        assertEquals("{BL_NO=BL123456789012345678, CONTAINER_NO=ABCU1234567, CTR_OPR=MAE, CTR_STATUS=FCL, DANGEROUS_LABLE_YN=Y, "
                + "DANGEROUS_YN=Y, DISCH_PORT=SGSIN, FDISCH_PORT=NLRTM, FEL=Full, GROSS=12000.0, GROSS_CLASS=M, IMO_CODE=3, "
                + "ISO_CODE=22G1, IS_OOG=Y, IS_REEFER=Y, LOAD_PORT=IDJKT, OOG_BACK=0, OOG_FRONT=0, OOG_LEFT=0, OOG_RIGHT=0, "
                + "OOG_TOP=10, ORG_PORT=CNSHA, STOWAGE=0010282, TEMPERATURE=-18, TEMP_CODE=CEL}", new TreeMap<>(rows.get(0)).toString());
        // cells a row lacks are left out; the later ones keep their columns
        assertEquals("{CONTAINER_NO=XYZU7654321, CTR_STATUS=MTY, DISCH_PORT=SGSIN, FEL=e, GROSS=21000.0, GROSS_CLASS=X, ISO_CODE=45R1, "
                + "IS_REEFER=Y, STOWAGE=0123456, TEMPERATURE=-5}",
                new TreeMap<>(rows.get(1)).toString());
        // GROSS stays a Double because its cell is numeric.
        assertEquals(Double.class, rows.get(0).get("GROSS").getClass());
    }

    @Test
    void noMarkerOrNoFileGivesAnEmptyList() throws Exception {
        ExcelParser parser = new ExcelParser();
        // Without a <BOF> row nothing is read, even though an <EOF> row exists.
        assertTrue(parser.convertBaplieExcelToArrayListHashMap(xls(new Object[] {"10282", "ABCU1234567"}, new Object[] {"<EOF>"})).isEmpty());
        // A path with no file behind it gives an empty list rather than an exception.
        assertTrue(parser.convertBaplieExcelToArrayListHashMap(tmp.resolve("none.xls").toString()).isEmpty());
    }
}
