package testutil;

import DB.Database;
import controller.Main;

/**
 * Points Main's database settings at the stand-in that stubs/db/start.sh runs (port from the
 * DB_PORT environment variable, default 3307) and connects the way callers do.
 */
public class StandIn {

    public static void settings() {
        Main.HOST_DB = "127.0.0.1";
        Main.PORT_DB = System.getenv().getOrDefault("DB_PORT", "3307");
        Main.SID_DB = "tos";
        Main.USER_DB = "tos";
        Main.PASS_DB = "tos";
    }

    public static Database connect() {
        settings();
        return Main.createAndConnectDB_MYSQL8();
    }
}
