/*
 * Drives Main's static Swing helpers on a real display: screen texts from a language file,
 * look-and-feel switching, the wait dialog, modal option-pane helpers, table-model fillers, row
 * filters and the splash screen. A modal call blocks its thread until its dialog closes, so a test
 * first queues answers through OnScreen (answer, titled, find, click), which act on each dialog
 * from another thread once it appears. It then makes the call and waits on every answer with done.
 * Tests also change Main's static state: LANGUANGE is set back to en and the look and feel back to
 * Metal, but PASSWORD keeps its last value.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.OnScreen.answer;
import static testutil.OnScreen.click;
import static testutil.OnScreen.done;
import static testutil.OnScreen.find;
import static testutil.OnScreen.titled;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import ui.WaitDialog;

/** Main's Swing helpers under Xvfb; the modal dialogs are answered from another thread. */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class MainSwingTest {

    /**
     * Sets the name that the language-file and map lookups key on, and returns the same component
     * so it can be added inline.
     */
    static <T extends JComponent> T named(T c, String name) {
        c.setName(name);
        return c;
    }

    /**
     * Joins each child's text, each followed by '|'. Three children "a", "b" and "c" give
     * "a|b|c|". A child that is not a label, text field or menu item is cast to AbstractButton, so
     * any other component type throws ClassCastException.
     */
    static String texts(JPanel p) {
        StringBuilder s = new StringBuilder();
        for (Component c : p.getComponents()) {
            s.append(c instanceof JLabel ? ((JLabel) c).getText() : c instanceof JTextField ? ((JTextField) c).getText()
                    : c instanceof JMenuItem ? ((JMenuItem) c).getText() : ((javax.swing.AbstractButton) c).getText()).append('|');
        }
        return s.toString();
    }

    /**
     * Seven children, one per component type the helpers handle plus a label whose name the
     * language file lacks, all starting as "old" so an untouched one is easy to spot.
     */
    static JPanel screen() {
        JPanel p = new JPanel();
        p.add(named(new JLabel("old"), "lblTruck"));
        p.add(named(new JButton("old"), "btnSave"));
        p.add(named(new JMenuItem("old"), "mnuExit"));
        p.add(named(new JToggleButton("old"), "tglLane"));
        p.add(named(new JCheckBox("old"), "chkSeal"));
        p.add(named(new JTextField("old"), "txtGate"));
        p.add(named(new JLabel("old"), "lblNotInFile"));
        return p;
    }

    @Test
    void initPropsSetsTheScreenTextsFromTheLanguageFile() {
        // Besides the six texts from the file, the expected string ends in an empty field: the
        // label missing from the file is cleared, not left as "old".
        JPanel p = screen();
        // The language is set before initProps because it chooses which language file is read.
        Main.LANGUANGE = "en";
        HashMap map = Main.initProps(p, MainSwingTest.class, "swingtest");
        assertEquals("Truck no|Save|Exit|Lane 1|Sealed|GATE 7||", texts(p));
        assertEquals(6, map.size());
    }

    @Test
    void languageFolderMissingFileActionCommandsAndLabelsOnly() {
        JPanel p = screen();
        try {
            Main.LANGUANGE = "id";
            // In the "id" language the file holds only the truck label. A missing base name gives
            // an empty map and leaves every text as it was.
            assertEquals(Map.of("lblTruck", "No truk"), Main.getInitScreen(MainSwingTest.class, "swingtest"));
            assertTrue(Main.initProps(p, MainSwingTest.class, "nofile").isEmpty());
            assertEquals("old|old|old|old|old|old|old|", texts(p));
        } finally {
            Main.LANGUANGE = "en";
        }
        HashMap<String, String> map = new HashMap<>(Map.of("btnSave", "SAVE_CMD", "lblTruck", "Truck"));
        // Only labels are changed here. The button keeps "old" although btnSave is in the map, and
        // the label absent from the map is blanked.
        Main.parseComponentLabel(p.getComponents(), map);
        assertEquals("Truck|old|old|old|old|old||", texts(p));
        Main.parseComponentSetActionCommand(p.getComponents(), map);
        JButton other = named(new JButton(), "btnOther");
        Main.parseComponentSetActionCommand(new Component[] {other}, map);
        // The button found in the map takes its command from it. A button whose name is not in the
        // map is expected to report "null".
        assertEquals("SAVE_CMD null", ((JButton) p.getComponent(1)).getActionCommand() + " " + other.getActionCommand());
    }

    @Test
    void lookAndFeelByNameOrByClass() {
        // The frame gives setLookAndFeel and changeUI existing components to refresh, so the
        // assertions can check the button's UI delegate and not only UIManager.
        JFrame f = new JFrame();
        JButton b = new JButton("b");
        f.add(b);
        // The lower-case name still selects Nimbus, whose delegates are Synth-based.
        Main.setLookAndFeel(f, "nimbus");
        assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
        assertTrue(b.getUI().getClass().getName().contains("Synth"));
        // An unknown name and an empty class name both leave Nimbus in place.
        Main.setLookAndFeel("no such look");
        Main.changeUI(f, "");
        assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
        Main.changeUI(f, MetalLookAndFeel.class.getName());
        assertEquals("Metal", UIManager.getLookAndFeel().getName());
        assertTrue(b.getUI().getClass().getName().contains("Metal"));
        // The form without a frame leaves the existing button on its Metal delegate.
        Main.setLookAndFeel("Nimbus");
        assertTrue(b.getUI().getClass().getName().contains("Metal"));
        // Sets Metal back so later tests do not start under Nimbus.
        Main.changeUI(f, MetalLookAndFeel.class.getName());
        f.dispose();
    }

    @Test
    void waitDialogShowsAndHides() throws Exception {
        List<Boolean> onSwingThread = new CopyOnWriteArrayList<>();
        // Records, each time a WaitDialog starts or stops showing, whether that happened on the
        // event dispatch thread. The cast is safe because the listener is registered for hierarchy
        // events only.
        AWTEventListener seen = e -> {
            if (e.getSource() instanceof WaitDialog && (((HierarchyEvent) e).getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
                onSwingThread.add(SwingUtilities.isEventDispatchThread());
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(seen, AWTEvent.HIERARCHY_EVENT_MASK);
        CompletableFuture<Void> shown = answer(w -> w instanceof WaitDialog,
                w -> assertEquals("Please wait", ((WaitDialog) w).getTitle()));
        Main.showWaitDialog();
        done(shown);
        Window w = Arrays.stream(Window.getWindows()).filter(x -> x instanceof WaitDialog).findFirst().get();
        Main.closeWaitDialog();
        // Polls for at most 100 × 50 ms, about 5 s, for the hide to take effect.
        for (int i = 0; i < 100 && w.isShowing(); i++) {
            Thread.sleep(50);
        }
        assertFalse(w.isShowing());

        // closed right after it was asked for: the hide still comes after the show
        Main.showWaitDialog();
        Main.closeWaitDialog();
        // The sleep and the empty invokeAndWait let any queued show or hide run before the check.
        // The four entries expected are show and hide from each round.
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> { });
        Toolkit.getDefaultToolkit().removeAWTEventListener(seen);
        assertFalse(w.isShowing());
        assertEquals(List.of(true, true, true, true), onSwingThread, "shown and hidden on the Swing thread");
    }

    /** Calls a modal helper and answers its dialogs (by title) in turn, as a user would. */
    static <T> T answered(Callable<T> call, Object... titleThenAct) throws Exception {
        // Each answer starts watching only after the previous one completed, so a later dialog is
        // not taken by an earlier watcher. For ("Enter Password", typeSecret, "Authentication
        // failed", OK) the second watcher starts once the password dialog was answered. All of
        // them are queued before the call because the call blocks until its dialogs are closed.
        List<CompletableFuture<Void>> answers = new ArrayList<>();
        for (int i = 0; i < titleThenAct.length; i += 2) {
            // The first answer has no predecessor, so it chains on an already completed future.
            CompletableFuture<Void> before = i == 0 ? CompletableFuture.completedFuture(null) : answers.get(answers.size() - 1);
            String title = (String) titleThenAct[i];
            @SuppressWarnings("unchecked")
            Consumer<Window> act = (Consumer<Window>) titleThenAct[i + 1];
            answers.add(before.thenCompose(x -> answer(titled(title), act)));
        }
        // Arguments come in title-then-action pairs: an even index holds the title and the next
        // index the Consumer.
        T result = call.call();
        for (CompletableFuture<Void> a : answers) {
            done(a);
        }
        return result;
    }

    /**
     * Fills the first component of the given type in the dialog, then presses the button
     * identified by that option-pane text key.
     */
    static Consumer<Window> ok(Class<? extends Component> type, Consumer<Component> fill) {
        return w -> {
            fill.accept(find(w, type, c -> true));
            click(w, "OptionPane.okButtonText");
        };
    }

    static final Consumer<Window> OK = w -> click(w, "OptionPane.okButtonText");
    static final Consumer<Window> CANCEL = w -> click(w, "OptionPane.cancelButtonText");

    @Test
    void modalDialogsAnsweredByTheUser() throws Exception {
        // The error helper is expected to use ERROR_MESSAGE and show the text as the pane's
        // message.
        answered(() -> { Main.showErrorDialog("Gate", "Truck not found"); return null; }, "Gate", (Consumer<Window>) w -> {
            JOptionPane pane = find(w, JOptionPane.class, x -> true);
            assertEquals(JOptionPane.ERROR_MESSAGE + " Truck not found", pane.getMessageType() + " " + pane.getMessage());
            OK.accept(w);
        });
        assertEquals(JOptionPane.YES_OPTION, (int) answered(() -> Main.showQuestion("Gate out", "Release?"), "Gate out",
                (Consumer<Window>) w -> click(w, "OptionPane.yesButtonText")));
        // Closing the window instead of pressing a button yields CLOSED_OPTION.
        assertEquals(JOptionPane.CLOSED_OPTION, (int) answered(() -> Main.showQuestion("Gate out", "Release?"), "Gate out",
                (Consumer<Window>) w -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING))));

        assertEquals("MSKU1234565", answered(() -> Main.showInput("Container", "Number?", "MSKU"), "Container",
                ok(JTextField.class, c -> ((JTextField) c).setText("MSKU1234565"))));
        // Cancel gives null. With a choices array, the item picked in the combo box is returned.
        assertNull(answered(() -> Main.showInput("Container", "Number?", "MSKU"), "Container", CANCEL));
        assertEquals("40", answered(() -> Main.showInput("Size", "Size?", "20", new String[] {"20", "40", "45"}), "Size",
                ok(JComboBox.class, c -> ((JComboBox) c).setSelectedItem("40"))));

        Consumer<Window> typeSecret = ok(JPasswordField.class, c -> ((JPasswordField) c).setText(" gate7 "));
        // The password comes back exactly as typed, spaces included. Cancel gives an empty string,
        // not null.
        assertEquals(" gate7 ", answered(Main::getCheckPass, "Enter Password", typeSecret));
        assertEquals("", answered(Main::getCheckPass, "Enter Password", CANCEL));
        Main.PASSWORD = "Gate7";
        // " gate7 " is expected to pass against "Gate7", so the check ignores case and surrounding
        // spaces. A wrong entry brings up a second dialog titled "Authentication failed" and
        // returns false.
        assertTrue(answered(Main::checkPass, "Enter Password", typeSecret));
        assertFalse(answered(Main::checkPass, "Enter Password", CANCEL));
        assertFalse(answered(Main::checkPass, "Enter Password", ok(JPasswordField.class, c -> ((JPasswordField) c).setText("gate8")),
                "Authentication failed", OK));
    }

    /**
     * Each row's cells joined by '|' and ended by ';'. The cast assumes every cell is a String,
     * and an empty cell leaves nothing between separators.
     */
    static String rows(DefaultTableModel m) {
        StringBuilder s = new StringBuilder();
        for (Object row : m.getDataVector()) {
            s.append(String.join("|", (List<String>) row)).append(';');
        }
        return s.toString();
    }

    /**
     * Builds a map from alternating keys and values. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    static HashMap<String, String> row(String... keyValue) {
        HashMap<String, String> m = new HashMap<>();
        for (int i = 0; i < keyValue.length; i += 2) {
            m.put(keyValue[i], keyValue[i + 1]);
        }
        return m;
    }

    @Test
    void showToTableFamilyOnATableModel() {
        DefaultTableModel m = new DefaultTableModel(new Object[] {"NO", "Cont No", "Weight"}, 0);
        // Map keys use underscores where the column headers have spaces: Cont_No fills "Cont No".
        ArrayList<HashMap> list = new ArrayList<>(List.of(row("Cont_No", " MSKU1 ", "Weight", "1234.5"), row("Cont_No", "TGHU2 ", "Weight", " ")));
        Main.showToTable(list, m);
        // The list form numbers rows from 1 in NO and trims values, so the blank weight becomes
        // empty.
        assertEquals("1|MSKU1|1234.5;2|TGHU2|;", rows(m));
        m.setRowCount(0);
        Main.showToTable(list, m, new ArrayList<>(List.of(0, 0, 2)));
        // With the list 0,0,2, NO stays empty and 1234.5 is shown as 1,234.5.
        assertEquals("|MSKU1|1,234.5;|TGHU2|;", rows(m));
        m.setRowCount(0);
        Main.showToTable(new Vector<HashMap>(list), m);
        Main.showToTableNoTrim(new Vector<HashMap>(list.subList(0, 1)), m);
        // The Vector forms leave NO empty. Only the NoTrim form keeps " MSKU1 " with its spaces.
        assertEquals("|MSKU1|1234.5;|TGHU2|;| MSKU1 |1234.5;", rows(m));
        m.setRowCount(0);
        Main.showToTable(row("Cont_No", " A "), m);
        Main.showToTableFirstRow(row("Cont_No", "B"), m);
        Main.showToTableNoTrim(row("Cont_No", " C "), m);
        // A single map is appended, the FirstRow form inserts at the top, and NoTrim keeps the
        // spaces.
        assertEquals("|B|;|A|;| C |;", rows(m));

        HashMap<String, String> weight = row("Weight", " 20 ");
        // The key " a" matches row A, so matching ignores case and spaces, and the new weight is
        // trimmed to 20. A map key spelling of the header ("Cont_No") or an absent key gives
        // false.
        assertTrue(Main.showToTableReplaceByKey(weight, m, "Cont No", " a"));
        assertFalse(Main.showToTableReplaceByKey(weight, m, "Cont_No", "A"));
        assertFalse(Main.showToTableReplaceByKey(weight, m, "Cont No", "Z"));
        // The Add form appends a new row when no row matches. The later call with "b" updates the
        // existing B row.
        assertTrue(Main.showToTableReplaceByKeyAdd(row("Cont_No", " Z ", "NO", "9"), m, "Cont No", "z"));
        assertTrue(Main.showToTableReplaceByKeyAdd(weight, m, "Cont No", "b"));
        assertFalse(Main.showToTableReplaceByKeyNoTrim(weight, m, "Cont No", null));
        // A null key gives false. "c " still matches " C ", but the weight is written untrimmed as
        // " 20 ".
        assertTrue(Main.showToTableReplaceByKeyNoTrim(weight, m, "Cont No", "c "));
        // With a row index the column and key are ignored and row 3 (the appended Z row) is
        // replaced directly, giving NO " 7".
        assertTrue(Main.showToTableReplaceByKeyNoTrim(row("NO", " 7"), m, "ignored", "x", 3));
        assertEquals("|B|20;|A|20;| C | 20 ; 7|Z|;", rows(m));
        assertFalse(Main.showToTableRemoveByKeyNoTrim(null, m, "Cont No", "C"));
        // The NoTrim remove needs " c " with its spaces: "C" alone does not match " C ". The Trim
        // form removes A from " a".
        assertTrue(Main.showToTableRemoveByKeyNoTrim(null, m, "Cont No", " c "));
        assertTrue(Main.showToTableRemoveByKeyTrim(null, m, "Cont No", " a"));
        assertEquals("|B|20; 7|Z|;", rows(m));
        m.setRowCount(0);
        // On an empty model both replace and remove return false.
        assertFalse(Main.showToTableReplaceByKey(weight, m, "Cont No", "B"));
        assertFalse(Main.showToTableRemoveByKeyTrim(null, m, "Cont No", "B"));
    }

    @Test
    void filtersSortAndScreenSize() {
        DefaultTableModel m = new DefaultTableModel(new Object[][] {{"1", "GATE IN"}, {"2", "GATE OUT"}, {"3", "IN YARD"}}, new Object[] {"NO", "STATUS"});
        TableRowSorter<TableModel> sorter = new TableRowSorter<>(m);
        // "IN" matches as a substring in the status column, so GATE IN and IN YARD stay visible.
        Main.setFilter(sorter, "IN", 1);
        assertEquals(2, sorter.getViewRowCount());
        // A comma-separated list keeps rows matching any part, here GATE OUT and IN YARD. An empty
        // string hides every row.
        Main.setFilter2(sorter, "OUT,YARD", 1);
        assertEquals(2, sorter.getViewRowCount());
        Main.setFilter2(sorter, "", 1);
        assertEquals(0, sorter.getViewRowCount());

        DefaultListModel<String> dlm = new DefaultListModel<>();
        List.of("TGHU", "APZU", "MSKU").forEach(dlm::addElement);
        // Sorts the list model in place and returns that same model.
        assertSame(dlm, Main.sortDLM(dlm));
        assertEquals("[APZU, MSKU, TGHU]", dlm.toString());

        assertEquals(Toolkit.getDefaultToolkit().getScreenSize(), Main.getMaxResolution());
    }

    /** Started by the splash test in its own JVM with -splash: and prints what it drew. */
    public static class Splash {
        /**
         * Runs in a child JVM started with -splash so that a splash screen exists. The output
         * gives the text and progress areas and whether the bar is red 50 px in and light gray 150
         * px in. The parent expects a 200 px wide bar, where 50 percent fills the first 100 px.
         * Exit status 0 is what the parent checks.
         */
        public static void main(String[] args) throws Exception {
            Main.splashInit();
            Main.splashText("Loading gate");
            Main.splashProgress(50);
            Rectangle s = Main.mySplash.getBounds();
            Rectangle2D p = Main.splashProgressArea;
            Robot robot = new Robot();
            Color done = robot.getPixelColor(s.x + (int) p.getX() + 50, s.y + (int) p.getY() + 10);
            Color rest = robot.getPixelColor(s.x + (int) p.getX() + 150, s.y + (int) p.getY() + 10);
            for (Rectangle2D r : new Rectangle2D[] {Main.splashTextArea, p}) {
                System.out.printf("%.0f,%.0f,%.0fx%.0f ", r.getX(), r.getY(), r.getWidth(), r.getHeight());
            }
            System.out.println(done.equals(Color.RED) + " " + rest.equals(Color.LIGHT_GRAY));
            System.exit(0);
        }
    }

    @Test
    void splashTextAndProgressOnTheStartImage(@TempDir Path dir) throws Exception {
        // This JVM has no splash image, so mySplash stays null and splashText must return without
        // drawing or throwing.
        Main.splashInit();
        assertNull(Main.mySplash);
        Main.splashText("no splash: nothing drawn");

        // A 400 x 300 image written to the temporary folder serves as the child's splash image.
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 400, 300);
        g.setColor(Color.BLUE);
        g.drawString("Back end", 160, 120);
        g.dispose();
        File png = dir.resolve("splash.png").toFile();
        ImageIO.write(image, "png", png);
        // Reuses this JVM's java binary and class path. Error output is merged so a failure's
        // message shows in the assertion.
        Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-splash:" + png,
                "-cp", System.getProperty("java.class.path"), Splash.class.getName()).redirectErrorStream(true).start();
        String out = new String(child.getInputStream().readAllBytes());
        assertEquals(0, child.waitFor(), out);
        // Expected areas: text at 15,246, 120 wide, and progress at 140,246, 200 wide, both 20
        // high, with both pixel colors as asked.
        assertTrue(out.contains("15,246,120x20 140,246,200x20 true true"), out);
    }
}
