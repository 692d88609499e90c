package testutil;

import DB.Database;
import controller.Main;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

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

    /** Runs one statement with its values bound; returns the count of rows it changed. */
    public static int sql(Database db, String sql, Object... values) {
        try (PreparedStatement ps = db.getConn().prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new AssertionError(sql, e);
        }
    }

    /** The first column of the first row, or null when there is none. */
    public static String one(Database db, String sql, Object... values) {
        try (PreparedStatement ps = db.getConn().prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        } catch (SQLException e) {
            throw new AssertionError(sql, e);
        }
    }
}
