package plugin;

import controller.Main;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * Converts the first sheet of an .xls BAPLIE workbook into one HashMap per container row. Only
 * rows between a "<BOF>" marker row and an "<EOF>" cell are read.
 */
public class  ExcelParser {
    public ExcelParser(){
    }


    /**
     * Returns the rows collected so far and never throws. A missing file, an unreadable workbook
     * or a sheet without "<BOF>" gives an empty list. A failure partway through returns the rows
     * parsed before it.
     */
    public ArrayList<HashMap> convertBaplieExcelToArrayListHashMap(
            String filename) {
            ArrayList<HashMap> arr_map = new ArrayList();
            HashMap<String,String> map;
        try {
            String colname = "";
            boolean start = false;
            boolean eof  = false;
            FileInputStream fis;
            HSSFWorkbook workbook;
            
                 fis = new FileInputStream(filename);

                workbook = new HSSFWorkbook(fis);

                HSSFSheet sheet = workbook.getSheetAt(0);

                Iterator<Row> rows = sheet.rowIterator();

                int i = 0;
                // Scans row by row for the "<BOF>" marker. Cells before the marker row are read
                // only to look for it.
                while (rows.hasNext() && eof==false){

                    HSSFRow row = (HSSFRow) rows.next();
                    Iterator<Cell> cells = row.cellIterator();
                    while (cells.hasNext() && eof==false) {
                        HSSFCell cell = (HSSFCell) cells.next();
                        colname = "";

                        // Type 1 is a string cell and type 0 is a numeric cell. Any other type,
                        // such as blank, formula or boolean, leaves colname as "".
                        if(cell.getCellType() == Cell.CELL_TYPE_STRING)
                        {
                            colname = Main.trim(cell.getStringCellValue());

                        }
                        else  if(cell.getCellType() == Cell.CELL_TYPE_NUMERIC)
                        {
                           colname = Main.trim(cell.getNumericCellValue());

                        }

                        // skip the rest of the <BOF> marker row; data starts on the next row
                        if(colname.trim().contains("<BOF>")){
                            while (cells.hasNext()) {
                                cell = (HSSFCell) cells.next();
                            }
                            start = true;
                        }

                    }
                    
                    // Once the marker is seen, this loop takes every remaining row. The outer loop
                    // therefore ends after it.
                    if(start==true)
                    {
                        HSSFCell cell ;
                        HSSFRow row2;
                        while (rows.hasNext() && eof==false) {
                            i = i + 1;
                            row2 = (HSSFRow) rows.next();
                            Iterator<Cell> cells2 = row2.cellIterator();
                            // The iterator skips cells a row does not have, so each cell's field
                            // comes from its sheet column, not from a count of cells.
                            
                            map = new HashMap();
                            while (cells2.hasNext() && eof==false) {


                                    colname = "";

                                    cell = (HSSFCell) cells2.next();


                                    if(cell == null)
                                    {
                                        continue;
                                    }
                                    if(cell.getCellType() == Cell.CELL_TYPE_STRING)
                                    {
                                        colname = Main.trim(cell.getStringCellValue());

                                    }
                                    else  if(cell.getCellType() == Cell.CELL_TYPE_NUMERIC)
                                    {
                                       colname = Main.trim(cell.getNumericCellValue());

                                    }

                                    // "<EOF>" anywhere in a row stops all reading. Cells before it
                                    // in that row are still parsed into the map.
                                    if(colname.contains("<EOF>"))
                                    {
                                        eof  = true;
                                    }else{

                                        // Cells of other types reach here as "". The per-column
                                        // defaults are then stored instead of being skipped.
                                        processBaplieExcel(colname,map, cell.getColumnIndex());
                                    }

                                }
                            // The row that holds "<EOF>" is never added, even when it held data
                            // cells before the marker.
                            if(eof==false)
                            arr_map.add(map);

                        }
                        }
                    
                }

        } catch (FileNotFoundException e) {
            Logger.getLogger(ExcelParser.class.getName()).log(Level.SEVERE, null, e);
            
        } catch (Exception ex) {
            Logger.getLogger(ExcelParser.class.getName()).log(Level.SEVERE, null, ex);
            
        } finally{
            // Returning from finally discards any exception, so callers see only the list.
            return arr_map;
        }
        
        }

    /**
     * Maps cell index j to map keys. 0 is STOWAGE, 1 CONTAINER_NO, 2 ISO_CODE, 3 FEL/CTR_STATUS, 4
     * GROSS, 6-9 ports, 10 CTR_OPR, 11 IMO, 12-13 reefer, 14-18 OOG and 19 BL_NO. Index 5 and
     * indexes above 19 are ignored. A row with fewer cells has no keys for the missing indexes.
     */
    private void processBaplieExcel(String colname, HashMap map, int j) {
        if(j == 1) {
            map.put("CONTAINER_NO", colname.replaceAll(" ", ""));
        } else if(j == 2) {
            map.put("ISO_CODE", colname.replaceAll(" ", ""));
        } // f,e,l only
        else if(j == 3) {
            String ctr_status = "";
            colname = Main.trim(colname);

            // Matching ignores case. "F", "Full" and "FCL" all count as full, and "E", "Empty" and
            // "MTY" all count as empty.
            if (colname.equalsIgnoreCase("F") || colname.equalsIgnoreCase("Full") || colname.equalsIgnoreCase("FCL")) {
                ctr_status = "FCL";
            } else if (colname.equalsIgnoreCase("E") || colname.equalsIgnoreCase("Empty") || colname.equalsIgnoreCase("MTY")) {
                ctr_status = "MTY";
            } else if (colname.equalsIgnoreCase("LCL")) {
                ctr_status = "LCL";
                colname = "L";
            }else {
                ctr_status = "UNKNOWN STATUS (F,E,LCL ONLY)";

            }
            // FEL keeps the trimmed cell text as written, for example "Full" stays "Full". Only
            // LCL is rewritten, to "L".
            map.put("FEL", colname);
            map.put("CTR_STATUS", ctr_status);
        }
        else if(j == 4) {
            double grossx = Main.toDouble(colname);
            String gross_class = "L";
            // Weight bands are: up to 10999 is L, up to 15999 is M, up to 20999 is H, and above
            // that is X. For example, 12000 gives M and 21000 gives X. Zero and negative values
            // give L.
            if (grossx == 0.000) {
                gross_class = "L";
            } else if (grossx <= 10999.000) {
                gross_class = "L";
            } else if (grossx > 10999.000 && grossx <= 15999.000) {
                gross_class = "M";
            } else if (grossx > 15999.000 && grossx <= 20999.000) {
                gross_class = "H";
            } else {
                gross_class = "X";
            }
            // GROSS is stored as a Double while the other values are Strings.
            map.put("GROSS", grossx);

            map.put("GROSS_CLASS", gross_class);
        } else if(j == 6)
        {
            map.put("LOAD_PORT", " ");
            if (colname != null && !colname.trim().equalsIgnoreCase("")) {
                String loadPort = "";
                // Port codes longer than 4 characters are cut to their first 5, so "ABCDEFG"
                // becomes "ABCDE". A blank cell leaves " ".
                if (colname.length() > 4) {
                    loadPort = colname.substring(0, 5);
                } else {
                    loadPort = colname;
                }
                    map.put("LOAD_PORT", loadPort);

            }
        } else if(j ==  7)
        {
            map.put("DISCH_PORT", " ");
            if (colname != null && !colname.trim().equalsIgnoreCase("")) {

                String dischPort = "";
                if (colname.length() > 4) {
                    dischPort = colname.substring(0, 5);
                } else {
                    dischPort = colname;
                }
                map.put("DISCH_PORT", dischPort);
            }
        }else if(j == 8)
        {
            map.put("ORG_PORT", " ");
            if (colname != null && !colname.trim().equalsIgnoreCase("")) {
                String orgPort = "";
                if (colname.length() > 4) {
                    orgPort = colname.substring(0, 5);
                } else {
                    orgPort = colname;
                }
                map.put("ORG_PORT", orgPort);
            }

        }else if (j == 9)
        {
            map.put("FDISCH_PORT", " ");
            if (colname != null && !colname.trim().equalsIgnoreCase("")) {
                String fdischPort = "";
                if (colname.length() > 4) {
                    fdischPort = colname.substring(0, 5);
                } else {
                    fdischPort = colname;
                }
                map.put("FDISCH_PORT", fdischPort);
            }
        } else if(j ==  0)
        {
            // pad the stowage position to 7 characters
            String stowage = "00" + colname;
            // Seven characters are kept as they are. Six characters get one leading "0". Anything
            // shorter gets "00". For example, "10282" becomes "0010282" and "1234" becomes
            // "001234". Longer input still gets one "0".
            if(colname != null && colname.length() == 7)
                        stowage = colname;
                    else if(colname != null && colname.length() > 5)
                        stowage = "0" + colname;
                
            map.put("STOWAGE", stowage);
        }else if (j==10)
        {
            map.put("CTR_OPR", " ");
            // The " " default is always overwritten, so an empty cell stores "". Longer values are
            // cut to 3 characters.
            String ctr_opr = colname;
                    if(colname!=null && ctr_opr.length()>3)
                    {
                        ctr_opr = ctr_opr.substring(0,3);
                    }
                    map.put("CTR_OPR", ctr_opr);
        } else if (j ==  11)
        {
            map.put("IMO_CODE", " ");
            map.put("DANGEROUS_YN", "N");
            map.put("DANGEROUS_LABLE_YN", " ");
            // Any non-blank IMO cell marks the container dangerous and labelled.
            if (colname != null && !colname.trim().equalsIgnoreCase("")) {
                map.put("IMO_CODE", colname);
                map.put("DANGEROUS_YN", "Y");
                map.put("DANGEROUS_LABLE_YN", "Y");
            }
        }
        else if (j ==  12)
        {
            // Temperature defaults to "", unlike the " " used by the other fields.
            map.put("TEMPERATURE", "");
            map.put("IS_REEFER", " ");
            if(colname != null && !colname.trim().equalsIgnoreCase(""))
            {
                map.put("TEMPERATURE", colname);
                map.put("IS_REEFER", "Y");
            }
        }
        else if (j ==  13)
        {
            map.put("TEMP_CODE", " ");
            if (colname != null && !colname.trim().equalsIgnoreCase("")) {
                map.put("TEMP_CODE", colname);

            }
        }
        else if (j ==  14)
        {
            map.put("OOG_TOP", "0");
            // IS_OOG is reset only here. Indexes 15-18 run after 14 and only ever set "Y", so any
            // non-blank dimension marks the row OOG. If the row ends before index 14, IS_OOG can
            // be set without this reset, or be missing.
            map.put("IS_OOG", " ");
            if (colname != null && !colname.trim().equalsIgnoreCase("")) {
                map.put("IS_OOG", "Y");
                map.put("OOG_TOP", colname);
            }
        }else if (j ==  15)
        {
            map.put("OOG_LEFT", "0");
            if (colname != null && !colname.trim().equalsIgnoreCase("")) {
                map.put("IS_OOG", "Y");
                map.put("OOG_LEFT", colname);
            }

        }else if (j ==  16)
        {
            map.put("OOG_RIGHT", "0");
            if (colname != null && !colname.trim().equalsIgnoreCase("")) {
                map.put("IS_OOG", "Y");
                map.put("OOG_RIGHT", colname);
            }

        }else if (j ==  17)
        {
            map.put("OOG_FRONT", "0");
            if (colname != null && !colname.trim().equalsIgnoreCase("")) {
                map.put("IS_OOG", "Y");
                map.put("OOG_FRONT", colname);
            }

        }else if (j ==  18)
        {
            map.put("OOG_BACK", "0");

            if (colname != null && !colname.trim().equalsIgnoreCase("")) {
                map.put("IS_OOG", "Y");
                map.put("OOG_BACK", colname);
            }

        }else if (j ==  19)
         {
             map.put("BL_NO", " ");
            if (colname != null && !colname.trim().equalsIgnoreCase("")) {
                String bl_no = colname;
                // BL_NO is limited to 20 characters.
                if(bl_no.length()>20)bl_no=bl_no.substring(0,20);
                map.put("BL_NO", bl_no);
            }
            
        }
    }

}
