/*
 * Reads the first sheet of an .xls workbook and turns each data row between a <BOF> marker cell
 * and an <EOF> marker cell into a map of named fields. convertBaplieExcelToArrayListHashMap scans
 * rows until a cell holds <BOF>, then reads every later row itself. It turns each cell into string
 * or number text and hands that text, with the cell's column index, to processBaplieExcel, which
 * writes that column's keys into the row's map. Rows before the marker are ignored, and the row
 * holding <EOF> is dropped. On any exception the error is logged and the maps collected so far are
 * returned.
 */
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

public class  ExcelParser {
    public ExcelParser(){
    }


    /**
     * The result is empty when the file is missing or unreadable, or when no cell contains <BOF>.
     * Because the return sits in the finally block, the method never throws: whatever was added
     * before a failure is returned.
     */
    public ArrayList<HashMap> convertBaplieExcelToArrayListHashMap(
            String filename) {
            ArrayList<HashMap> arr_map = new ArrayList();
            HashMap<String,String> map;
        try {
            String cellText = "";
            // start turns true once the marker row is found. eof turns true at the first <EOF>
            // cell, and every loop below checks it.
            boolean start = false;
            boolean eof  = false;
            FileInputStream fis;
            HSSFWorkbook workbook;
            
                 fis = new FileInputStream(filename);

                workbook = new HSSFWorkbook(fis);

                HSSFSheet sheet = workbook.getSheetAt(0);

                Iterator<Row> rows = sheet.rowIterator();

                int i = 0;
                // This loop only reaches rows up to and including the marker row. Once start is
                // true, the block below drains the row iterator, so this loop ends after one more
                // check.
                while (rows.hasNext() && eof==false){

                    HSSFRow row = (HSSFRow) rows.next();
                    Iterator<Cell> cells = row.cellIterator();
                    while (cells.hasNext() && eof==false) {
                        HSSFCell cell = (HSSFCell) cells.next();
                        cellText = "";

                        // Type 1 is a string cell and type 0 is a numeric cell. Any other type,
                        // such as blank, formula or boolean, leaves cellText as "".
                        if(cell.getCellType() == Cell.CELL_TYPE_STRING)
                        {
                            cellText = Main.trim(cell.getStringCellValue());

                        }
                        else  if(cell.getCellType() == Cell.CELL_TYPE_NUMERIC)
                        {
                           cellText = Main.trim(cell.getNumericCellValue());

                        }

                        // skip the rest of the <BOF> marker row; data starts on the next row
                        if(cellText.trim().contains("<BOF>")){
                            // Draining the iterator also ends the enclosing cell loop, so control
                            // goes straight to the start check for this row.
                            while (cells.hasNext()) {
                                cell = (HSSFCell) cells.next();
                            }
                            start = true;
                        }

                    }
                    
                    // From here on this block reads every remaining row, each as one data record.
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
                            // A fresh map is made for each row, so a stored row with no cells
                            // still adds an empty map to the list.
                            while (cells2.hasNext() && eof==false) {


                                    cellText = "";

                                    cell = (HSSFCell) cells2.next();


                                    if(cell == null)
                                    {
                                        continue;
                                    }
                                    if(cell.getCellType() == Cell.CELL_TYPE_STRING)
                                    {
                                        cellText = Main.trim(cell.getStringCellValue());

                                    }
                                    else  if(cell.getCellType() == Cell.CELL_TYPE_NUMERIC)
                                    {
                                       cellText = Main.trim(cell.getNumericCellValue());

                                    }

                                    // A cell containing <EOF> in any column stops all reading.
                                    // Cells of that row before it were already written into its
                                    // map, but that map is not added.
                                    if(cellText.contains("<EOF>"))
                                    {
                                        eof  = true;
                                    }else{

                                        // Empty text is passed on too, so a blank cell in a mapped
                                        // column still writes that column's default values.
                                        processBaplieExcel(cellText,map, cell.getColumnIndex());
                                    }

                                }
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
            return arr_map;
        }
        
        }

    /**
     * Maps the column to map keys. 0 is STOWAGE, 1 CONTAINER_NO, 2 ISO_CODE, 3 FEL/CTR_STATUS, 4
     * GROSS, 6-9 ports, 10 CTR_OPR, 11 IMO, 12-13 reefer, 14-18 OOG and 19 BL_NO. Index 5 and
     * indexes above 19 are ignored. A row with fewer cells has no keys for the missing indexes.
     */
    private void processBaplieExcel(String cellText, HashMap map, int column) {
        if(column == 1) {
            // Spaces are removed from the container number and the ISO code, so "ABCU 123456 7" is
            // stored as "ABCU1234567".
            map.put("CONTAINER_NO", cellText.replaceAll(" ", ""));
        } else if(column == 2) {
            map.put("ISO_CODE", cellText.replaceAll(" ", ""));
        } // f,e,l only
        else if(column == 3) {
            String ctr_status = "";
            cellText = Main.trim(cellText);

            // CTR_STATUS is normalised case-insensitively: "full" gives FCL and "mty" gives MTY.
            // Any other text, including empty text, gives the UNKNOWN status string. FEL keeps the
            // trimmed text as given, except that LCL is stored as "L".
            if (cellText.equalsIgnoreCase("F") || cellText.equalsIgnoreCase("Full") || cellText.equalsIgnoreCase("FCL")) {
                ctr_status = "FCL";
            } else if (cellText.equalsIgnoreCase("E") || cellText.equalsIgnoreCase("Empty") || cellText.equalsIgnoreCase("MTY")) {
                ctr_status = "MTY";
            } else if (cellText.equalsIgnoreCase("LCL")) {
                ctr_status = "LCL";
                cellText = "L";
            }else {
                ctr_status = "UNKNOWN STATUS (F,E,LCL ONLY)";

            }
            map.put("FEL", cellText);
            map.put("CTR_STATUS", ctr_status);
        }
        else if(column == 4) {
            // Weight classes are 0 to 10999 as L, above that up to 15999 as M, up to 20999 as H,
            // and anything higher as X. For example, 12500 gives M and 21000 gives X. Negative
            // values also land in L. GROSS is stored as a Double, not as text.
            double gross = Main.toDouble(cellText);
            String gross_class = "L";
            if (gross == 0.000) {
                gross_class = "L";
            } else if (gross <= 10999.000) {
                gross_class = "L";
            } else if (gross > 10999.000 && gross <= 15999.000) {
                gross_class = "M";
            } else if (gross > 15999.000 && gross <= 20999.000) {
                gross_class = "H";
            } else {
                gross_class = "X";
            }
            map.put("GROSS", gross);

            map.put("GROSS_CLASS", gross_class);
        } else if(column == 6)
        {
            // The blank default is written first, so an empty cell still yields the key. Text
            // longer than four characters is cut to its first five, so "KRPUS01" becomes "KRPUS",
            // while shorter text is kept whole.
            map.put("LOAD_PORT", " ");
            if (cellText != null && !cellText.trim().equalsIgnoreCase("")) {
                String loadPort = "";
                if (cellText.length() > 4) {
                    loadPort = cellText.substring(0, 5);
                } else {
                    loadPort = cellText;
                }
                    map.put("LOAD_PORT", loadPort);

            }
        } else if(column ==  7)
        {
            // Same blank default and five-character cut as the load port.
            map.put("DISCH_PORT", " ");
            if (cellText != null && !cellText.trim().equalsIgnoreCase("")) {

                String dischPort = "";
                if (cellText.length() > 4) {
                    dischPort = cellText.substring(0, 5);
                } else {
                    dischPort = cellText;
                }
                map.put("DISCH_PORT", dischPort);
            }
        }else if(column == 8)
        {
            // Same blank default and five-character cut as the load port.
            map.put("ORG_PORT", " ");
            if (cellText != null && !cellText.trim().equalsIgnoreCase("")) {
                String orgPort = "";
                if (cellText.length() > 4) {
                    orgPort = cellText.substring(0, 5);
                } else {
                    orgPort = cellText;
                }
                map.put("ORG_PORT", orgPort);
            }

        }else if (column == 9)
        {
            // Same blank default and five-character cut as the load port.
            map.put("FDISCH_PORT", " ");
            if (cellText != null && !cellText.trim().equalsIgnoreCase("")) {
                String fdischPort = "";
                if (cellText.length() > 4) {
                    fdischPort = cellText.substring(0, 5);
                } else {
                    fdischPort = cellText;
                }
                map.put("FDISCH_PORT", fdischPort);
            }
        } else if(column ==  0)
        {
            // pad the stowage position to 7 characters
            String stowage = "00" + cellText;
            // Seven characters are kept as is, six get one leading zero, and anything shorter gets
            // two. So "10203" becomes "0010203", "110203" becomes "0110203" and "1020" becomes
            // "001020". Text longer than seven characters becomes "0" plus the text.
            if(cellText != null && cellText.length() == 7)
                        stowage = cellText;
                    else if(cellText != null && cellText.length() > 5)
                        stowage = "0" + cellText;
                
            map.put("STOWAGE", stowage);
        }else if (column==10)
        {
            // The operator is cut to its first three characters. An empty cell replaces the blank
            // default with "", because the text is put again unconditionally.
            map.put("CTR_OPR", " ");
            String ctr_opr = cellText;
                    if(cellText!=null && ctr_opr.length()>3)
                    {
                        ctr_opr = ctr_opr.substring(0,3);
                    }
                    map.put("CTR_OPR", ctr_opr);
        } else if (column ==  11)
        {
            // Any non-blank text marks the container dangerous and labelled, with that text as the
            // IMO code. A blank cell leaves N and blanks.
            map.put("IMO_CODE", " ");
            map.put("DANGEROUS_YN", "N");
            map.put("DANGEROUS_LABLE_YN", " ");
            if (cellText != null && !cellText.trim().equalsIgnoreCase("")) {
                map.put("IMO_CODE", cellText);
                map.put("DANGEROUS_YN", "Y");
                map.put("DANGEROUS_LABLE_YN", "Y");
            }
        }
        else if (column ==  12)
        {
            // TEMPERATURE defaults to "", while the other defaults use a single space. Any
            // non-blank text marks the container as reefer.
            map.put("TEMPERATURE", "");
            map.put("IS_REEFER", " ");
            if(cellText != null && !cellText.trim().equalsIgnoreCase(""))
            {
                map.put("TEMPERATURE", cellText);
                map.put("IS_REEFER", "Y");
            }
        }
        else if (column ==  13)
        {
            map.put("TEMP_CODE", " ");
            if (cellText != null && !cellText.trim().equalsIgnoreCase("")) {
                map.put("TEMP_CODE", cellText);

            }
        }
        else if (column ==  14)
        {
            // Column 14 resets IS_OOG to blank, while columns 15 to 18 only ever set it to Y. So a
            // Y from those columns survives only if column 14 was handled before them. Every
            // dimension defaults to "0".
            map.put("OOG_TOP", "0");
            map.put("IS_OOG", " ");
            if (cellText != null && !cellText.trim().equalsIgnoreCase("")) {
                map.put("IS_OOG", "Y");
                map.put("OOG_TOP", cellText);
            }
        }else if (column ==  15)
        {
            map.put("OOG_LEFT", "0");
            if (cellText != null && !cellText.trim().equalsIgnoreCase("")) {
                map.put("IS_OOG", "Y");
                map.put("OOG_LEFT", cellText);
            }

        }else if (column ==  16)
        {
            map.put("OOG_RIGHT", "0");
            if (cellText != null && !cellText.trim().equalsIgnoreCase("")) {
                map.put("IS_OOG", "Y");
                map.put("OOG_RIGHT", cellText);
            }

        }else if (column ==  17)
        {
            map.put("OOG_FRONT", "0");
            if (cellText != null && !cellText.trim().equalsIgnoreCase("")) {
                map.put("IS_OOG", "Y");
                map.put("OOG_FRONT", cellText);
            }

        }else if (column ==  18)
        {
            map.put("OOG_BACK", "0");

            if (cellText != null && !cellText.trim().equalsIgnoreCase("")) {
                map.put("IS_OOG", "Y");
                map.put("OOG_BACK", cellText);
            }

        }else if (column ==  19)
         {
             map.put("BL_NO", " ");
            if (cellText != null && !cellText.trim().equalsIgnoreCase("")) {
                String bl_no = cellText;
                // The B/L number is cut to its first 20 characters.
                if(bl_no.length()>20)bl_no=bl_no.substring(0,20);
                map.put("BL_NO", bl_no);
            }
            
        }
    }

}
