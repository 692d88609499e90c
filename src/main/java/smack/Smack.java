/*
 * Wraps an XMPP session with no user interface. The constructor stores the host and server name
 * and derives a broadcast address from the server name. login connects and logs in, fetches the
 * chat manager, account manager and roster, attaches the caller's listener to every new chat, and
 * opens the broadcast chat with that listener. broadcastMessage sends through that chat, so it
 * needs a successful login first.
 */
package smack;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

public class Smack {

    private String XMPPHost;
    private String XMPPServer;
    private XMPPConnection conn;
    private ChatManager chatManager;
    private AccountManager account_manager;
    private ArrayList chat_user;
    private Roster roster;
    private String to_broadcast;
    private Chat broadcast;

    public Smack(String host, String server_name) {
        this.XMPPHost = host;
        this.XMPPServer = server_name;
        this.to_broadcast = "all@broadcast." + this.XMPPServer;
    }

    /**
     * Returns true only when the connection, the login and the setup all succeed; on an
     * XMPPException the error is logged, the connection is closed and false is returned.
     */
    public boolean login(String user, String pass, MessageListener msg_listener) {
        try {
            conn = new XMPPConnection(XMPPHost);
            conn.connect();
            conn.login(user, pass);
            chatManager = conn.getChatManager();
            account_manager = conn.getAccountManager();
            roster = conn.getRoster();
            chat_user = new ArrayList<String>();
            // The chat listener is registered before addBroadcast, so the broadcast chat created
            // there is also passed to chatCreated.
            addChatListener(msg_listener);
            addBroadcast(msg_listener);
            return true;
        } catch (XMPPException ex) {
            Logger.getLogger(Smack.class.getName()).log(Level.SEVERE, null, ex);
            conn.disconnect();
        }
        return false;
    }

    /**
     * Sends the subject and body to the broadcast address through the chat opened in login;
     * broadcast is set only after a successful login.
     */
    public void broadcastMessage(String subject, String body) throws XMPPException {
        Message msg = new Message();
        msg.setTo(to_broadcast);
        msg.setSubject(subject);
        msg.setBody(body);
        broadcast.sendMessage(msg);
    }

    /**
     * Each listener registered here is added to every chat the manager creates after registration.
     */
    public void addChatListener(final MessageListener msg_listener) {
        chatManager.addChatListener(new ChatManagerListener() {
            @Override
            public void chatCreated(Chat chat, boolean createdLocally) {
                chat.addMessageListener(msg_listener);
            }
        });
    }

    private void addBroadcast(final MessageListener msg_listener) {
        broadcast = chatManager.createChat(to_broadcast, msg_listener);
    }
}
