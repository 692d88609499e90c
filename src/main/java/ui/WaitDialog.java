package ui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The "please wait" dialog that Main.showWaitDialog shows while a long task runs.
 */
public class WaitDialog extends JDialog {

    public WaitDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Please wait");
        getContentPane().add(new JLabel("Please wait...", SwingConstants.CENTER), BorderLayout.CENTER);
        pack();
    }
}
