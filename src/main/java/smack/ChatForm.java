/*
 * A Swing dialog for one XMPP chat. Pressing Enter in the input field sends its text through the
 * Smack Chat given at construction and echoes the text locally with a "me:" prefix. Incoming lines
 * arrive through appendMessage, which may be called from any thread and hands the change to the
 * event thread. The Chat is passed in by the caller; the dialog only sends through it and never
 * creates one.
 */
package smack;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;

/**
 * One conversation window of CBSCHat: the lines exchanged with one buddy, and a field whose line
 * is sent to that buddy when Enter is pressed.
 */
public class ChatForm extends JDialog {

    private Chat chat;
    private JTextArea conversation = new JTextArea(15, 40);
    private JTextField input = new JTextField();

    public ChatForm(Frame parent, boolean modal, Chat chat, String to) {
        super(parent, modal);
        this.chat = chat;
        setTitle(to);
        conversation.setEditable(false);
        conversation.setLineWrap(true);
        getContentPane().add(new JScrollPane(conversation), BorderLayout.CENTER);
        getContentPane().add(input, BorderLayout.SOUTH);
        input.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inputActionPerformed(evt);
            }
        });
        pack();
    }

    /**
     * A line that is blank after trimming is not sent. Otherwise the untrimmed text is sent, and
     * it is echoed and the field cleared only if sendMessage did not throw, so after a failed send
     * the text stays in the field for another try.
     */
    private void inputActionPerformed(java.awt.event.ActionEvent evt) {
        String text = input.getText();
        if (text.trim().isEmpty()) {
            return;
        }
        try {
            chat.sendMessage(text);
            conversation.append("me: " + text + "\n");
            input.setText("");
        } catch (XMPPException ex) {
            Logger.getLogger(ChatForm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * May be called from any thread; a message without a body adds nothing.
     */
    public void appendMessage(final String from, final String text) {
        if (text == null) {
            return;
        }
        // The append is queued on the Swing event thread because Swing components may only be
        // changed there, while the caller can be on any thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                conversation.append(from + ": " + text + "\n");
            }
        });
    }
}
