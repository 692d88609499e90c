/*
 * Holds the program's process-wide settings in public static fields and the shared helpers that
 * read them. Settings come from command-line arguments through checkInput, from setting.properties
 * through readConfigurationFile, or from a map through setDataFromMap. Those settings must be
 * filled in before connectDB, connectDBPre or the createAndConnectDB factories read the HOST_DB
 * and HOST_DB2 groups. The shared Database in db is then used by commitDB, rollbackDB, AutoCommit,
 * getProxy and CloseApp. The remaining helpers cover Swing dialogs, look and feel, the splash
 * screen, the wait dialog, localized component text and table-model filling, plus text-to-number
 * conversion, date-string reshaping, hashing, XML-to-map flattening and a backtick/pipe key-value
 * text format.
 */
package controller;

import DB.Database;

import com.jgoodies.looks.plastic.Plastic3DLookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.SplashScreen;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import model.MODEL;

import org.json.simple.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import ui.WaitDialog;

/**
 * Every member is static, so these fields behave as one global configuration that methods read at
 * the moment they run. A connection made before a field changes keeps the value it was built with,
 * and nothing here guards concurrent writers.
 */
public class Main {
    public static String VERSION = "CBS 1.0.2";
    public static Color GRAY_TPS = new Color(192,192,192);
    /**
     * These initial values last only until checkInput or readConfigurationFile assigns them.
     * readConfigurationFile sets each key it reads straight from getProperty, so a key missing
     * from setting.properties turns the field into null instead of keeping the value written here.
     */
    public static String SITEID="IDTPS";
    public static String DISC_PORT="IDSUB";
    public static String LOAD_PORT="IDSUB";
    public static String TEMP_CODE="C";
    public static String SMTP_HOST="smtp.example";
    public static String SMTP_PORT="25";
    public static String SMTP_TTLS="false";
    public static String SMTP_AUTH ="false";
    public static String USERNAME_EMAIL="app@mail.example";
    public static String PASSWORD_EMAIL="<EMAIL_PASSWORD>";
    public static String EMAIL="edi@mail.example";
    public static String UNSITE="TPS:BER:ZZZ";
    public static String KD_KANTOR="070100";
    public static String USERNAME="BILL";
    public static String MODULE_ID="BILL";
    public static String GATENO = "7";
    /**
     * These start as null and get a value only when readConfigurationFile finds the matching key.
     */
    public static String EXP_IMP;
    public static String ID;
    public static String EI;
    public static String IN_OUT;
    public static String HOST_NAME;
    public static String SEQUENCE;
    public static String HOST_TOPX="172.19.157.32";
    public static String HOST_SMACK="localhost";
    public static String USER_TOPX="topx";
    public static String PASS_TOPX="<TOPX_PASSWORD>";
    public static String PATH_TOPX_IMAGE="/topx/TPS_V3/HTMonitor/topx_image";
    /**
     * Primary connection parameters, read by connectDB, CloseApp and the createAndConnectDB
     * factories. checkInput fills all five from arguments 2 to 6, and setDataFromMap fills them
     * from host_db1 to port_db1. readConfigurationFile reads every one of them except PASS_DB.
     */
    public static String HOST_DB="";
    public static String USER_DB="";
    public static String PASS_DB="";
    public static String SID_DB="";
    public static String PORT_DB="";
    
    /**
     * Secondary connection parameters. Only createAndConnectDB passes them on. checkInput fills
     * them for the WTGATE, WTGATEX, IGSS, HHTS and PGATEMON modes, and readConfigurationFile and
     * setDataFromMap fill them too.
     */
    public static String HOST_DB2="";
    public static String USER_DB2="";
    public static String PASS_DB2="";
    public static String SID_DB2="";
    public static String PORT_DB2="";
    public static String KEY;
    public static String KEY_ENC;
    public static Font FONT;
    /**
     * Mode name from argument 7. It picks which extra arguments checkInput reads, names the
     * rotating log files in startLog, and is one of the three keys of the program_log row that
     * CloseApp deletes.
     */
    public static String APPCALL ="";
    /**
     * Replaced by argument 8 only in IMPBAPLIE mode, and by the POD property in
     * readConfigurationFile.
     */
    public static String POD ="IDSUB"; 
    public static String THEME ="nimbus";
    public static String USERWS="";
    public static String PASSWS="";
    public static String LOGON_SEQ="";
    
    /**
     * Shared formatter instances keyed by pattern, used across the program. For example, FMT1
     * renders day/month/year hour:minute and FMT2 renders a two-digit year, month, day, a colon,
     * then hour and minute. Each one uses the JVM default time zone unless a caller changes it.
     */
    public static SimpleDateFormat FMT1 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    public static SimpleDateFormat FMT3 = new SimpleDateFormat("dd/MM/yyyy");
    public static SimpleDateFormat FMT2 = new SimpleDateFormat("yyMMdd:HHmm");
    public static SimpleDateFormat FMT5 = new SimpleDateFormat("M/d/yyyy HH:mm:ss");
    public static SimpleDateFormat FMT6 = new SimpleDateFormat("M/d/yyyy");
    public static SimpleDateFormat FMT4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat YYMMDDHHMM = new SimpleDateFormat("yyMMddHHmm");
    public static SimpleDateFormat YYYYMMDDHHMM = new SimpleDateFormat("yyyyMMddHHmm");  
    public static SimpleDateFormat YYYYMMDDHHMMSS = new SimpleDateFormat("yyyyMMddHHmmss"); 
    public static SimpleDateFormat YYYYMMDD_HHMMSS = new SimpleDateFormat("yyyyMMdd_HHmmss"); 
    public static SimpleDateFormat DDMMYYHHMM = new SimpleDateFormat("ddMMyyHHmm");    
    public static SimpleDateFormat YYYYMMDD = new SimpleDateFormat("yyyyMMdd");  
    public static SimpleDateFormat DDMMYYYY = new SimpleDateFormat("ddMMyyyy");    
    public static SimpleDateFormat DDMONYYYYHHMM = new SimpleDateFormat("dd MMM yyyy HH:mm"); 
    public static SimpleDateFormat DDMONYYYYHHMMGMT = new SimpleDateFormat("dd MMM yyyy HH:mm 'GMT'Z"); 
    public static SimpleDateFormat DDMONYYYY = new SimpleDateFormat("dd MMM yyyy");    
    public static SimpleDateFormat YYYYMMDDHHMMz = new SimpleDateFormat("yyyyMMddHHmmz");  
    public static SimpleDateFormat YYYYMMDDHHMMZ = new SimpleDateFormat("yyyyMMddHHmmZ");  
    /**
     * Same pattern as YYYYMMDDHHMM. Its output is UTC only if a caller assigns tzInUTC to it,
     * because it starts with the default zone like the others.
     */
    public static SimpleDateFormat YYYYMMDDHHMMUTC = new SimpleDateFormat("yyyyMMddHHmm");
    public static TimeZone tzInUTC = TimeZone.getTimeZone("UTC");
    /**
     * df groups thousands and keeps at most two decimals, so 1234.567 formats as "1,234.57" under
     * the default half-even rounding. df1 drops decimals, df2 keeps two decimals without grouping,
     * and df3 groups whole numbers.
     */
    public static DecimalFormat df = new DecimalFormat("#,###.##");
    public static DecimalFormat df1 = new DecimalFormat("###");
    public static DecimalFormat df2 = new DecimalFormat("###.##");
    public static DecimalFormat df3 = new DecimalFormat("###,###,###");
    /**
     * Assigned fresh on every call to either setLookAndFeel overload. The shown code never
     * installs them directly.
     */
    public static NimbusLookAndFeel NIMBUS;
    public static MetalLookAndFeel METAL;
    public static Plastic3DLookAndFeel PLASTIC3D;
    public static String PORT_SOCKET_GATE="7332";
    public static String SCHEMA="";
    public static String USER_TPS="";
    public static String PASS_TPS="";
    public static String KD_GUDANG_TPS="";
    public static String KD_TPS="";
    public static String MAIN_PATH="C:/jctos/";
    public static String SUCCESS_LOG_PATH="C:/jctos/log/success/";
    public static String FAIL_LOG_PATH="C:/jctos/log/fail/";
    public static String LOG_PATH_DEFAULT="c:/log";
    /**
     * Replaced by CLEANTG argument 10 or by the SLEEP_TIME property. A non-numeric value there
     * makes checkInput return false, or ends readConfigurationFile early.
     */
    public static int SLEEP_TIME = 3600000;
    /**
     * Argument 0. CloseApp uses it as the seq key of the program_log row it deletes.
     */
    public static String SESSION = "1";
    /**
     * Shared connection. connectDB, connectDBWithProgamName, connectDBPre and CloseApp create it.
     * commitDB, rollbackDB, AutoCommit and getProxy dereference it without a null check, so one of
     * the connect methods has to run first.
     */
    public static Database db;
    public static String NITGEN_DB_PATH = "C:\\Program Files (x86)\\Access Manager\\DB\\NITGENDBAC.mdb";
    public static String PASS_NITGEN="<NITGEN_PASSWORD>";
    public static long TIMESLEEP=1000;
    public static String ITEM_STOP_NO="";
    public static Object TEMP;
    public static Object TEMP2;
    public static String REPORTSERVER="http://172.19.152.32/reports/rwservlet?userdb";
    public static String IP_ADDRESS="172.19.157.168";
    public static String MAIN_PORT_SOCKET;
    public static int MAIN_HHT_SOCKET =7888;
    public static String PROXY_HTTP_HOST="172.19.155.58";
    public static String PROXY_HTTP_PORT="8080";
    public static String PROXY_HTTPS_HOST="172.19.155.58";
    public static String PROXY_HTTPS_PORT="8080";
    public static int GATE_SOCKET = 7888;
    /**
     * Directory that readConfigurationFile derives from the code location and then loads
     * setting.properties from.
     */
    public static String PATH ;
    public static String GATE_RFID_IP ="172.19.157.191";
    public static int GATE_RFID_PORT =1001;
    public static String GATE_WEIGHT_IP ="172.19.154.67";
    public static int GATE_WEIGHT_PORT=3000;
    public static String GATE_IP ="localhost";
    public static String SAVE_PATH = "E:\\";
    public static String IGSS ;
    public static String BANK_PATH = "E:\\BANK\\";
    public static String UN_GATE_SITE = "TPS:GAT:ZZZ";
    public static String UN_PORT_SITE = "TPS:TER:ZZZ";
    public static Object TEMP3;
    public static String YARD="N";
    public static String USER_ID_CLASS;
    public static String RECONCILE_PATH;
    public static String RECONCILE_TIME;
    public static String LOG_PATH="C:\\test";
    public static String OUT_LOG_PATH="C:\\test_log";
    public static boolean CLEAN_LOG=false;
    public static String OUT_LOG_NAME="log";
    public static int TG_MAXTIME=60;
    public static String LANGUANGE="en";
    public static String USER_SMACK="en";
    public static String PASS_SMACK="en";
    public static String SERVER_SMACK="smack.example";
    public static String PROGAM_NAME ="NCONTROLLER";
    public static String PASSWORD = "";
    public static String BANK_CD = "";
    public static String BANK_LANGUANGE = "01";
    public static String BANK_CHANNEL_ID = "9";
    public static int MIN_CHECK_KPU = 20;
    public static String FORMAT_KPU;
    public static String TOS="";
    public static String SERVER_FILE = "";
    public static String SMTP_SLL_TRUST = "";
    public static String PROXY_USER = "";
    public static String PROXY_PASSWORD = "";
    public static String PROXY_NON = "";
    public static String IP_SERV_SOCK;
    public static int PORT_SERV;
    
    /**
     * Splash drawing state. splashInit sets it only when the JVM shows a splash image. splashText
     * and splashProgress test mySplash before touching the graphics and rectangles.
     */
    public static SplashScreen mySplash;  
    public static Rectangle2D.Double splashTextArea;  
    public static Rectangle2D.Double splashProgressArea;
    public static Graphics2D splashGraphics;  
    public static Font font;
    
    /**
     * When set, closeWaitDialog brings this frame forward after hiding the wait dialog, and
     * maximizes it if its name is MainMenu.
     */
    public static JFrame splashJFrameFocus =null;
    
    public static String UN_CARRIER_SITE = "TDT+1++3++TPS:172+++";
    /**
     * Created on the first showWaitDialog call, then reused by every later show and close.
     */
    private static JDialog waitDialog;
    
    public static String PI_NSW_USER_WS="";
    public static String PI_NSW_PASS_WS="";
    
    public static String TYPE_DB ="oracle";
    
    
    /**
     * Reads positional arguments into the settings. Indexes 0 to 6 are SESSION, USERNAME, USER_DB,
     * PASS_DB, HOST_DB, SID_DB and PORT_DB, index 7 is APPCALL, and index 8 onward depends on the
     * mode. It returns false when fewer than seven arguments arrive or a numeric position fails to
     * parse. Fields assigned before the failure keep their new values. For example, NGATE with
     * index 8 "gw" and index 9 "x" sets GATE_IP to "gw", then Integer.parseInt throws and the
     * method returns false.
     */
    public static boolean checkInput (String [] args){
        boolean can_continue=true;
        try {
            if (args.length < 7)
            {
                System.out.println("Parameter Must be : USERNAME USERDB PASSDB HOST SID PORT");
                can_continue=false;
            }
            else
            {
                SESSION=args[0];
                USERNAME=args[1];
                USER_DB=args[2];
                PASS_DB=args[3];
                HOST_DB=args[4];
                SID_DB=args[5];
                PORT_DB=args[6];
                // Mode arguments are read only when index 8 exists. The mode match ignores case,
                // and an unrecognised mode leaves everything after APPCALL unread.
                if(args.length>7){
                    APPCALL=args[7];
                    if(args.length>8 && APPCALL.equalsIgnoreCase("IMPBAPLIE")){
                        POD=args[8];
                    }else if(args.length>8 && APPCALL.equalsIgnoreCase("H2HSP")){
                        BANK_PATH=args[8];
                    }else if(args.length>8 && APPCALL.equalsIgnoreCase("RECONCILE")){
                        RECONCILE_PATH=args[8];
                        if(args.length>9){
                            RECONCILE_TIME=args[9];
                        }
                    }else if(args.length>8 && APPCALL.equalsIgnoreCase("CLEANLOG")){
                        LOG_PATH=args[8];
                        if(args.length>9){
                            OUT_LOG_PATH=args[9];
                        }
                        if(args.length>10){
                            OUT_LOG_NAME=args[10];
                        }
                        // Only the presence of a twelfth argument counts here. Any value at index
                        // 11 turns CLEAN_LOG on.
                        if(args.length>11){
                            CLEAN_LOG=true;
                        }
                    }else if(args.length>8 && APPCALL.equalsIgnoreCase("CLEANTG")){
                        // CLEANTG requires index 8 to be an integer, and index 10 as well when it
                        // is given.
                        TG_MAXTIME=Integer.parseInt(args[8]);
                        if(args.length>9){
                            OUT_LOG_PATH=args[9];
                        }
                        if(args.length>10){
                            SLEEP_TIME=Integer.parseInt(args[10]);
                        }
                        if(args.length>11){
                            CLEAN_LOG=true;
                        }
                    }else if(args.length>8 && APPCALL.equalsIgnoreCase("YARD")){
                        YARD=args[8];
                    }else if(args.length>8 && APPCALL.equalsIgnoreCase("STOPBC")){
                        ITEM_STOP_NO=args[8];
                        if(args.length>9){
                            USER_ID_CLASS=args[9];
                        }
                    }else if(args.length>8 && APPCALL.equalsIgnoreCase("NGATE")){
                        GATE_IP=args[8];
                        if(args.length>9){
                            GATE_SOCKET=Integer.parseInt(args[9]);
                        }
                    }else if(args.length>8 && APPCALL.equalsIgnoreCase("NGATERF")){
                        GATE_IP=args[8];
                        if(args.length>9){
                            GATE_SOCKET=Integer.parseInt(args[9]);
                        }
                        if(args.length>10){
                            GATE_RFID_IP=args[10];
                        }
                        if(args.length>11){
                            GATE_RFID_PORT=Integer.parseInt(args[11]);
                        }
                        if(args.length>12){
                            GATENO=args[12];
                        }
                    }else if(args.length>8 && (APPCALL.equalsIgnoreCase("WTGATE")||APPCALL.equalsIgnoreCase("WTGATEX"))){
                        GATE_IP=args[8];
                        if(args.length>9){
                            GATE_SOCKET=Integer.parseInt(args[9]);
                        }
                        if(args.length>10){
                            GATE_WEIGHT_IP=args[10];
                        }
                        if(args.length>11){
                            GATE_WEIGHT_PORT=Integer.parseInt(args[11]);
                        }
                        if(args.length>12){
                            GATENO=args[12];
                        }
                        if(args.length>13){
                            USER_DB2=args[13];
                        }
                        if(args.length>14){
                            PASS_DB2=args[14];
                        }
                        if(args.length>15){
                            HOST_DB2=args[15];
                        }
                        if(args.length>16){
                            SID_DB2=args[16];
                        }
                        if(args.length>17){
                            PORT_DB2=args[17];
                        }
                    }else if(args.length>8 && APPCALL.equalsIgnoreCase("HHTS")){
                        // HHTS starts with the socket number, so a non-numeric index 8 stops the
                        // whole parse.
                        MAIN_HHT_SOCKET=Integer.parseInt(args[8]);
                        
                        if(args.length>9){
                            USER_DB2=args[9];
                        }
                        if(args.length>10){
                            PASS_DB2=args[10];
                        }
                        if(args.length>11){
                            HOST_DB2=args[11];
                        }
                        if(args.length>12){
                            SID_DB2=args[12];
                        }
                        if(args.length>13){
                            PORT_DB2=args[13];
                        }
                    }else if(args.length>8 && APPCALL.equalsIgnoreCase("IGSS")){
                        GATE_IP=args[8];
                        if(args.length>9){
                            GATE_SOCKET=Integer.parseInt(args[9]);
                        }
                        if(args.length>10){
                            GATE_WEIGHT_IP=args[10];
                        }
                        if(args.length>11){
                            GATE_WEIGHT_PORT=Integer.parseInt(args[11]);
                        }
                        if(args.length>12){
                            GATENO=args[12];
                        }
                        if(args.length>13){
                            USER_DB2=args[13];
                        }
                        if(args.length>14){
                            PASS_DB2=args[14];
                        }
                        if(args.length>15){
                            HOST_DB2=args[15];
                        }
                        if(args.length>16){
                            SID_DB2=args[16];
                        }
                        if(args.length>17){
                            PORT_DB2=args[17];
                        }
                    }else if(args.length>8 && APPCALL.equalsIgnoreCase("PGATEMON")){
                        // PGATEMON has no gate fields, so the secondary database values start at
                        // index 8 instead of 13.
                        USER_DB2=args[8];
                        if(args.length>9){
                            PASS_DB2=args[9];
                        }
                        if(args.length>10){
                            HOST_DB2=args[10];
                        }
                        if(args.length>11){
                            SID_DB2=args[11];
                        }
                        if(args.length>12){
                            PORT_DB2=args[12];
                        }
                    }
                   
                }
            }
        } catch (NumberFormatException e) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, e);
                can_continue=false;
        }
            
        return can_continue;
    }
    /**
     * Matches look against each installed look and feel's display name, ignoring case, so "nimbus"
     * selects Nimbus. It installs the first match and then refreshes frame's component tree. With
     * no match the current look and feel stays, and install errors are only logged.
     */
    public static void setLookAndFeel(JFrame frame,String look){
        NIMBUS =new NimbusLookAndFeel();
        METAL =new MetalLookAndFeel();
        try {
                for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                    if (look.equalsIgnoreCase(info.getName())) {
                        UIManager.setLookAndFeel(info.getClassName());
                        break;
                    }
                }
            } catch (Exception ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }
        SwingUtilities.updateComponentTreeUI(frame);
    }
    /**
     * Same lookup without a refresh. Windows that already exist keep their old UI delegates, so
     * call this before building frames.
     */
    public static void setLookAndFeel(String look){
        NIMBUS =new NimbusLookAndFeel();
        METAL =new MetalLookAndFeel();
        try {
                for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                    if (look.equalsIgnoreCase(info.getName())) {
                        UIManager.setLookAndFeel(info.getClassName());
                        break;
                    }
                }
            } catch (Exception ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }
    }
    /**
     * Expects a fully qualified look-and-feel class name rather than the display name used by
     * setLookAndFeel. An empty string changes nothing, and a null look throws NullPointerException
     * before the try can catch it.
     */
    public static void changeUI(JFrame frame,String look){
          try {
              if(!look.isEmpty()){
                UIManager.setLookAndFeel (look);
                SwingUtilities.updateComponentTreeUI(frame);
              }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * A null parent centres the dialog on the screen and leaves it with no owner window. The same
     * holds for the other null-parent dialogs here.
     */
    public static void showErrorDialog(String title,String message) {
        JOptionPane.showMessageDialog(null,
            message,
            title,
            JOptionPane.ERROR_MESSAGE);
    }
    /**
     * Returns JOptionPane.YES_OPTION or NO_OPTION, or CLOSED_OPTION when the window is closed
     * without a choice.
     */
    public static int  showQuestion(String title,String message) {
        return JOptionPane.showConfirmDialog(null,
            message,
            title, JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE);
    }
    /**
     * input pre-fills the text field. Cancel or close returns null, so callers must check for it
     * before using the result.
     */
    public static String showInput(String title,String message, String input) {
        return (String)JOptionPane.showInputDialog(null,
            message,
            title, JOptionPane.PLAIN_MESSAGE,
            null,null,input
            );
    }
    /**
     * Passing an options array makes Swing offer a selection list instead of a text field, with
     * selectValue chosen first. Cancel returns null.
     */
    public static String showInput(String title,String message,String selectValue, String[] input) {
        return (String)JOptionPane.showInputDialog(null,
            message,
            title, JOptionPane.PLAIN_MESSAGE,
            null,
            input,
            selectValue);
    }
    /**
     * Ends the program after removing this run's program_log row, keyed by USERNAME, APPCALL and
     * SESSION. It reconnects first when db is missing or its connection reports closed. A failed
     * delete or commit is logged and does not prevent closing and exiting with status 1.
     */
    public static void CloseApp(){
       System.out.println("close app");       
       try {
            if(db==null || db.getConn().isClosed()||db.isClosed()){
                db=new Database(HOST_DB, USER_DB, PASS_DB, SID_DB , PORT_DB);
            }
            try {              
                PreparedStatement st = db.getConn().prepareStatement("delete from program_log where username=? and programs=? and seq=?");
                st.setString(1, USERNAME);
                st.setString(2, APPCALL);
                st.setString(3, SESSION);
                st.executeUpdate();
                
                db.commitDB();
                
            } catch (Exception ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }
            db.close();
            System.exit(1);
        } catch (Exception ex) {
            db.close();
            System.exit(1);
        }
       
        System.exit(1);
    }
    public static void startLog(){
        java.util.logging.FileHandler fh;
        try {
            // %g is the generation number. The handler appends to files of up to 1,000,000 bytes
            // and rotates through ten of them, so APPCALL YARD writes C:\YARD0.txt through
            // C:\YARD9.txt. Because it is attached to the root logger, every logger's records land
            // there, and each further call adds another handler that repeats every record.
            fh=new java.util.logging.FileHandler("C:\\"+APPCALL+"%g.txt", 1000000, 10, true);
            fh.setFormatter(new SimpleFormatter());
            fh.setLevel(Level.ALL);
            Logger.getLogger("").addHandler(fh);
        } catch (Exception e) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, e);
        }
    }
    /**
     * Slices fixed character positions of text laid out as yyyy-MM-dd HH:mm:ss (the FMT4 layout)
     * without checking the separators. Mode 0 gives dd/MM/yyyy HH:mm, 1 gives yyyyMMddHHmm, 2
     * gives yyyyMMdd_HHmmss, 3 gives yyyyMMdd and 4 gives yyyyMMddHHmmss, and any other mode gives
     * "". The seconds are sliced whatever the mode, so a 16-character yyyy-MM-dd HH:mm input
     * throws inside the try and returns "" even for mode 3. Null input also ends in "".
     */
    public static String ConvertStringToDateString(String date,int mode) {
        String temp="";
        
        try {
            
            String tahun=date.substring(0, 4);
            String bulan=date.substring(5,7);
            String tanggal=date.substring(8,10);
            String jam=date.substring(11,13);
            String menit=date.substring(14,16);
            String detik=date.substring(17,19);
            if(mode==0){
                temp=tanggal+"/"+bulan+"/"+tahun+" "+jam+":"+menit;
            }
            if(mode==1){
                temp=tahun+bulan+tanggal+jam+menit;
            }
            if(mode==2){
                temp=tahun+bulan+tanggal+"_"+jam+menit+detik;
            }
            if(mode==3){
                temp=tahun+bulan+tanggal;
            }
            
            if(mode==4){
                temp=tahun+bulan+tanggal+jam+menit+detik;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("format exception");
            temp="";
        }
        return temp;
    }
    
    
    /**
     * Needs only the first ten characters, yyyy-MM-dd. Mode 0 gives dd/MM/yyyy and mode 1 gives
     * yyyyMMdd, while other modes, shorter input and null give "".
     */
    public static String ConvertStringToDateOnlyString(String date,int mode) {
        String temp="";
        
        try {
            
            String tahun=date.substring(0, 4);
            String bulan=date.substring(5,7);
            String tanggal=date.substring(8,10);
            
            if(mode==0){
                temp=tanggal+"/"+bulan+"/"+tahun;
            }
            if(mode==1){
                temp=tahun+bulan+tanggal;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("format exception");
            temp="";
        }
        return temp;
    }
    public static void showWarning(String title,String message) {
        JOptionPane.showMessageDialog(null,
            message,
            title,JOptionPane.WARNING_MESSAGE);
    }
    /**
     * Replaces the shared connection unconditionally. The previous Database object is not closed
     * here.
     */
    public static void connectDB(){
          db = new Database(HOST_DB, USER_DB, PASS_DB, SID_DB , PORT_DB);
    }
    public static void connectDBWithProgamName(){
        db = new Database(HOST_DB, USER_DB, PASS_DB, SID_DB , PORT_DB,PROGAM_NAME);
    }
    /**
     * Reconnects only when db is null or its own isClosed flag is set. CloseApp additionally
     * checks the underlying JDBC connection.
     */
    public static void connectDBPre(){
        if(db==null || db.isClosed()){
          connectDB();
        }
    }
    /**
     * Commits on the shared connection. db must be non-null, and only SQLException is caught and
     * logged.
     */
    public static void commitDB(){
        try {
            db.getConn().commit();
        } catch (SQLException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    public static void rollbackDB(){
        try {
            db.getConn().rollback();
        } catch (SQLException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Opens url in the system browser. A malformed URI, an unsupported desktop or a browser
     * failure is logged and otherwise ignored.
     */
    public static void callUrl(String url){
        try{
            Desktop.getDesktop().browse(URI.create(url));
        }catch(Exception e){Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, e);}
    }
    public static void getIPAddress(){
       try{
            // Replaces the configured IP_ADDRESS with this host's address. If the lookup fails,
            // the previous value stays.
            IP_ADDRESS = "" +InetAddress.getLocalHost().getHostAddress()+"";
             System.out.println("This PC "+IP_ADDRESS);
       }catch(UnknownHostException ex){
           Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
       }
    }
    public static void readConfigurationFile(){
        
        // Cuts the code-source path at its last slash, so a jar at .../bin/app.jar yields .../bin.
        // If setting.properties is absent there, a fixed fallback directory is used instead.
        PATH = Main.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        int index =PATH.lastIndexOf('/');
        PATH=PATH.substring(0, index);
        if(!new File(PATH+"/setting.properties").exists()) PATH="D:/jctos/coparn/bin";
        System.out.println("Path : "+PATH);
        Properties prop = new Properties();
        try {
            // Properties are loaded with try-with-resources, so the stream is closed even when
            // load fails.
            try (FileInputStream in = new FileInputStream( PATH+"/setting.properties")) { prop.load(in); }
                SITEID=prop.getProperty("SITEID");
                DISC_PORT=prop.getProperty("DISC_PORT");
                TEMP_CODE=prop.getProperty("TEMP_CODE");
                SMTP_HOST=prop.getProperty("SMTP_HOST");
                SMTP_PORT=prop.getProperty("SMTP_PORT");
                SMTP_TTLS=prop.getProperty("SMTP_TTLS");
                SMTP_AUTH =prop.getProperty("SMTP_AUTH");
                USERNAME_EMAIL=prop.getProperty("USERNAME_EMAIL");
                PASSWORD_EMAIL=prop.getProperty("PASSWORD_EMAIL");
                UNSITE=prop.getProperty("UNSITE");
                KD_KANTOR=prop.getProperty("KD_KANTOR");
                USERNAME=prop.getProperty("USERNAME");
                GATENO=prop.getProperty("GATENO");
                EXP_IMP=prop.getProperty("EXP_IMP");
                ID=prop.getProperty("ID");
                EI=prop.getProperty("EI");
                IN_OUT=prop.getProperty("IN_OUT");
                HOST_NAME=prop.getProperty("HOST_NAME");
                HOST_DB=prop.getProperty("HOST_DB");
                USER_DB=prop.getProperty("USER_DB");
                SID_DB=prop.getProperty("SID_DB");
                PORT_DB=prop.getProperty("PORT_DB");
                HOST_DB2=prop.getProperty("HOST_DB2");
                USER_DB2=prop.getProperty("USER_DB2");
                PASS_DB2=prop.getProperty("PASS_DB2");
                SID_DB2=prop.getProperty("SID_DB2");
                PORT_DB2=prop.getProperty("PORT_DB2");
                SEQUENCE=prop.getProperty("SEQUENCE");
                KEY=prop.getProperty("KEY");
                KEY_ENC=prop.getProperty("KEY_ENC");
                SEQUENCE=prop.getProperty("SEQUENCE");
                APPCALL = prop.getProperty("APPCALL");
                POD = prop.getProperty("POD");
                THEME  = prop.getProperty("THEME");
                PORT_SOCKET_GATE = prop.getProperty("PORT_SOCKET_GATE");
                SCHEMA = prop.getProperty("SCHEMA");
                USER_TPS = prop.getProperty("USER_TPS");
                PASS_TPS = prop.getProperty("PASS_TPS");
                KD_GUDANG_TPS = prop.getProperty("KD_GUDANG_TPS");
                KD_TPS = prop.getProperty("KD_TPS");
                MAIN_PATH = prop.getProperty("MAIN_PATH");
                SUCCESS_LOG_PATH = prop.getProperty("SUCCESS_LOG_PATH");
                FAIL_LOG_PATH = prop.getProperty("FAIL_LOG_PATH");
                LOG_PATH_DEFAULT = prop.getProperty("LOG_PATH_DEFAULT");
                // Integer.parseInt(null) throws NumberFormatException, which the outer catch logs,
                // leaving every field after that point unchanged. For example, a missing
                // SLEEP_TIME key means LOG_PATH_DEFAULT and everything before it are updated,
                // while SESSION onward keep their earlier values.
                SLEEP_TIME = Integer.parseInt(prop.getProperty("SLEEP_TIME"));
                SESSION = prop.getProperty("SESSION");
                NITGEN_DB_PATH = prop.getProperty("NITGEN_DB_PATH");
                PASS_NITGEN=prop.getProperty("PASS_NITGEN");
                TIMESLEEP =Integer.parseInt(prop.getProperty("TIMESLEEP"));
                REPORTSERVER=prop.getProperty("REPORTSERVER");
                IP_ADDRESS=prop.getProperty("IP_ADDRESS");
                MAIN_PORT_SOCKET =prop.getProperty("MAIN_PORT_SOCKET");
                MAIN_HHT_SOCKET =Integer.parseInt(prop.getProperty("MAIN_HHT_SOCKET"));
                PROXY_HTTP_HOST =prop.getProperty("PROXY_HTTP_HOST");
                PROXY_HTTP_PORT =prop.getProperty("PROXY_HTTP_PORT");
                PROXY_HTTPS_HOST =prop.getProperty("PROXY_HTTPS_HOST");
                PROXY_HTTPS_PORT =prop.getProperty("PROXY_HTTPS_PORT");
                GATE_SOCKET = Integer.parseInt(prop.getProperty("GATE_SOCKET"));
                
           
        } catch (Exception e) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, e);
        }
    }
    
    /**
     * Sends both System.out and System.err to a new file named after the current millisecond
     * count, and never restores them. From then on the console messages printed by helpers such as
     * toInt go to that file.
     */
    public static void starSuperLog(){
        try {
            PrintStream out = new PrintStream(new FileOutputStream("c:\\output_"+ Calendar.getInstance().getTimeInMillis()+".txt"));  
            System.setOut(out);
            System.setErr(out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Same as above, but the file goes under log_path, joined with a backslash.
     */
    public static void starSuperLog(String log_path){
        try {
            PrintStream out = new PrintStream(new FileOutputStream(log_path+"\\output_"+ Calendar.getInstance().getTimeInMillis()+".txt"));  
            System.setOut(out);
            System.setErr(out);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    
    /**
     * Loads the proxy host and port from sys_codes_local through MODEL and copies them to the
     * HTTPS fields as well. It returns true whenever a connection object exists, whatever the
     * queries return, and false only when getConn() is null. db itself must already be set.
     */
    public static boolean getProxy() {
        boolean is_proxy;
        if(db.getConn()!=null){
        MODEL model = new MODEL(db);
        
            PROXY_HTTP_HOST=model.getStringData("select descr from sys_codes_local where code_tp='PROXY' and code_ref='HOST'");
            PROXY_HTTPS_HOST=PROXY_HTTP_HOST;
            PROXY_HTTP_PORT=model.getStringData("select descr from sys_codes_local where code_tp='PROXY' and code_ref='PORT'");
            PROXY_HTTPS_PORT=PROXY_HTTP_PORT;

            is_proxy = true;
            
        }else{
            is_proxy = false;
        }
        return is_proxy;
    }
    
    /**
     * The host value XXX switches a proxy off. Otherwise the JVM-wide proxy properties are set,
     * and they affect every later URL connection in the process.
     */
    public static void initCompHTTP(){
        if(!PROXY_HTTP_HOST.equalsIgnoreCase("XXX")){
            System.getProperties().put("http.proxyHost", PROXY_HTTP_HOST);
            System.getProperties().put("http.proxyPort", PROXY_HTTP_PORT);
        }
        if(!PROXY_HTTPS_HOST.equalsIgnoreCase("XXX")){
            System.getProperties().put("https.proxyHost", PROXY_HTTPS_HOST);
            System.getProperties().put("https.proxyPort", PROXY_HTTPS_PORT);
        }
    }
    
    /**
     * Builds a new formatter on each call, so these three never share state with the static
     * formats. All of them use the default time zone.
     */
    public static String getCurrentTime(){
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
    }
    
    public static String getCurrentTimeYYYYMMDDHH24MISS(){
        return new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());        
    }
    
    public static String getCurrentTimeYYYYMMDD(){
        return new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
    }    
    
    /**
     * Null or blank gives 0. Leading zeros are stripped by a regex that keeps a final zero, so
     * "007" becomes 7 and "000" becomes 0. Anything Integer.parseInt rejects, such as "1,5", "abc"
     * or a value above the int range like "3000000000", prints a message and yields 0.
     */
    public static int toInt(Object text){
       int result=0;
       if(text==null){
           return 0;
       }if(text.toString().trim().equalsIgnoreCase("")){
           return 0;
       }
       else{try{
            if((""+text).startsWith("0")){
                text=(""+text).trim().replaceFirst("^0+(?!$)", "");
            }
            result=Integer.parseInt(text.toString().trim());
           }catch(NumberFormatException e){
               if(!(""+text).trim().isEmpty())System.out.println(text+" not a number");
               
           }      
       }
        
       return result;
    }
    /**
     * Null gives 0 directly. A blank string fails parsing and gives 0 silently, because the
     * message prints only for non-blank text. Double.parseDouble accepts forms such as "1e3"
     * (1000.0) and "NaN" but rejects grouping commas like "1,234".
     */
    public static double toDouble(Object text){
       double result=0;
       if(text==null){
           return 0;
       }
       else{try{
              result=Double.parseDouble(text.toString().trim());
           }catch(Exception e){
               if(!(""+text).trim().isEmpty())System.out.println(text+" not a number");
           }      
       }
       return result;
    }
    public static float toFloat(Object text){
       float result=0;
       if(text==null){
           return 0;
       }
       else{try{
              result=Float.parseFloat(text.toString().trim());
           }catch(Exception e){
               if(!(""+text).trim().isEmpty())System.out.println(text+" not a number");
               
           }      
       }
       return result;
    }
    /**
     * The text is not trimmed before conversion, so " 5" fails with a message and gives zero. Null
     * also gives a zero BigDecimal.
     */
    public static BigDecimal toBigDecimal(Object text){
       BigDecimal result;
       if(text==null){
           result = new BigDecimal("0");
           return result;
       }
       else{try{
               result=new BigDecimal(text+"");
              
           }catch(Exception e){
               if(!(""+text).trim().isEmpty())System.out.println(text+" not a number");
               result = new BigDecimal("0");
           }      
       }
       return result;
    }
    
    /**
     * Returns a HashMap copy of the loaded entries, and an empty map when in is null.
     * Properties.load(InputStream) reads ISO-8859-1, so other characters in the label files must
     * be written as unicode escapes.
     */
    public static HashMap parseProp(InputStream in){
       
        Properties properties=new Properties();
        if(in!=null)
        try {
                properties.load(in);
                
                in.close();
          }  catch (FileNotFoundException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
        HashMap<String, String> propMap = new HashMap (properties);
        return propMap;
    
    }
    /**
     * Null becomes a single space rather than "", so table cells still receive a visible value.
     */
    public static String showdata(Object datax){
        String data;
        if(datax==null){data=" ";}else{data=datax.toString().trim();}
        return data;
    }
    /**
     * Walks only the array it is given and does not descend into nested panels. Each label,
     * button, menu item, toggle button or text field whose name is a key gets that value as text,
     * and any other of those gets "". A component with no name looks up the null key and is
     * cleared. Each call adds another hand-cursor listener to every JButton.
     */
    public static void parseComponent(Component[] comp,HashMap map){
        for (int i = 0; i < comp.length; i++) {
                if(comp[i] instanceof JLabel){
                    JLabel temp = (JLabel) comp[i];
                    if(map.get(temp.getName())==null){
                        temp.setText("");
                    }else{
                        temp.setText(""+map.get(temp.getName()));
                    }
                }else if(comp[i] instanceof JButton){
                    
                    final JButton temp = (JButton) comp[i];
                    if(map.get(temp.getName())==null){
                        
                        temp.setText("");
                        
                    }else{
                        
                        temp.setText(""+map.get(temp.getName()));
                        
                    }
                temp.addMouseListener(new MouseAdapter(){
                    @Override
                     public void mouseEntered(MouseEvent evt) {
                         temp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); 
                     }
                     public void mouseExited(java.awt.event.MouseEvent e){
                  temp.setCursor(Cursor.getDefaultCursor()); 
                  }
                });
                    
                }else if(comp[i] instanceof JMenuItem){
                    JMenuItem temp = (JMenuItem) comp[i];
                    if(map.get(temp.getName())==null){
                        temp.setText("");
                    }else{
                        temp.setText(""+map.get(temp.getName()));
                    }
                }else if(comp[i] instanceof JToggleButton){
                    JToggleButton temp = (JToggleButton) comp[i];
                    if(map.get(temp.getName())==null){
                        temp.setText("");
                    }else{
                        temp.setText(""+map.get(temp.getName()));
                    }
                }else if(comp[i] instanceof JCheckBox){
                    JCheckBox temp = (JCheckBox) comp[i];
                    if(map.get(temp.getName())==null){
                        temp.setText("");
                    }else{
                        temp.setText(""+map.get(temp.getName()));
                    }
                }else if(comp[i] instanceof JTextField){
                    JTextField temp = (JTextField) comp[i];
                    if(map.get(temp.getName())==null){
                        temp.setText("");
                    }else{
                        temp.setText(""+map.get(temp.getName()));
                    }
                }
        
        }
    }
     /**
      * Sets each JButton's action command from the map by component name. A missing key becomes
      * the text "null" through string concatenation. Each call adds another hover-cursor listener.
      */
     public static void parseComponentSetActionCommand(Component[] comp,HashMap map){
        for (int i = 0; i < comp.length; i++) {
                
                if(comp[i] instanceof JButton){
                    final JButton temp = (JButton) comp[i];
                    temp.setActionCommand(""+map.get(temp.getName()));
                    temp.addMouseListener(new MouseAdapter(){
                    public void mouseEntered(MouseEvent evt) {
                         temp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); 
                         }
                         public void mouseExited(java.awt.event.MouseEvent e){
                      temp.setCursor(Cursor.getDefaultCursor()); 
                      }
                    });
                    
                }
        
        }
    }
    
    /**
     * Cuts to at most length characters without removing whitespace, so trim("ABCDE",3) gives
     * "ABC". Null gives "".
     */
    public static String trim(Object text,int length){
        if(text==null){ 
            
            return "";
            
          }  
        else{
            if(text.toString().length()>length){
                return text.toString().substring(0,length);
            }
            return text.toString();
        }
        
    }
    
    /**
     * Loads the screen's localized text and applies it to the panel's direct children. When no
     * file is found, the map is empty and the components keep their design-time text. The map is
     * returned so callers can read further keys.
     */
    public static HashMap initProps(JPanel panel,Class clas ,String file){
        HashMap map = getInitScreen(clas,file);
        if(!map.isEmpty()){
            Component comp[] = panel.getComponents();
            parseComponent(comp,map);
        }
        return map;
        
    }
     public static HashMap getInitScreen(Class clas,String file){
        System.out.println(clas+file);
        try {
            // With file Login and LANGUANGE en, this looks for /prop/Login.en.properties and then
            // /prop/en/Login.en.properties on the classpath of clas. The leading slash makes both
            // lookups absolute.
            InputStream in = clas.getResourceAsStream("/prop/"+ file+"." +
            LANGUANGE + ".properties");
            //General
            if (in == null)
            {
                in=clas.getResourceAsStream("/prop/"+ LANGUANGE +"/"+ file+"." +
            LANGUANGE + ".properties");
            }
            if(in!=null){
                HashMap map = parseProp(in);
                try {
                    // parseProp has normally closed the stream already. Closing it a second time
                    // is harmless.
                    in.close();
                } catch (IOException ex) {
                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                }
                return map;
            }
            System.out.println("/prop/"+file+"."+LANGUANGE+".properties file not found.");
        } catch (Exception ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Both the missing-file case and any logged exception fall through to an empty map.
        return new HashMap();
    }
    
    /**
     * Null gives ""; otherwise leading and trailing whitespace are removed.
     */
    public static String trim(Object text){
        if(text==null){ 
            
            return "";
            
          }  
        else{
            return text.toString().trim();
        }
        
    }
    
    /**
     * Parses xml into DOM and returns createMultiMap's list for the root element. Parser failures
     * are logged and rethrown unchanged. Namespace awareness matters because createMultiMap keys
     * leaf text by getLocalName, which returns null for nodes built by a parser that is not
     * namespace-aware.
     */
    public static ArrayList<Map<String,Object>> parseMultiNodesFromXml(String xml) throws SAXException, IOException, ParserConfigurationException {
        try {
            InputStream is = new ByteArrayInputStream(xml.getBytes());
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true); //important if your XML uses namespaces
            // no external entities or external DTDs
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder dbr = dbf.newDocumentBuilder();
            Document document = dbr.parse(is);
            return Main.createMultiMap(document.getDocumentElement());


        } catch (SAXException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        } catch (IOException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        } catch (ParserConfigurationException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
    }
    /**
     * Same parsing, but flattens the whole tree into one string map through createMap. Errors are
     * logged and rethrown.
     */
    public static Map<String, String> parseNodesFromXml(String xml) throws SAXException, IOException, ParserConfigurationException {
        
             try {
            InputStream is = new ByteArrayInputStream(xml.getBytes());
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true); //important if your XML uses namespaces
            // no external entities or external DTDs
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder dbr = dbf.newDocumentBuilder();
            Document document = dbr.parse(is);
            return Main.createMap(document.getDocumentElement());


        } catch (SAXException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        } catch (IOException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        } catch (ParserConfigurationException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
            }
    /**
     * Flattens a DOM subtree into one map. Each attribute of a child is stored under its attribute
     * name, and each leaf element is stored as local name to text content. Recursion merges with
     * putAll, so later names overwrite earlier ones. For example, r containing id 1 followed by
     * item code=A containing id 2 gives id=2 and code=A.
     */
    public static Map<String, String> createMap(Node node) {
          Map<String, String> map = new HashMap<String, String>();
          NodeList nodeList = node.getChildNodes();
          Node currentNode = null;
          for (int i=0; i<nodeList.getLength(); i++) {
            currentNode = nodeList.item(i);
            if (currentNode.hasAttributes()) {
                for (int j = 0; j < currentNode.getAttributes().getLength(); j++) {
                    Node item = currentNode.getAttributes().item(j);
                    map.put(item.getNodeName(), item.getTextContent());
                }
            }
            // The test is made on node itself. While node has any element below it, every child,
            // whitespace text included, is recursed into, and a text child yields an empty map.
            // Once node is a leaf, its own name and text are stored.
            if (((Element) node).getElementsByTagName("*").getLength() > 0) {
              map.putAll(createMap(currentNode));
            } else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE){
              map.put(node.getLocalName(), node.getTextContent());
            }
          }
          return map;
    }
    
    /**
     * Returns one map per child node of the root, whitespace text nodes included. A child with
     * fewer than two child nodes is nested through createMultiMapMap and others through
     * createMultiMapArray, each under the child's node name. In indented XML, whitespace counts as
     * nodes, so an element wrapping one child element has three children and takes the list form.
     */
    public static ArrayList<Map<String, Object>> createMultiMap(Node node) {
          ArrayList<Map<String, Object>> arr_map = new ArrayList();
          NodeList nodeList = node.getChildNodes();
          Node currentNode = null;
          for (int i=0; i<nodeList.getLength(); i++) {
            Map<String, Object> map = new HashMap();
            currentNode = nodeList.item(i);
            if (currentNode.hasAttributes()) {
                for (int j = 0; j < currentNode.getAttributes().getLength(); j++) {
                    Node item = currentNode.getAttributes().item(j);
                    map.put(item.getNodeName(), item.getTextContent());
                }
            }
            if (((Element) node).getElementsByTagName("*").getLength() > 0) {              
                if ( currentNode.getChildNodes().getLength() < 2 ) {
                    map.put(currentNode.getNodeName(),createMultiMapMap(currentNode));
                } else {
                    map.put(currentNode.getNodeName(),createMultiMapArray(currentNode));
                } 
            } else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE){
              map.put(node.getLocalName(), node.getTextContent());
            }
            arr_map.add(map);
            
          }
          return arr_map;
    }
    
    /**
     * Same branching as createMultiMap, but all children merge into one map, so repeated child
     * names keep only the last one.
     */
    public static Map<String, Object> createMultiMapMap(Node node) {
          Map<String, Object> map = new HashMap();
          NodeList nodeList = node.getChildNodes();
          Node currentNode = null;
          for (int i=0; i<nodeList.getLength(); i++) {
            currentNode = nodeList.item(i);
            if (currentNode.hasAttributes()) {
                for (int j = 0; j < currentNode.getAttributes().getLength(); j++) {
                    Node item = currentNode.getAttributes().item(j);
                    map.put(item.getNodeName(), item.getTextContent());
                }
            }
            if (((Element) node).getElementsByTagName("*").getLength() > 0) {              
                if ( currentNode.getChildNodes().getLength() < 2 ) {
                    map.put(currentNode.getNodeName(),createMultiMapMap(currentNode));
                } else {
                    map.put(currentNode.getNodeName(),createMultiMapArray(currentNode));
                } 
            } else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE){
              map.put(node.getLocalName(), node.getTextContent());
            }
          }
          return map;
    }
    /**
     * Same branching as createMultiMap, returning one map per child node of node, so repeated
     * child names each keep their own entry.
     */
    public static ArrayList<Map<String, Object>> createMultiMapArray(Node node) {
          ArrayList<Map<String, Object>> arr_map = new ArrayList();
          
          NodeList nodeList = node.getChildNodes();
          Node currentNode = null;
          for (int i=0; i<nodeList.getLength(); i++) {
              Map<String, Object> map =new HashMap<String, Object>();
            currentNode = nodeList.item(i);
            if (currentNode.hasAttributes()) {
                for (int j = 0; j < currentNode.getAttributes().getLength(); j++) {
                    Node item = currentNode.getAttributes().item(j);
                    map.put(item.getNodeName(), item.getTextContent());
                }
            }
            if (((Element) node).getElementsByTagName("*").getLength() > 0) {              
                if ( currentNode.getChildNodes().getLength() < 2 ) {
                    map.put(currentNode.getNodeName(),createMultiMapMap(currentNode));
                } else {
                    map.put(currentNode.getNodeName(),createMultiMapArray(currentNode));
                } 
            } else if (node.getFirstChild().getNodeType() == Node.TEXT_NODE){
              map.put(node.getLocalName(), node.getTextContent());
            }
            arr_map.add(map);
          }
          return arr_map;
    }
    
    /**
     * Hashes the UTF-8 bytes of base and returns 64 lowercase hex characters. Each byte is masked
     * to 0 to 255 and padded to two digits, so byte 0x0A becomes "0a". Any failure, including a
     * null base, is rethrown as RuntimeException.
     */
    public static String sha256(String base) {
        try{
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(base.getBytes("UTF-8"));
            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < hash.length; i++) {
                String hex = Integer.toHexString(0xff & hash[i]);
                if(hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }

            return hexString.toString();
        } catch(Exception ex){
           throw new RuntimeException(ex);
        }
    }
    
    /**
     * Hashes password's bytes in the platform default charset and returns 32 lowercase hex
     * characters, padded the same way as sha256. Every failure, including null input, returns ""
     * instead of throwing.
     */
    public static String md5(String password)  {
        String ret="";
 try {
     MessageDigest md;
     
       md = MessageDigest.getInstance( "MD5");
       md.update(password.getBytes());
       byte byteData[] = md.digest();
       
       StringBuffer hexString = new StringBuffer();
    	for (int i=0;i<byteData.length;i++) {
    		String hex=Integer.toHexString(0xff & byteData[i]);
   	     	if(hex.length()==1) hexString.append('0');
   	     	hexString.append(hex);
    	}
	ret=hexString.toString();
       
 } catch (NoSuchAlgorithmException ex) {
     Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
 } catch (Throwable e){
 }
        return ret;
    }
    
    /**
     * Same derivation readConfigurationFile uses for PATH, for any class: the directory of its jar
     * or class root, without a trailing slash.
     */
    public static String getJarPath(Class aClass) {
        String path = aClass.getProtectionDomain().getCodeSource().getLocation().getPath();
        int index =path.lastIndexOf('/');
        path=path.substring(0, index);
        return path;
    }
    /**
     * Fills both connection groups from keys host_db1 to port_db2. A missing key becomes the
     * four-character text "null" through concatenation, not null.
     */
    public static void setDataFromMap(HashMap map){
        HOST_DB=""+map.get("host_db1");
        USER_DB=""+map.get("user_db1");
        PASS_DB=""+map.get("pass_db1");
        SID_DB=""+map.get("sid_db1");
        PORT_DB=""+map.get("port_db1");

        HOST_DB2=""+map.get("host_db2");
        USER_DB2=""+map.get("user_db2");
        PASS_DB2=""+map.get("pass_db2");
        SID_DB2=""+map.get("sid_db2");
        PORT_DB2=""+map.get("port_db2");

    }
    /**
     * Reads text made of key`value pairs separated by '|', splitting each pair at its first
     * backtick, so "A`1|B`x`y" gives A=1 and B=x`y. StringTokenizer skips empty segments, and
     * empty text gives an empty map. A segment without a backtick makes the whole result null,
     * dropping pairs already read.
     */
    public static HashMap parseDataEC(String text){
        HashMap map = new HashMap();
        StringTokenizer stk = new StringTokenizer(text,"|");
        String data = "";
        while(stk.hasMoreTokens()){
            data=stk.nextToken();
            int deli=data.indexOf("`");
            if(deli==-1){
                System.out.println("Data Parsing Error");
                map = null;
                break;
            }
            map.put(data.substring(0, deli), data.substring(deli+1));
        }
        return map;
    }
    /**
     * Inverse of parseDataEC: each entry becomes key`value| with null values written as "", so A=1
     * gives "A`1|". Pair order follows the map's iteration order. Keys must not contain '`' or
     * '|', and values must not contain '|', or parseDataEC will split them differently.
     */
    public static String parseCreateDataEC(JSONObject map){
        String data = "";
        Set set = map.keySet();
        Iterator it = set.iterator();
        while(it.hasNext()){
            String key = ""+it.next();
            data+=key + "`"+ noTrim(map.get(key)) +"|";
        }
        return data;
    }
    /**
     * Same encoding for a HashMap argument.
     */
    public static String parseCreateDataEC(HashMap map){
        String data = "";
        Set set = map.keySet();
        Iterator it = set.iterator();
        while(it.hasNext()){
            String key = ""+it.next();
            data+=key + "`"+ noTrim(map.get(key)) +"|";
        }
        return data;
    }
    
    
    /**
     * Same encoding for any Map.
     */
    public static String parseCreateDataECMap(Map map){
        String data = "";
        Set set = map.keySet();
        Iterator it = set.iterator();
        while(it.hasNext()){
            String key = ""+it.next();
            data+=key + "`"+ noTrim(map.get(key)) +"|";
        }
        return data;
    }
    public static void showInformation(String title,String message) {
        JOptionPane.showMessageDialog(null,
            message,
            title,JOptionPane.INFORMATION_MESSAGE);
     }
     public static void showInformation(Component parentComponent,String title,String message) {
        JOptionPane.showMessageDialog(parentComponent,
            message,
            title,JOptionPane.INFORMATION_MESSAGE);
    }
    /**
     * Unlike toInt, blank text is not screened out, so "" prints a message before returning 0.
     * Values beyond the long range also give 0.
     */
    public static long toLong(Object text){
        long result=0;
       if(text==null){
           return 0;
       }
       else{try{
              result=Long.parseLong(text.toString().trim());
           }catch(Exception e){
               System.out.println(text+" not a number");
           }      
       }
       return result;
    }
    /**
     * Appends one row per map, looking up each column by its header with spaces turned into
     * underscores, so Vessel Name reads key Vessel_Name. Type 0 copies trimmed text, and type 2
     * formats the number with df, so "1234.5" shows as "1,234.5" and blank shows as "". type needs
     * an entry for every column. A non-numeric type-2 value throws NumberFormatException out of
     * the method.
     */
    public static void showToTable(ArrayList<HashMap> arr_map,DefaultTableModel dmi,ArrayList<Integer> type){
        
       // One array is reused for every row, because DefaultTableModel.addRow copies the values
       // into a new row vector.
       String[] temp=new String[dmi.getColumnCount()];
       
       for (int i = 0; i < arr_map.size(); i++) {
           Map<String,String> map=arr_map.get(i);
           
           for (int j = 0; j < dmi.getColumnCount(); j++) {
               String colname=dmi.getColumnName(j).replaceAll(" ", "_");
               if(type.get(j)==0)  temp[j]=trim(map.get(colname)); 
               else if(type.get(j)==2){ 
                   if(map.get(colname)!=null && !map.get(colname).trim().equalsIgnoreCase("")){
                       temp[j]=""+df.format(Double.parseDouble(trim(map.get(colname))));
                   }else{
                       temp[j]="";
                   }
               }
           }
           dmi.addRow(temp);
       }
    
    }
    /**
     * Every column is filled with trimmed text, and missing keys become "".
     */
    public static void showToTable(Vector<HashMap> arr_map, DefaultTableModel dmi){
        
       String[] temp=new String[dmi.getColumnCount()];
       for (int i = 0; i < arr_map.size(); i++) {
           Map<String,String> map=arr_map.get(i);
           for (int j = 0; j < dmi.getColumnCount(); j++) {
               String colname=dmi.getColumnName(j).replaceAll(" ", "_");
               temp[j]=trim(map.get(colname));
           }
           dmi.addRow(temp);
       }
    
    }
    /**
     * Same as above but keeps whitespace, so fixed-width values stay aligned.
     */
    public static void showToTableNoTrim(Vector<HashMap> arr_map, DefaultTableModel dmi){
        
       String[] temp=new String[dmi.getColumnCount()];
       for (int i = 0; i < arr_map.size(); i++) {
           Map<String,String> map=arr_map.get(i);
           for (int j = 0; j < dmi.getColumnCount(); j++) {
               String colname=dmi.getColumnName(j).replaceAll(" ", "_");
               temp[j]=noTrim(map.get(colname));
           }
           dmi.addRow(temp);
       }
    
    }
    /**
     * A column whose header is NO, ignoring case, gets the 1-based position instead of map data,
     * so the third map shows 3.
     */
    public static void showToTable(ArrayList<HashMap> arr_map,DefaultTableModel dmi){
        
       String[] temp=new String[dmi.getColumnCount()];
       for (int i = 0; i < arr_map.size(); i++) {
           Map<String,String> map=arr_map.get(i);
           for (int j = 0; j < dmi.getColumnCount(); j++) {
               String colname=dmi.getColumnName(j).replaceAll(" ", "_");
               if(colname.equalsIgnoreCase("NO")){
                   temp[j]=""+(i+1);           
               }else{
                   temp[j]=trim(map.get(colname));          
               }
           }
           dmi.addRow(temp);
       }
    
    }
    /**
     * Appends a single row built from one map, with trimmed values.
     */
    public static void showToTable(HashMap map,DefaultTableModel dmi){
        
       String[] temp=new String[dmi.getColumnCount()];
           for (int j = 0; j < dmi.getColumnCount(); j++) {
               String colname=dmi.getColumnName(j).replaceAll(" ", "_");
               temp[j]=trim(map.get(colname));
           }
           dmi.addRow(temp);
    
    }
    /**
     * Builds the same row but inserts it at index 0, so the newest entry is shown first.
     */
    public static void showToTableFirstRow(HashMap map,DefaultTableModel dmi){
        
       String[] temp=new String[dmi.getColumnCount()];
           for (int j = 0; j < dmi.getColumnCount(); j++) {
               String colname=dmi.getColumnName(j).replaceAll(" ", "_");
               temp[j]=trim(map.get(colname));
           }
           dmi.insertRow(0,temp);
    
    }
    /**
     * Appends one untrimmed row.
     */
    public static void showToTableNoTrim(HashMap map,DefaultTableModel dmi){
        
       String[] temp=new String[dmi.getColumnCount()];
           for (int j = 0; j < dmi.getColumnCount(); j++) {
               String colname=dmi.getColumnName(j).replaceAll(" ", "_");
               temp[j]=noTrim(map.get(colname));
           }
           dmi.addRow(temp);
    
    }
    
    /**
     * Finds the first row whose key column equals value after trimming both, ignoring case. It
     * then overwrites only the columns that have a non-null map entry and leaves the others as
     * they were. key is matched against the header as displayed, with spaces, while map keys use
     * underscores. It returns false for an empty table, an unknown column or no matching row.
     */
    public static boolean showToTableReplaceByKey(HashMap map,DefaultTableModel dmi,String key,Object value){
        if(dmi.getRowCount()<1)return false;
       String[] temp=new String[dmi.getColumnCount()];
       int row=-1;
       int column=toInt(dmi.findColumn(key));
       if(column==-1)return false;
       for(int j=0;j<dmi.getRowCount();j++){
           if(trim(dmi.getValueAt(j, column)).equalsIgnoreCase(trim(value))){
               row=j;
               break;
           }
       }
       if(row==-1) return false;
           for (int j = 0; j < dmi.getColumnCount(); j++) {
               String colname=dmi.getColumnName(j).replaceAll(" ", "_");
               if(map.get(colname)!=null){
                   temp[j]=trim(map.get(colname));
                   dmi.setValueAt(temp[j], row, j);
               }
               
           }
           return true;
    
    }
    /**
     * Same update as showToTableReplaceByKey, except that when no row matches, an empty table
     * included, a new row is appended with every column from the map and missing keys as "". It
     * returns false only when key is not a column.
     */
    public static boolean showToTableReplaceByKeyAdd(HashMap map,DefaultTableModel dmi,String key,Object value){
        
       String[] temp=new String[dmi.getColumnCount()];
       int row=-1;
       int column=toInt(dmi.findColumn(key));
       if(column==-1)return false;
       for(int j=0;j<dmi.getRowCount();j++){
           if(trim(dmi.getValueAt(j, column)).equalsIgnoreCase(trim(value))){
               row=j;
               break;
           }
       }
       if(row==-1){
           for (int j = 0; j < dmi.getColumnCount(); j++) {
               String colname=dmi.getColumnName(j).replaceAll(" ", "_");
               temp[j]=trim(map.get(colname));
           }
           dmi.addRow(temp);
           return true;
       }
           for (int j = 0; j < dmi.getColumnCount(); j++) {
               String colname=dmi.getColumnName(j).replaceAll(" ", "_");
               if(map.get(colname)!=null){
                   temp[j]=trim(map.get(colname));
                   dmi.setValueAt(temp[j], row, j);
               }
           }
           return true;
    }
    /**
     * Rejects a null model, map or value up front. Row matching still trims, but the values
     * written keep their whitespace.
     */
    public static boolean showToTableReplaceByKeyNoTrim(HashMap map,DefaultTableModel dmi,String key,Object value){
        if(dmi==null || map==null)return false;
        if(value==null)return false;
        if(dmi.getRowCount()<1)return false;
       String[] temp=new String[dmi.getColumnCount()];
       int row=-1;
       int column=toInt(dmi.findColumn(key));
       if(column==-1)return false;
       for(int j=0;j<dmi.getRowCount();j++){
           if(trim(dmi.getValueAt(j, column)).equalsIgnoreCase(trim(value))){
               row=j;
               break;
           }
       }
       if(row==-1) return false;
           for (int j = 0; j < dmi.getColumnCount(); j++) {
               String colname=dmi.getColumnName(j).replaceAll(" ", "_");
               if(map.get(colname)!=null){
                   temp[j]=noTrim(map.get(colname));
                   dmi.setValueAt(temp[j], row, j);
               }
               
           }
           return true;
    
    }
    /**
     * Removes only the first row whose key column equals value after trimming, ignoring case.
     * Later duplicates stay in the table.
     */
    public static boolean showToTableRemoveByKeyTrim(HashMap map,DefaultTableModel dmi,String key,Object value){
        if(dmi.getRowCount()<1)return false;
       int row=-1;
       int column=toInt(dmi.findColumn(key));
       if(column==-1)return false;
       for(int j=0;j<dmi.getRowCount();j++){
           if(trim(dmi.getValueAt(j, column)).equalsIgnoreCase(trim(value))){
               row=j;
               break;
           }
       }
       if(row==-1) return false;
           dmi.removeRow(row);
           return true;
    
    }
    /**
     * Compares untrimmed text, ignoring case, so a cell holding "A " does not match "A".
     */
    public static boolean showToTableRemoveByKeyNoTrim(HashMap map,DefaultTableModel dmi,String key,Object value){
        if(dmi.getRowCount()<1)return false;
       int row=-1;
       int column=toInt(dmi.findColumn(key));
       if(column==-1)return false;
       for(int j=0;j<dmi.getRowCount();j++){
           if(noTrim(dmi.getValueAt(j, column)).equalsIgnoreCase(noTrim(value))){
               row=j;
               break;
           }
       }
       if(row==-1) return false;
           dmi.removeRow(row);
           return true;
    
    }
    /**
     * Writes into the row index given by the caller. It returns false when the model, map or value
     * is null, or when row is at or beyond the row count. Only columns with non-null map entries
     * are overwritten.
     */
    public static boolean showToTableReplaceByKeyNoTrim(HashMap map,DefaultTableModel dmi,String key,Object value,int row){
        if(dmi==null || map==null)return false;
        if(value==null)return false;
        if(dmi.getRowCount()<=row)return false;
       String[] temp=new String[dmi.getColumnCount()];
     
           for (int j = 0; j < dmi.getColumnCount(); j++) {
               String colname=dmi.getColumnName(j).replaceAll(" ", "_");
               if(map.get(colname)!=null){
                   temp[j]=noTrim(map.get(colname));
                   dmi.setValueAt(temp[j], row, j);
               }
               
           }
           return true;
    
    }
    
    /**
     * Toggles auto-commit on the shared connection. With it off, changes wait for commitDB or
     * rollbackDB.
     */
    public static void AutoCommit(boolean b){
        try {
            db.getConn().setAutoCommit(b);
        } catch (SQLException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Null or whitespace-only text returns replace, and anything else comes back untrimmed. So
     * nvl("  ","N/A") gives "N/A" and nvl(" x ","N/A") gives " x ".
     */
    public static String nvl(Object text,String replace){
       if(text==null){
           return replace;
       }
       else{        
              if(text.toString().trim().equalsIgnoreCase("")){
                  return replace;
              }else{
                  return text.toString();
              }
           }      
       
    }
    public static String noTrim(Object text){
        if(text==null){ 
            
            return "";
            
          }  
        else{
            return text.toString();
        }
    }
    /**
     * Pads on the right with spaces to at least length characters, so rpad("AB",5) gives
     * "AB   ". Longer text is returned whole.
     */
    public static String rpad(Object string,int length){
        if(string==null){ 
            
            return String.format("%-"+length+"s", "");
          }  
        else{
            return String.format("%-"+length+"s", string);
        }
        
    }
    /**
     * Prepends padChar until minLength is reached, so padStart("7",3,'0') gives "007". Longer
     * strings come back unchanged, and null counts as "".
     */
    public static String padStart(String str, int minLength, char padChar) {
        if (str == null){
            str = "";
        }
        int strLength = str.length();
        int addLength = minLength - strLength;
        if (addLength <= 0){
            return str;
        }
        StringBuilder sb = new StringBuilder();
        for (int i=1; i<=addLength; i++){
            sb.append(padChar);
        }
        return sb.toString() + str;
    }
    /**
     * Truncates to at most length characters, untrimmed, with null giving "". The result matches
     * trim(Object,int).
     */
    public static String strLimit(Object string,int length){
        
        if(string==null){ 
            
            return "";
          }  
        else{
            if((""+string).length()>length){
              return (""+string).substring(0, length) ;
            }else{
                return (""+string);
            }
            
        }
        
    }
    /**
     * Keeps the last zero, so "00120" becomes "120" and "000" becomes "0". s must be non-null.
     */
    public static String remLeadZeros(String s) {
        return s.replaceFirst("^0+(?!$)", "");
    }
    
    /**
     * Adds up the widths of all screens and keeps the tallest height, so two 1920x1080 monitors
     * give 3840x1080. This treats the monitors as placed side by side.
     */
    public static Dimension getMaxResolution(){
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();
        Dimension dim= new Dimension();
        int w=0,h=0;
        for (int i = 0; i < gs.length; i++) {
            DisplayMode dm = gs[i].getDisplayMode();
            
             // get the height, and width of the screen
            if(h<=dm.getHeight()) h=dm.getHeight();
            w+=dm.getWidth();
        }
        dim.setSize(w, h);
        return dim;
    }
    
     /**
      * getSplashScreen returns null when the JVM was started without a splash image, and then
      * nothing is drawn. Both status strips sit at 82% of the height. On a 400-pixel-wide splash,
      * the text strip starts at x 15 and is 120 wide, and the progress strip starts at x 140 and
      * is 200 wide.
      */
     public static void splashInit() {  
        mySplash = SplashScreen.getSplashScreen();  
        if (mySplash != null) {  
         // if splash image exists, get the dimension to place text and progress info  
            Dimension ssDim = mySplash.getSize();  
            int height = ssDim.height;  
            int width = ssDim.width;  
         // stake out some area for our status information  
            splashTextArea = new Rectangle2D.Double(15., height * 0.82, width * .3, 20.);  
            splashProgressArea = new Rectangle2D.Double(width * .35, height * 0.82, width * .5, 20.);  
         // create the Graphics environment for drawing status info  
            splashGraphics = mySplash.createGraphics();  
            font = new Font("Dialog", Font.PLAIN, 10);  
            splashGraphics.setFont(font);  
         // initialize the status info  
            splashText("Starting");  
            splashProgress(0);  


        }  
    } 
     
     /**
      * Does nothing once the splash has closed, which happens when the first application window
      * appears.
      */
     public static void splashText(String str) {  
        if (mySplash != null && mySplash.isVisible()) {  
         // erase the last status text  
            splashGraphics.setPaint(Color.LIGHT_GRAY);  
            splashGraphics.fill(splashTextArea);  
         // draw the text  
            splashGraphics.setPaint(Color.BLACK);  
            splashGraphics.drawString(str, (int)(splashTextArea.getX() + 10), (int)(splashTextArea.getY() + 15));  
         // make sure it's displayed  
            mySplash.update();  
        }  
    }
      public static void splashProgress(int pct) {  
        if (mySplash != null && mySplash.isVisible()) {  
         // Note: 3 colors are used here to demonstrate steps  
         // erase the old one  
            splashGraphics.setPaint(Color.LIGHT_GRAY);  
            splashGraphics.fill(splashProgressArea);  
         // draw an outline  
            splashGraphics.setPaint(Color.BLUE);  
            splashGraphics.draw(splashProgressArea);  
         // Calculate the width corresponding to the correct percentage  
            int x = (int) splashProgressArea.getMinX();  
            int y = (int) splashProgressArea.getMinY();  
            int wid = (int) splashProgressArea.getWidth();  
            int hgt = (int) splashProgressArea.getHeight();  
            // With a 200-pixel strip, pct 37 fills 74 pixels. pct 100 computes 200, which is
            // clamped to 199 so the fill stays inside the outline, and a negative pct becomes 0.
            int doneWidth = Math.round(pct*wid/100.f);  
            doneWidth = Math.max(0, Math.min(doneWidth, wid-1));  // limit 0-width
         // fill the done part one pixel smaller than the outline  
            splashGraphics.setPaint(Color.RED);  
            splashGraphics.fillRect(x, y+1, doneWidth, hgt-1);  
         // make sure it's displayed  
            mySplash.update();  
        }  
    }  
    /**
     * status is a regular expression matched anywhere in the cell, so "OK" also keeps rows reading
     * "NOT OK". Invalid syntax throws PatternSyntaxException, and sorter must be non-null.
     */
    public static void setFilter(TableRowSorter<TableModel> sorter,String status,int column){      
      sorter.setRowFilter(RowFilter.regexFilter(status, column));
      
    }
    
    /**
     * Splits token on commas and keeps rows whose column matches any part, so "IN,OUT" shows both
     * kinds. An empty token gives an OR of no filters, which hides every row. A null sorter is
     * skipped.
     */
    public static void setFilter2(TableRowSorter<TableModel> sorter,String token,int column){
        StringTokenizer stk=new StringTokenizer(token,",");
        java.util.List<RowFilter<Object,Object>> filters = 
                                new ArrayList<RowFilter<Object,Object>>();
        while(stk.hasMoreElements()){
            filters.add(RowFilter.regexFilter(stk.nextToken(),column));
        }
        if(sorter!=null) sorter.setRowFilter(RowFilter.orFilter(filters));
    }
    
    /**
     * Copies selectedFile into the attach share of SERVER_FILE, and does nothing when SERVER_FILE
     * is empty. With server fs1, path docs, name a and extension pdf, the target is
     * \\fs1\attach\docs\a.pdf. replaceFilePath makes path the whole target instead. An existing
     * target is overwritten, the folder must already exist, and errors are logged under className.
     */
    public static void backupFile(String className,File selectedFile,String path,String fileName,String fileExt,boolean replaceFilePath){
        if(SERVER_FILE.equalsIgnoreCase("")) return;
        String filePath = "\\\\"+SERVER_FILE+"\\attach\\"+ path +"\\"+fileName+"."+fileExt;
        if(replaceFilePath) filePath = path;
        File f = new File(filePath);
            try (FileInputStream fis = new FileInputStream(selectedFile); FileOutputStream fout = new FileOutputStream(f)) {
                
                try {
                    // Copies in 1 KB chunks until read reports end of stream.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = fis.read(buf)) > 0) {
                            fout.write(buf, 0, len);
                    }
                } catch (IOException ex) {
                    Logger.getLogger(className).log(Level.SEVERE, null, ex);
                }


            } catch (IOException ex) {
                Logger.getLogger(className).log(Level.SEVERE, null, ex);
            }
    }
    /**
     * Sorts in place by natural order and returns the same model. The elements must be mutually
     * Comparable, or Arrays.sort throws ClassCastException.
     */
    public static DefaultListModel sortDLM(DefaultListModel dlm){
        Object[] items = dlm.toArray();
        Arrays.sort(items);
        dlm.clear();
        for(Object item: items){
            dlm.addElement(item);
        }
        return dlm;
    }
    
    /**
     * The dialog is modal, so setVisible(true) blocks the thread that calls it. Showing it later on
     * the Swing thread lets the caller keep working, and closeWaitDialog queues its hide behind
     * the show. One dialog instance is created once and reused.
     */
    public static void showWaitDialog(){
        if(waitDialog==null){
            waitDialog = new WaitDialog(null,true);
            waitDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            waitDialog.setModal(true);
            waitDialog.setSize(200,100);
            waitDialog.setLocationRelativeTo(null);
        }
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
              waitDialog.setVisible(true);
          }
        });
    } 
    
    /**
     * Does nothing if the dialog was never shown. The hide runs on the Swing thread, and then
     * splashJFrameFocus, when set, is raised so focus returns to the application window.
     */
    public static void closeWaitDialog(){
         if(waitDialog==null){
             return;
         }
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
              waitDialog.setVisible(false);
                if(splashJFrameFocus!=null){
                    splashJFrameFocus.toFront();
                    if(splashJFrameFocus.getName().equalsIgnoreCase("MainMenu"))
                        splashJFrameFocus.setExtendedState(splashJFrameFocus.getExtendedState() | JFrame.MAXIMIZED_BOTH);
                }
          }
        });
    }
    /**
     * Merges a map serialized by saveMapToFile into the caller's map, replacing entries that share
     * a key. A null map discards what was read. A missing file, read error or unknown class is
     * logged, and map is left as it was.
     */
    public static void readMapFromFile(HashMap map,File file){
        
        try (FileInputStream fis = new FileInputStream(file); ObjectInputStream ois =  new ObjectInputStream(fis)) {
            
            HashMap read = (HashMap) ois.readObject();
            // fill the caller's map with the stored entries
            if(map!=null) map.putAll(read);
            
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Writes map with Java serialization, replacing any existing file. Every key and value must be
     * Serializable, or the NotSerializableException is logged as an IOException.
     */
    public static void saveMapToFile(HashMap map,File file){
        
        try {
            //open file output stream and write object to object output stream
            FileOutputStream fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(map);
            oos.flush();
            oos.close();
            fos.close();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Returns the entered text, or "" on cancel or close. Callers cannot tell those apart from
     * confirming an empty field.
     */
    public static String getCheckPass() {
        JPasswordField pf = new JPasswordField();
        int okCxl = JOptionPane.showConfirmDialog (null, pf, "Enter Password",JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

        if (okCxl == JOptionPane.OK_OPTION) {
          return new String(pf.getPassword());
        }
        return "";
    }
    /**
     * Compares the trimmed entry with PASSWORD, ignoring case. A mismatch shows an error dialog
     * and returns false, and cancel returns false without a message.
     */
    public static boolean checkPass() {
        JPasswordField pf = new JPasswordField();
        int okCxl = JOptionPane.showConfirmDialog (null, pf, "Enter Password",JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

        if (okCxl == JOptionPane.OK_OPTION) {
          String password = new String(pf.getPassword());
          if(!trim(password).equalsIgnoreCase(PASSWORD)){
              showErrorDialog("Authentication failed","Password not match");
              return false;
          }else{
              return true;
          }
        }
        return false;
    }
    /**
     * Divides by 1000 in float, so "2500" gives 2.5. Non-numeric text gives 0.
     */
    public static Float convertKiloToTon(String kg){
        float convert_to_ton = 1000;
        return toFloat(kg) / convert_to_ton ;
    }
    /**
     * Multiplies by 1000 and rounds to the nearest whole kilogram, so "2.5" gives 2500.
     */
    public static int convertTonToKilo(String ton){
        float kg_per_ton = 1000;
        return Math.round(toFloat(ton) * kg_per_ton) ;
    }
    /**
     * Maps a planning code to its label. Several codes share a label, for example 03, 07 and 51
     * all mean STACK. An unknown code comes back prefixed with '?', so "04" gives "?04", and null
     * throws NullPointerException.
     */
    public static String getPlanningCodeDescr(String plan_code){
       if(plan_code.equalsIgnoreCase("02")){
           return "DISCHARGE";
       }if(plan_code.equalsIgnoreCase("03")||plan_code.equalsIgnoreCase("07")||plan_code.equalsIgnoreCase("51")){
           return "STACK";
       }if(plan_code.equalsIgnoreCase("05")||plan_code.equalsIgnoreCase("06")||plan_code.equalsIgnoreCase("55")){
           return "UNSTACK";
       }if(plan_code.equalsIgnoreCase("50")){
           return "GATE IN";
       }if(plan_code.equalsIgnoreCase("09")||plan_code.equalsIgnoreCase("52")){
           return "GATE OUT";
       }if(plan_code.equalsIgnoreCase("56")){
           return "LOAD";
       }
       return "?"+plan_code;
    }
    
    /**
     * Same naming rule as parseComponent, restricted to JLabels, with no listeners added.
     */
    public static void parseComponentLabel(Component[] comp,HashMap map){
        for (int i = 0; i < comp.length; i++) {
                if(comp[i] instanceof JLabel){
                    JLabel temp = (JLabel) comp[i];
                    if(map.get(temp.getName())==null){
                        temp.setText("");
                    }else{
                        temp.setText(""+map.get(temp.getName()));
                    }
                }
        
        }
    }
    
    private static boolean isHashMap(String s){
        if(s.startsWith("{") && s.endsWith("}")){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Parses text shaped like HashMap.toString, so "{a=1, b=2}" gives a=1 and b=2. Each pair is
     * split on every '=' and only the first two pieces are kept, so "k=x=y" stores k as x. A pair
     * with no '=', including empty input, throws ArrayIndexOutOfBoundsException.
     */
    public static HashMap stringToHashMap(String s){
        if(isHashMap(s)){
            s = s.substring(1,s.length()-1);
        }
        String[] keyValuePairs = s.split(","); //split the string to creat key-value pairs
        HashMap resultMap = new HashMap();

        for(String pair : keyValuePairs) //iterate over the pairs
        {
            String[] entry = pair.split("="); //split the pairs to get key and value 
            if(isHashMap(entry[1].trim())){
                resultMap.put(entry[0].trim(), stringToHashMap(entry[1].trim()));
            }else{
                resultMap.put(entry[0].trim(), entry[1].trim());
            }
        }
        return resultMap;
    }
    
    /**
     * Accepts an optional leading minus followed only by digits, and rejects a leading zero unless
     * the text is just "0". So "-12" and "0" pass, while "007", "+5", " 5" and "" fail. The length
     * is not limited, so the result can be true for text beyond the int range. The bounds '/' and
     * ':' are the characters on either side of '0' to '9'.
     */
    public static boolean isInteger(Object o) {
        if(o ==null)return false;
        String str = ""+o ;
        int length = str.length();
        if (length == 0) {
          return false;
        }
        int i = 0;
        if (str.charAt(0) == '-') {
          if (length == 1) {
            return false;
          }
          i = 1;
        }
        if(str.charAt(0) == '0' && length>1) { return false; }
        for (; i < length; i++) {
          char c = str.charAt(i);
          if (c <= '/' || c >= ':') {
            return false;
          }
        }
        return true;
    }
    
    /**
     * Builds a Database from both connection groups at once. How the second group is used is
     * decided by Database.
     */
    public static Database createAndConnectDB() {
        return new Database(HOST_DB, USER_DB, PASS_DB, SID_DB , PORT_DB, HOST_DB2, USER_DB2, PASS_DB2,  SID_DB2, PORT_DB2); 
    }
    
    /**
     * Delegates with the MYSQL8 driver type and the configured SID_DB.
     */
    public static Database createAndConnectDB_MYSQL8() {
        return createAndConnectDBByTypeDB(Database.MYSQL8);
    }
    
    public static Database createAndConnectDB_MYSQL8(String time_zone_name) {
        return createAndConnectDBByTypeDBTimeZone(Database.MYSQL8,time_zone_name);
    }
    
    /**
     * The returned Database is a new local instance and does not replace the shared db field.
     * Auto-commit is off, so the caller must commit or roll back and close it. If the connection
     * fails, the Database has none and isClosed answers true.
     */
    public static Database createAndConnectDBByTypeDB(String type_db) {
        Database db = new Database(type_db, HOST_DB, USER_DB, PASS_DB, SID_DB , PORT_DB,PROGAM_NAME); 
        db.loadDriver(type_db);
        db.connectAfterLoadDriver(type_db);
        try {
            db.getConn().setAutoCommit(false);
        } catch (Exception ex) {
           Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
        return db;
    }
    /**
     * Same as the one-argument form, but sid replaces SID_DB for this connection only.
     */
    public static Database createAndConnectDBByTypeDB(String type_db,String sid) {
        Database db = new Database(type_db, HOST_DB, USER_DB, PASS_DB, sid , PORT_DB,PROGAM_NAME); 
        db.loadDriver(type_db);
        db.connectAfterLoadDriver(type_db);
        try {
            db.getConn().setAutoCommit(false);
        } catch (Exception ex) {
           Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
        return db;
    }
    /**
     * Same steps as createAndConnectDBByTypeDB, except that time_zone_name is passed on to
     * connectAfterLoadDriver.
     */
    public static Database createAndConnectDBByTypeDBTimeZone(String type_db,String time_zone_name) {
        Database db = new Database(type_db, HOST_DB, USER_DB, PASS_DB, SID_DB , PORT_DB,PROGAM_NAME); 
        db.loadDriver(type_db);
        db.connectAfterLoadDriver(type_db,time_zone_name);
        try {
            db.getConn().setAutoCommit(false);
        } catch (Exception ex) {
           Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
        return db;
    }
}
