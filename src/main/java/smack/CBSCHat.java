/*
 * Runs a Swing desktop chat client over an XMPP connection made with the Smack library. The
 * constructor builds the buddy-list frame and a modal login dialog. A successful prosesLogin
 * connects and logs in, sets up one MyMessageListener for the chats, and fills the buddy list from
 * the roster. Open chat windows are tracked in two parallel lists: chat_user holds bare buddy
 * names and chat_forms holds the ChatForm at the same index, and createChat appends to both in one
 * step. Outgoing chats start from the list's popup Chat item, while incoming messages reach
 * processMessage, which runs on the Swing event thread, opens a window if none exists and appends
 * the text.
 */
package smack;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

public class CBSCHat extends JFrame implements MessageListener {

    /**
     * Logged-in name shown in the username label; the click path stores the text as typed and the
     * Enter path stores a trimmed upper-case copy.
     */
    private String USERNAME;
    /**
     * Host handed to XMPPConnection; the xmpp.host system property replaces the default when it is
     * set.
     */
    private String XMPPHost = System.getProperty("xmpp.host", "chat.example");
    /**
     * Suffix appended to a bare buddy name to form its address; it starts with its own "@", so
     * callers concatenate with no separator.
     */
    private String XMPPServer = "@chat.example";
    /**
     * Replaced by a new connection on every prosesLogin call.
     */
    private XMPPConnection conn;
    private ChatManager chatManager;
    private AccountManager account_manager;
    /**
     * Set by displayBuddyList after login; the Add Buddy action writes new entries into it.
     */
    private Roster roster;
    private DefaultListModel model_user;
    /**
     * Bare names that already have a chat window; index i here matches index i in chat_forms,
     * which displayMessage and displayChat rely on. A fresh list is created in prosesLogin, so it
     * exists only after a login attempt reaches that step.
     */
    private ArrayList<String> chat_user;
    public Vector<ChatForm> chat_forms = new Vector<ChatForm>();
    /**
     * One listener shared by the chats, created in prosesLogin; it forwards each message to
     * processMessage.
     */
    private MyMessageListener mymsg_listener;

    /**
     * Because the dialog is modal, setVisible(true) blocks here until a login hides the dialog, so
     * the frame is shown by main only after login succeeds or the exit button ends the program.
     */
    public CBSCHat() {
        initComponents();
        login.setSize(400, 300);
        // Modality has to be set before the dialog is shown, or the call below would not block.
        login.setModal(true);
        login.setLocationRelativeTo(null);
        login.setVisible(true);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        pop_buddy = new JPopupMenu();
        buddy_chat = new JMenuItem();
        login = new JDialog();
        tpass = new JPasswordField();
        jLabel2 = new JLabel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jLabel3 = new JLabel();
        error = new JLabel();
        jLabel4 = new JLabel();
        tuser = new JTextField();
        jScrollPane1 = new JScrollPane();
        user = new JList();
        jLabel1 = new JLabel();
        username = new JLabel();
        jButton3 = new JButton();

        buddy_chat.setText("Chat");
        buddy_chat.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buddy_chatActionPerformed(evt);
            }
        });
        pop_buddy.add(buddy_chat);

        // The window's close button does nothing, so the only ways out of the dialog are a
        // successful login or jButton2, which exits.
        login.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        jLabel2.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("CBS CHAT");

        jButton1.setText("Login");
        jButton1.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        jButton1.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButton1MouseEntered(evt);
            }

            @Override
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButton1MouseExited(evt);
            }
        });
        jButton1.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        // Covers pressing Enter while the Login button has focus, alongside the click handled by
        // the action listener.
        jButton1.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jButton1KeyReleased(evt);
            }
        });

        // jButton2 is drawn with no border or fill; clicking it ends the program.
        jButton2.setBorder(null);
        jButton2.setBorderPainted(false);
        jButton2.setContentAreaFilled(false);
        jButton2.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButton2MouseEntered(evt);
            }

            @Override
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButton2MouseExited(evt);
            }
        });
        jButton2.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jLabel3.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        jLabel3.setText("PASSWORD");

        error.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12));
        error.setForeground(new java.awt.Color(255, 0, 0));
        error.setHorizontalAlignment(SwingConstants.CENTER);
        // A single space instead of an empty string gives the label the height of a line of text,
        // so the layout leaves room for it.
        error.setText(" ");

        jLabel4.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        jLabel4.setText("USERNAME");

        GroupLayout loginLayout = new GroupLayout(login.getContentPane());
        login.getContentPane().setLayout(loginLayout);
        // Lays out the dialog: the exit button at top right, the title, the username and password
        // rows with labels 101 wide, the Login button on the right, then the error label.
        loginLayout.setHorizontalGroup(
                loginLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, loginLayout.createSequentialGroup().addContainerGap(399, Short.MAX_VALUE).addComponent(jButton2)).addGroup(GroupLayout.Alignment.TRAILING, loginLayout.createSequentialGroup().addGroup(loginLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(error, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, loginLayout.createSequentialGroup().addContainerGap().addGroup(loginLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE).addGroup(loginLayout.createSequentialGroup().addGroup(loginLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE).addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(loginLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(tpass, GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE).addComponent(tuser, GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE))).addGroup(GroupLayout.Alignment.TRAILING, loginLayout.createSequentialGroup().addGap(0, 323, Short.MAX_VALUE).addComponent(jButton1))))).addContainerGap()));
        loginLayout.setVerticalGroup(
                loginLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(loginLayout.createSequentialGroup().addComponent(jButton2).addGap(3, 3, 3).addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(loginLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tuser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(loginLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE).addComponent(tpass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18).addComponent(jButton1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(error, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE).addContainerGap()));

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // The popup's Chat action reads a single selected value, so only one buddy can be selected
        // at a time.
        user.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Both press and release are checked because platforms differ on which event counts as the
        // popup trigger.
        user.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                userMousePressed(evt);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                userMouseReleased(evt);
            }
        });
        jScrollPane1.setViewportView(user);

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Buddy");

        username.setText("Username");

        jButton3.setText("Add Buddy");
        jButton3.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Lays out the frame: the Buddy label over the scrolling list on the left, with the
        // logged-in name at top right and the Add Buddy button beside the list.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE).addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 380, Short.MAX_VALUE).addComponent(username).addContainerGap()).addGroup(layout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton3).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(username)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE).addGap(34, 34, 34)).addGroup(layout.createSequentialGroup().addComponent(jButton3).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))));

        // Sizes the frame to the preferred sizes the layout computed.
        pack();
    }

    private void userMousePressed(java.awt.event.MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            pop_buddy.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    private void userMouseReleased(java.awt.event.MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            pop_buddy.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /**
     * Opens a chat with the selected buddy: with nothing selected it does nothing; for a name not
     * yet in chat_user it calls createChat, e.g. "user1" with address "user1" + XMPPServer;
     * otherwise it shows the existing window again.
     */
    private void buddy_chatActionPerformed(java.awt.event.ActionEvent evt) {
        if (user.getSelectedValue() != null) {
            if (!checkChat(user.getSelectedValue())) {
                // The "" + prefix turns the Object returned by getSelectedValue into a String.
                createChat("" + user.getSelectedValue(), user.getSelectedValue() + XMPPServer);
            } else {
                displayChat("" + user.getSelectedValue(), "");
            }
        }
    }

    private void jButton1MouseEntered(java.awt.event.MouseEvent evt) {
        jButton1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    private void jButton1MouseExited(java.awt.event.MouseEvent evt) {
        jButton1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * A successful login stores the name exactly as typed, hides the dialog (which releases the
     * blocked constructor) and shows the name in the frame.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (prosesLogin()) {
            USERNAME = tuser.getText();
            login.setVisible(false);
            username.setText(USERNAME);
        }
    }

    /**
     * Releasing Enter while the Login button has focus also attempts a login, unless the look and
     * feel's own key binding already clicks the button on it (as it does on space).
     */
    private void jButton1KeyReleased(java.awt.event.KeyEvent evt) {
        // The && order matters: prosesLogin, which opens a network connection, runs only when the
        // key is Enter and the button has no binding of its own for it.
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER && jButton1.getInputMap().get(KeyStroke.getKeyStrokeForEvent(evt)) == null && prosesLogin()) {
            // Unlike the click path, this stores the name trimmed and upper-cased, e.g. " user1 "
            // becomes "USER1".
            USERNAME = tuser.getText().trim().toUpperCase();
            login.setVisible(false);
            username.setText(USERNAME);
        }
    }

    private void jButton2MouseEntered(java.awt.event.MouseEvent evt) {
        jButton2.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    private void jButton2MouseExited(java.awt.event.MouseEvent evt) {
        jButton2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        System.exit(0);
    }

    /**
     * Asks for a buddy name; a cancelled or blank input does nothing. Otherwise the trimmed name
     * is added to the roster under the address name + XMPPServer, with the name as nickname and no
     * groups, and then appended to the list model. If the roster call throws, the exception is
     * logged and the list is left unchanged.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        String name = JOptionPane.showInputDialog(this, "Buddy name");
        if (name != null && name.trim().length() > 0) {
            try {
                roster.createEntry(name.trim() + XMPPServer, name.trim(), null);
                model_user.addElement(name.trim());
            } catch (XMPPException ex) {
                Logger.getLogger(CBSCHat.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Selects the Nimbus look and feel when it is installed; if it is absent the loop ends without
     * a change, and if setting it fails the exception is logged, so the default look and feel
     * stays. The frame is then created on the Swing event thread.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(CBSCHat.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(CBSCHat.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(CBSCHat.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(CBSCHat.class.getName()).log(Level.SEVERE, null, ex);
        }
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                new CBSCHat().setVisible(true);
            }
        });
    }

    /**
     * Builds a fresh model from the current roster on every call, so entries removed from the
     * roster disappear from the list. Each entry is listed by the name before "@", the key chat
     * windows are tracked by; "Chat" appends XMPPServer to it.
     */
    public void displayBuddyList() {
        // A new model replaces the old one instead of being cleared, and the user list is switched
        // over to it at the end.
        model_user = new DefaultListModel<String>();
        roster = conn.getRoster();
        for (RosterEntry r : roster.getEntries()) {
            model_user.addElement(r.getUser().substring(0, r.getUser().indexOf("@")));
        }
        user.setModel(model_user);
    }

    /**
     * Opens a Smack chat to the full address with the shared listener, then adds the window and
     * the bare name to the two lists in the same step so their indices stay aligned.
     */
    private void createChat(String buddy, String to) {
        Chat newChat = chatManager.createChat(to, mymsg_listener);
        ChatForm chatform = new ChatForm(this, false, newChat, to);
        chat_forms.add(chatform);
        chat_user.add(buddy);
        // Closing a chat window only hides it, so its entry stays in both lists and displayChat or
        // displayMessage can show it again.
        chatform.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        chatform.setLocationRelativeTo(null);
        chatform.setVisible(true);
    }

    /**
     * Uses String equality, so the match is case-sensitive: "user1" and "USER1" get separate
     * windows.
     */
    private boolean checkChat(Object buddy) {
        return chat_user.contains(buddy);
    }

    /**
     * invokeLater moves the work onto the Swing event thread, so chat_user, chat_forms and the
     * windows are changed only there.
     */
    public void processMessage(final Chat chat, final Message message) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                System.out.println("message from " + chat.getParticipant() + " : " + message.getBody());
                // Reduces the participant to its bare name; for example, "user1@host/res" becomes
                // "user1", which is the key chat_user uses.
                String msg_user = chat.getParticipant().trim().split("@")[0];
                if (!checkChat(msg_user)) {
                    // A window opened by an incoming message uses the full participant, including
                    // any resource, as its address.
                    createChat(msg_user, chat.getParticipant());
                }
                displayMessage(msg_user, message.getBody());
            }
        });
    }

    /**
     * Finds the window by the buddy's index in chat_user, makes it visible and appends the
     * message; a name with no window (index -1) is ignored.
     */
    private void displayMessage(String buddy, String body) {
        int index = chat_user.indexOf(buddy);
        if (index == -1) {
            return;
        }
        chat_forms.elementAt(index).setVisible(true);
        chat_forms.elementAt(index).appendMessage(buddy, body);
    }

    /**
     * Only makes the buddy's existing window visible; an unknown name does nothing.
     */
    private void displayChat(String buddy, String body) {
        int index = chat_user.indexOf(buddy);
        if (index == -1) {
            return;
        }
        chat_forms.elementAt(index).setVisible(true);
    }

    /**
     * Connects, logs in and sets up chat handling, returning true only when every step succeeds.
     * chat_user and mymsg_listener are created before the chat listener is registered and before
     * displayBuddyList runs, because both of those use them. On an XMPPException the error is
     * logged, the connection is closed and false is returned, so the dialog stays open for another
     * try.
     */
    private boolean prosesLogin() {
        try {
            conn = new XMPPConnection(XMPPHost);
            conn.connect();
            conn.login(tuser.getText(), String.valueOf(tpass.getPassword()));
            chatManager = conn.getChatManager();
            account_manager = conn.getAccountManager();
            chat_user = new ArrayList<String>();
            mymsg_listener = new MyMessageListener();
            // Attaches the shared listener to each chat the manager creates, including chats
            // started by the other side, so the first incoming message already reaches
            // processMessage.
            chatManager.addChatListener(new ChatManagerListener() {

                public void chatCreated(Chat chat, boolean createdLocally) {
                    chat.addMessageListener(mymsg_listener);
                }
            });
            displayBuddyList();
            return true;
        } catch (XMPPException ex) {
            Logger.getLogger(CBSCHat.class.getName()).log(Level.SEVERE, null, ex);
            conn.disconnect();
        }
        return false;
    }

    /**
     * Swing components created and wired up in initComponents.
     */
    private JMenuItem buddy_chat;
    private JLabel error;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JDialog login;
    private JPopupMenu pop_buddy;
    private JPasswordField tpass;
    private JTextField tuser;
    private JList user;
    private JLabel username;

    /**
     * Inner class: each message goes to the outer processMessage, which updates chat_user and
     * chat_forms.
     */
    class MyMessageListener implements MessageListener {

        public MyMessageListener() {
        }

        public void processMessage(Chat chat, Message message) {
            // The outer processMessage hands the work to the event thread.
            CBSCHat.this.processMessage(chat, message);
        }
    }
}
