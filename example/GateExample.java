/*
 * Runs one truck with one container through the gate library against a MySQL 8 database on the
 * local host, then parses a two-segment EDIFACT text. The static connection settings on Main must
 * be set before createAndConnectDB_MYSQL8 is called. The one Database it returns is handed to both
 * CTPRE_IN_GATE and CBSGATE, so all their statements run on one connection, which is committed
 * once near the end. The gate sequence from getGateSEQ ties the steps together: the pre-gate row
 * is inserted under it, gate in and gate out are called with it, and the closing look-up reads the
 * row back by it.
 */
package example;

import DB.Database;
import controller.Main;
import java.util.Arrays;
import java.util.HashMap;
import java.util.StringTokenizer;
import model.CBSGATE;
import model.CTPRE_IN_GATE;
import plugin.EdiParser;

/**
 * The library used as the terminal's gate programs use it, on the database stand-in
 * (stubs/db/start.sh): a truck with one container through the pre-gate, gate in and gate out,
 * then a two-segment EDIFACT text parsed. Run it as the README shows.
 */
public class GateExample {

    public static void main(String[] args) {
        Main.HOST_DB = "127.0.0.1";
        // A DB_PORT environment variable overrides the port; without one, 3307 is used.
        Main.PORT_DB = System.getenv().getOrDefault("DB_PORT", "3307");
        Main.SID_DB = "tos";
        Main.USER_DB = "tos";
        Main.PASS_DB = "tos";
        Database db = Main.createAndConnectDB_MYSQL8();
        CTPRE_IN_GATE gate = new CTPRE_IN_GATE(db);
        CBSGATE cbsgate = new CBSGATE(db);

        // The same key also goes into gateInRecevingJob, updateStackYard and gateOutReceving, as
        // the int 4711 for the two CBSGATE calls, so both forms must be changed together.
        String key = "4711", no = "MSKU4711000", seq = gate.getGateSEQ();
        // e fills every field of the long insert that this run leaves empty.
        String e = "";
        boolean registered = gate.insert(seq, key, no, "B1234XY", "CH01", "DRV01", e, e, e, e, e, "sysdate", "OPER",
                e, "OPER", "7000", "3000", e, e, e, e, "KE", "JOB01", "20", "DRY", "FCL", "22G1", "SEAL01", "I", e, e,
                "N", "N", "N", e, "VES01", "G01", e, e, e, e, e, "BAT01", e, e, "0", "CT", "HT", "ORD01", "1", e, e);
        System.out.println("pre-gate " + seq + ": " + registered);
        System.out.println("gate in: " + Arrays.toString(cbsgate.gateInRecevingJob(4711, seq, "OPER")));
        System.out.println("stacked on the yard: " + gate.updateStackYard(key));
        System.out.println("gate out: " + Arrays.toString(cbsgate.gateOutReceving(4711, seq, "G09", "OPER")));
        HashMap row = gate.getCTPRE_IN_GATE_DATAByGateSeqs(seq);
        System.out.println("look-up: container " + row.get("CONTAINER_NO") + ", gate in " + row.get("GATE_IN")
                + ", gate out " + row.get("GATE_OUT") + " at " + row.get("GATE_OUT_NO") + ", closed " + row.get("HIST_FLG"));
        // The look-up runs before the commit, on the same connection, so it already sees this
        // run's own uncommitted changes; close comes only after the commit.
        db.commitDB();
        db.close();

        EdiParser edi = new EdiParser();
        // doParseLine0 returns a tokenizer over the segments, and they must be taken in text
        // order: the first token goes to doParseUNH and the second to doParseEQD.
        StringTokenizer segments = edi.doParseLine0("UNH+1+COPARN:D:95B:UN'EQD+CN+MSKU4711000+22G1:102:5++2+5'");
        edi.doParseUNH(segments.nextToken());
        edi.doParseEQD(segments.nextToken());
        System.out.println("EDIFACT UNH: message " + edi.UNH.get("0062") + " type " + edi.UNH.get("S009_0065"));
        System.out.println("EDIFACT EQD: container " + edi.EQD.get("C237_8260") + " ISO " + edi.EQD.get("C224_8155")
                + " status " + edi.EQD.get("CTR_STATUS"));
    }
}
