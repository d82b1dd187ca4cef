/*
 * Builds a fixed-size dialog, centred on screen, that shows the software name in bold and its
 * version above a close button. The dialog is its own action listener, and it is built hidden.
 */
package Help;

import Application.Controller.CL_Controller;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Boite de dialogue "A propos de" : le nom et la version du logiciel
 */
public class CL_AboutDialog extends JDialog implements CL_Constants, ActionListener
{
  private static final long serialVersionUID = 1L;

  public CL_AboutDialog(CL_Controller _controller)
  {
    super();
    setTitle("A propos de");
    JPanel pnl = new JPanel(new GridLayout(2, 1, 3, 3));
    pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    pnl.add(CL_AWT.createLabel400B(SOFTWARE));
    pnl.add(CL_AWT.createLabel("Version " + VERSION));
    getContentPane().add(pnl, BorderLayout.CENTER);
    JPanel pnlButtons = new JPanel();
    pnlButtons.add(CL_AWT.createButton120(this, "Fermer"));
    getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    pack();
    setResizable(false);
    setLocationRelativeTo(null);
    // The dialog is built hidden, so a caller must call setVisible(true) to show it.
    setVisible(false);
  }

  /**
   * The close button is the only action source, so any action hides the dialog rather than
   * disposing it, and the same dialog can be shown again.
   */
  public void actionPerformed(ActionEvent e)
  {
    setVisible(false);
  }
}
