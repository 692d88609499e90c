/*
 * Runs a fixed set of SQL statements against alert, truck, gate and item tables and returns their
 * rows, a single value or a success flag. Each method builds its SQL string inline and hands it to
 * MODEL for execution. Caller values are spliced into string literals only after escape has
 * doubled their quotes. The time-based alert queries compare timestamps with sysdate minus a
 * number of seconds. setDatabase and setDebug forward their argument to both the MODEL and PS
 * fields.
 */
package model;

import DB.Database;

import java.util.ArrayList;
import java.util.HashMap;

public class TOPXInterface {
    private final MODEL MODEL;
    private final PS PS;

    public TOPXInterface() {
        this.MODEL = new MODEL();
        this.PS = new PS();
    }

    public TOPXInterface(Database db) {
        this.MODEL = new MODEL(db);
        this.PS = new PS(db);
    }

    /**
     * เปลี่ยน database ที่ MODEL และ PS ใช้
     */
    public void setDatabase(Database db) {
        this.MODEL.setDatabase(db);
        this.PS.setDatabase(db);
    }

    /**
     * ใส่ค่าลงใน SQL string literal โดย escape เครื่องหมาย ' ให้ปลอดภัย
     */
    private static String escape(Object value) {
        // Doubles every single quote so the value cannot close the surrounding literal early, e.g.
        // O'Neil becomes O''Neil; String.valueOf turns a null argument into the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    public ArrayList<HashMap> getTG2ALTAlertTG2TRK() {
        // Pending alert rows (TGCPFG 'N') of type TRK, oldest first by date, then time, then
        // sequence number.
        String SQL = "SELECT * FROM TG2ALT WHERE TGCPFG='N' and TGIFMG='TRK' order by TGADAT,TGATIM,TGSQNO ASC ";
        return MODEL.getArrayHashMapDataSQLNoShowSQLThread(SQL);
    }

    public HashMap getTG2TRK(String TGSQNO) {
        String SQL = "SELECT * FROM TG2TRK WHERE TGSQNO='"+escape(TGSQNO)+"'";
        return MODEL.getHashMapDataArrHashSQLNoShowSQLThread(SQL);
    }

    public int getItemKey(Object ITEM_NO) {
        String SQL = "SELECT item_key FROM item WHERE item_no = '"+escape(ITEM_NO)+"' AND   hist_flg != 'Y'";
        return MODEL.getIntDataThread(SQL);
    }

    public boolean updateTG2TRK(String tgsqno) {
        // Marks the row done with flag 'Y' and stamps the update date as yyyymmdd and time as
        // hh24miss, both taken from the database clock.
        String SQL = "UPDATE TG2TRK SET TGCPFG = 'Y',TGUDAT = to_char(sysdate,'yyyymmdd'), TGUTIM = to_char(sysdate,'hh24miss') WHERE TGSQNO = '"+escape(tgsqno)+"'";
        return MODEL.executeSQLThread(SQL);
    }

    public boolean updateTG2ALT(String tgsqno) {
        String SQL = "UPDATE TG2ALT SET TGCPFG = 'Y',TGUDAT = to_char(sysdate,'yyyymmdd'), TGUTIM = to_char(sysdate,'hh24miss') WHERE TGSQNO = '"+escape(tgsqno)+"'";
        return MODEL.executeSQLThread(SQL);
    }
    public boolean backupAlert(String tgsqno){
        // Copies the matching TG2ALT row, with all of its columns, into TG2ALTERR.
        String SQL = "INSERT INTO TG2ALTERR SELECT * FROM TG2ALT WHERE TGSQNO = '"+escape(tgsqno)+"'";
        return MODEL.executeSQLThread(SQL);
    }

    public ArrayList<HashMap> getAlertEstimation() {
        // Thresholds are in seconds: sysdate arithmetic counts in days, so 50/86400 is 50 seconds.
        String i_time="50",d_time="40";
        // Gate rows that have left the park but have no buffer entry yet, once they are older than
        // 50 seconds for oi 'I' or 40 seconds for oi 'D'.
        String SQL = "select a.gate_Seqs,a.id_rfid,a.oi from ctpre_in_gate a " +
                "left join ctpre_buffer b on a.gate_seqs=b.gate_seqs " +
                "where a.hist_flg!='Y' and a.undo_oper is null " +
                "and b.out_park_ts is not null " +
                "and b.in_buffer_ts is null " +
                "and ((a.oi='I' and b.out_park_ts<sysdate-("+i_time+"/86400)) " +
                "or (a.oi='D' and b.out_park_ts<sysdate-("+d_time+"/86400)))"+
                "order by out_park_ts";
        return MODEL.getArrayHashMapDataSQLNoShowSQLThread(SQL);
    }
    public ArrayList<HashMap> getAlertEnterPark() {
        String r_time="75",d_time="50";
        // The left join with b.gate_seqs null keeps gate rows that have no buffer row at all: SP2
        // jobs past 50 seconds (d_time) and KE jobs past 75 seconds (r_time).
        String SQL = "select a.gate_Seqs,a.id_rfid,a.oi from ctpre_in_gate a " +
                "left join ctpre_buffer b on a.gate_seqs=b.gate_seqs " +
                "where a.hist_flg!='Y' and a.undo_oper is null " +
                "and b.gate_seqs is null " +
                "and ((a.job_type='SP2' and a.gate_in_time<sysdate-("+d_time+"/86400)) " +
                "or (a.job_type='KE' and a.gate_in_time<sysdate-("+r_time+"/86400))) "+
                "order by a.gate_in_time";
        return MODEL.getArrayHashMapDataSQLNoShowSQLThread(SQL);
    }

    public ArrayList<HashMap> getAlertEntryInfo() {
        // Every entry_info row with its truck registration and RFID; the left join keeps entries
        // whose truck has no match, with those columns null.
        String SQL = "select a.truck_id,a.command_id,a.block_id,b.registration_number,b.rfid from topoklt.entry_info a " +
                "left join topoklt.trucks b on a.truck_id=b.id " +
                "order by crt_ts";
        return MODEL.getArrayHashMapDataSQLNoShowSQLThread(SQL);
    }

    public void setDebug(boolean debug) {
        this.PS.setShowSQL(debug);
        this.MODEL.setDebug(debug);
    }
}
