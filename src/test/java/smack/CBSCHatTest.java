/*
 * Runs the CBSCHat chat client end to end against an XMPP server. alice logs in through the GUI,
 * while bob and carol are plain Smack connections made by connect. The test seeds alice's roster
 * and starts the client on its own thread. It logs in by keyboard, chats with bob both ways, lets
 * carol open a window by writing first, and adds carol through Add Buddy. find and OnScreen.find
 * locate components across all windows, and waitFor polls because every reaction arrives
 * asynchronously. The finally block disposes every window and disconnects each account.
 */
package smack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.jupiter.api.Test;
import testutil.OnScreen;

/** J49: the chat program under Xvfb, against the XMPP stand-in (stubs/xmpp/start.sh). */
class CBSCHatTest {

    @Test
    void loginBuddyListChatBothWaysAndAddBuddy() throws Exception {
        // The test's own input: alice's roster holds bob and not carol; bob is online.
        XMPPConnection aliceSide = connect("alice");
        Roster aliceRoster = aliceSide.getRoster();
        // Adding bob and removing carol if present gives the same roster on every run, so the
        // later Add Buddy step really adds carol.
        aliceRoster.createEntry("bob@chat.example", "bob", null);
        RosterEntry carol = aliceRoster.getEntry("carol@chat.example");
        if (carol != null) {
            aliceRoster.removeEntry(carol);
        }
        XMPPConnection bob = connect("bob");
        BlockingQueue<Object[]> bobGot = new LinkedBlockingQueue<>();
        // Every chat bob receives gets a listener that queues the chat and the message body, so
        // the test can poll for alice's text with a timeout.
        bob.getChatManager().addChatListener((chat, local) -> chat.addMessageListener((c, m) -> bobGot.add(new Object[] {c, m.getBody()})));

        // The constructor blocks in the modal login dialog until a login succeeds.
        CBSCHat[] app = new CBSCHat[1];
        // A one-element array lets the lambda hand the built frame back to the test thread.
        Thread starter = new Thread(() -> app[0] = new CBSCHat());
        starter.start();
        // Waits for a showing Login button and takes its window as the login dialog.
        Window login = waitFor(() -> find(AbstractButton.class, "Login") == null ? null : SwingUtilities.getWindowAncestor(find(AbstractButton.class, "Login")));
        // Space on the focused Login button logs in once: one connection, not a second that
        // throws the first off the server.
        AbstractButton loginButton = find(AbstractButton.class, "Login");
        SwingUtilities.invokeAndWait(() -> {
            OnScreen.find(login, JTextField.class, f -> !(f instanceof JPasswordField)).setText("alice");
            OnScreen.find(login, JPasswordField.class, f -> true).setText("alice");
            loginButton.requestFocusInWindow();
        });
        // Key events are delivered to the focus owner, so the button has to hold focus before
        // Space is posted.
        waitFor(() -> loginButton.isFocusOwner() ? loginButton : null);
        AtomicInteger connections = new AtomicInteger();
        ConnectionCreationListener counter = c -> connections.incrementAndGet();
        // Counts every Connection created from here on, so a second login would show up as 2.
        Connection.addConnectionCreationListener(counter);
        for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED}) {
            // A press and then a release of Space, posted to the system event queue as real
            // keystrokes are.
            login.getToolkit().getSystemEventQueue().postEvent(new KeyEvent(loginButton, id, System.currentTimeMillis(), 0, KeyEvent.VK_SPACE, ' '));
        }
        // starter ends once the constructor returns after the login; the join waits at most 20
        // seconds.
        starter.join(20000);
        // An empty invokeAndWait lets events already queued run first, so a late connection is
        // still counted before the listener is removed.
        SwingUtilities.invokeAndWait(() -> { });
        Connection.removeConnectionCreationListener(counter);
        assertEquals(1, connections.get());
        CBSCHat frame = app[0];
        assertNotNull(frame);
        XMPPConnection carolSide = null;
        try {
            SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
            JList<?> buddies = OnScreen.find(frame, JList.class, l -> true);
            assertTrue(contents(buddies).contains("bob"), contents(buddies).toString());

            // Select bob, open the popup as a right click does, and choose "Chat".
            SwingUtilities.invokeAndWait(() -> {
                buddies.setSelectedValue("bob", true);
                // A BUTTON3 press flagged as a popup trigger, as a right click reports it, opens
                // the list's popup menu.
                buddies.dispatchEvent(new MouseEvent(buddies, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
            });
            SwingUtilities.invokeAndWait(() -> find(AbstractButton.class, "Chat").doClick());
            ChatForm form = waitFor(() -> chatForms().size() == 1 ? chatForms().get(0) : null);
            SwingUtilities.invokeAndWait(() -> {
                JTextField input = OnScreen.find(form, JTextField.class, f -> true);
                input.setText("truck 12 at gate 3");
                // postActionEvent fires the field's action listeners as Enter does, which sends
                // the text.
                input.postActionEvent();
            });
            Object[] got = bobGot.poll(15, TimeUnit.SECONDS);
            assertNotNull(got, "bob received nothing");
            assertEquals("truck 12 at gate 3", got[1]);
            // The participant is compared by prefix, so a resource part after alice's bare address
            // does not matter.
            assertTrue(((Chat) got[0]).getParticipant().startsWith("alice@chat.example"));

            ((Chat) got[0]).sendMessage("gate 3 is open");
            JTextArea conversation = OnScreen.find(form, JTextArea.class, a -> true);
            waitFor(() -> conversation.getText().contains("bob: gate 3 is open") ? conversation : null);
            // The transcript shows each line as 'me:' or the sender's name, followed by the text
            // and a newline.
            assertEquals("me: truck 12 at gate 3\nbob: gate 3 is open\n", conversation.getText());
            assertEquals(1, chatForms().size(), "bob's reply must reuse the window");

            // carol writes first: her window opens, built and painted on the Swing thread only.
            Set<String> offSwing = ConcurrentHashMap.newKeySet();
            // Every repaint request made off the event thread records its thread name, and an
            // empty set at the end shows that carol's window was built and painted on the Swing
            // thread.
            RepaintManager.setCurrentManager(new RepaintManager() {
                @Override
                public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                    if (!SwingUtilities.isEventDispatchThread()) {
                        offSwing.add(Thread.currentThread().getName());
                    }
                    super.addDirtyRegion(c, x, y, w, h);
                }
            });
            carolSide = connect("carol");
            carolSide.getChatManager().createChat("alice@chat.example", null).sendMessage("berth 2 is free");
            waitFor(() -> chatForms().stream().filter(f -> OnScreen.find(f, JTextArea.class, a -> a.getText().equals("carol: berth 2 is free\n")) != null).findAny().orElse(null));
            assertEquals(Set.of(), offSwing);

            // Add Buddy: answer the input dialog with carol.
            SwingUtilities.invokeLater(() -> find(AbstractButton.class, "Add Buddy").doClick());
            // invokeLater is used because the click opens a JOptionPane input dialog that waits
            // for an answer; the test then finds the pane itself and answers it.
            JOptionPane pane = waitFor(() -> find(JOptionPane.class, null));
            SwingUtilities.invokeAndWait(() -> {
                OnScreen.find(pane, JTextField.class, f -> true).setText("carol");
                find(AbstractButton.class, "OK").doClick();
            });
            waitFor(() -> contents(buddies).contains("carol") ? buddies : null);
            // The server side must also list carol in alice's roster, not only the on-screen list.
            assertNotNull(waitFor(() -> aliceRoster.getEntry("carol@chat.example")));
        } finally {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            // Passing null puts back Swing's default RepaintManager for later tests.
            RepaintManager.setCurrentManager(null);
            aliceSide.disconnect();
            bob.disconnect();
            if (carolSide != null) {
                carolSide.disconnect();
            }
        }
    }

    private static XMPPConnection connect(String user) throws Exception {
        XMPPConnection conn = new XMPPConnection("chat.example");
        conn.connect();
        conn.login(user, user, "test");
        return conn;
    }

    private static List<Object> contents(JList<?> list) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            values.add(list.getModel().getElementAt(i));
        }
        return values;
    }

    private static List<ChatForm> chatForms() {
        List<ChatForm> forms = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (w instanceof ChatForm && w.isShowing()) {
                forms.add((ChatForm) w);
            }
        }
        return forms;
    }

    /** The first showing component of the type (with that button text, if given) in any window. */
    private static <T extends Component> T find(Class<T> type, String text) {
        for (Window w : Window.getWindows()) {
            // The cast to AbstractButton only runs when text is given, so other types such as
            // JOptionPane must be looked up with null text.
            T c = OnScreen.find(w, type, k -> k.isShowing() && (text == null || text.equals(((AbstractButton) k).getText())));
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private static <T> T waitFor(Callable<T> probe) throws Exception {
        // 150 tries, 100 ms apart, give a condition about 15 seconds before the test fails.
        for (int i = 0; i < 150; i++) {
            T value = probe.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
