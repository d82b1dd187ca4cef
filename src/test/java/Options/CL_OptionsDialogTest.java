/*
 * Checks that the options dialog writes its checkbox choices and style to CL_Parameters only when
 * Enregistrer is clicked, and that Annuler leaves both the parameters and the boxes as they were.
 * Each test first restores the installation files and preferences with reset(), then builds the
 * dialog and drives its components by their labels through find.
 */
package Options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Application.Model.CL_Parameters;

import Util.CL_TestInstall;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * Options d'extraction et style : écrits sur Enregistrer, inchangés sur Annuler
 */
public class CL_OptionsDialogTest extends CL_TestInstall
{
  private CL_OptionsDialog m_dialog = null;

  @Before
  public void open() throws Exception
  {
    reset();
    // The dialog is built on the Swing thread, and invokeAndWait returns only once m_dialog is
    // set.
    SwingUtilities.invokeAndWait(() -> m_dialog = new CL_OptionsDialog(null));
  }

  @Test
  public void enregistrerWritesTheBoxesAndTheStyle() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      find(m_dialog, JCheckBox.class, "Extraire les adresses e-mails").setSelected(false);
      // With a null text, find returns the first combo box in the dialog's component tree.
      find(m_dialog, JComboBox.class, null).setSelectedItem("Motif");
      find(m_dialog, JButton.class, "Enregistrer").doClick();
    });
    assertEquals("NON", CL_Parameters.selectByName("CHKEMAIL"));
    // The telephone box was not touched, so it keeps the reset installation's "OUI".
    assertEquals("OUI", CL_Parameters.selectByName("CHKTEL"));
    assertEquals("Motif", CL_Parameters.selectByName("STYLE"));
  }

  @Test
  public void annulerWritesNothingAndPutsTheBoxesBack() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      find(m_dialog, JCheckBox.class, "Extraire les numéros de téléphones fixes").setSelected(false);
      find(m_dialog, JButton.class, "Annuler").doClick();
    });
    assertEquals("OUI", CL_Parameters.selectByName("CHKTEL"));
    // getTel reads the box back, so true shows that Annuler re-ticked it.
    assertTrue(m_dialog.getTel());
  }
}
