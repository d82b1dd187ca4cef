/*
 * Tests the trial count kept in user preferences and the licence registration path, on an
 * installation reset before each test. The trial test writes the year and day keys directly and
 * reads the remaining days from CL_Registry. The other tests go through init and the licence
 * dialog, answer its message boxes and wait for the exit.
 */
package Licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;

import Util.CL_TestInstall;

import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * Période d'essai et enregistrement de la licence
 */
public class CL_LicenceTest extends CL_TestInstall
{
  @Before
  public void freshInstall() throws Exception
  {
    reset();
  }

  @Test
  public void trialCountsThirtyDaysAndIsZeroOnceBlocked()
  {
    Preferences p = Preferences.userRoot();
    GregorianCalendar today = new GregorianCalendar();
    int iDay = today.get(GregorianCalendar.DAY_OF_YEAR);
    CL_Registry.insertKEYS();
    // Right after insertKEYS, all 30 days remain.
    assertEquals(30, CL_Registry.verifyKEYS());
    // Installé l'an dernier, il y a 10 jours
    p.put("PJYEARKEY", String.valueOf(today.get(GregorianCalendar.YEAR) - 1));
    // With the previous year, day iDay+365-10 is 10 days before today, so 30 − 10 = 20 days
    // remain.
    p.put("PJKEY", String.valueOf(iDay + 365 - 10));
    assertEquals(20, CL_Registry.verifyKEYS());
    // Installé il y a 30 jours : bloqué, même si la date d'installation revient
    p.put("PJYEARKEY", String.valueOf(today.get(GregorianCalendar.YEAR)));
    p.put("PJKEY", String.valueOf(iDay - 30));
    assertEquals(0, CL_Registry.verifyKEYS());
    p.put("PJKEY", String.valueOf(iDay));
    assertEquals(0, CL_Registry.verifyKEYS());
  }

  @Test
  public void tooShortUserAndWrongCodeAreRefused()
  {
    // Both calls pass null first: a short code with an empty third argument, and a longer code
    // with a dashed third argument; both are refused.
    assertFalse(CL_Licence.controlLicence(null, "PJ01-0126", ""));
    assertFalse(CL_Licence.controlLicence(null, "PJ01-012026", "1-2-3-4"));
  }

  @Test
  public void trialButtonAtZeroDaysSaysTheTrialIsOverAndExits() throws Exception
  {
    // PJOKKEY at BLOCK makes the trial button read 0 days. Clicking it says the trial is over and
    // exits with 0 without showing the main window.
    Preferences.userRoot().put("PJOKKEY", "BLOCK");
    new CL_Application().init();
    JButton days = waitFor(() -> showing(CL_LicenceDialog.class, JButton.class, "0 jours restants"));
    click(days.getParent(), "0 jours restants");
    assertTrue(answer(JOptionPane.OK_OPTION).contains("essai du logiciel est termin"));
    assertEquals(0, waitForExit(5));
    assertFalse(CL_Application.m_controller.isShowing());
  }

  @Test
  public void registrationWithTheLicenceServerRefusingAsksForInternetAndExits() throws Exception
  {
    new CL_Application().init();
    CL_LicenceDialog dialog = waitFor(() -> (CL_LicenceDialog) SwingUtilities.getWindowAncestor(
        showing(CL_LicenceDialog.class, JButton.class, "Enregistrer")));
    SwingUtilities.invokeAndWait(() -> {
      // The code is typed with spaces around it. The licence server refuses, so registration asks
      // for an internet connection and exits, and the stored user name stays empty.
      find(dialog, JTextField.class, null).setText(" PJ01-012026 ");
      click(dialog, "Enregistrer");
    });
    assertTrue(answer(JOptionPane.OK_OPTION, 45).contains("connect\u00e9 \u00e0 internet"));
    assertEquals(0, waitForExit(5));
    assertEquals("", CL_RegistryUser.getName());
  }
}
