/*
 * Builds a fixed-size, centred dialog whose only content is a bold, centred message saying this
 * copy is blocked. Its window icon is loaded from the installation folder.
 */
package Pirates;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Fenêtre qui indique que cette copie du logiciel est bloquée
 */
public class CL_PiratesDlg extends JDialog implements CL_Constants
{
  private static final long serialVersionUID = 1L;

  public CL_PiratesDlg()
  {
    super();
    setTitle("PJPro");
    // The icon path joins the installation folder from CL_Path, which must end with a slash, to
    // the image's relative path.
    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
    JLabel label = CL_AWT.createLabel400B("Cette copie du logiciel est bloqu\u00e9e !");
    label.setHorizontalAlignment(JLabel.CENTER);
    JPanel pnl = new JPanel(new BorderLayout());
    pnl.setBorder(BorderFactory.createEmptyBorder(30, 10, 30, 10));
    pnl.add(label, BorderLayout.CENTER);
    getContentPane().add(pnl, BorderLayout.CENTER);
    pack();
    setResizable(false);
    setLocationRelativeTo(null);
  }
}
