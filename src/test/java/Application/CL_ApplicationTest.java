/*
 * Tests application start-up and window closing on an installation that is reset before each test.
 * init runs on the test thread when it returns normally, or on a background thread when the start
 * ends in an exit. The tests check dialogs, stored parameters and exit codes through the inherited
 * helpers, and they set parameters before init to choose which path the start takes.
 */
package Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Application.Model.CL_Parameters;
import Application.View.CL_StatusBar;

import Licence.CL_LicenceDialog;

import Pirates.CL_PiratesDlg;

import SplashScreen.CL_SplashScreen;

import Util.CL_Crypto;
import Util.CL_TestInstall;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * Démarrage de l'application (init) et fermeture de sa fenêtre
 */
public class CL_ApplicationTest extends CL_TestInstall
{
  @Before
  public void freshInstall() throws Exception
  {
    reset();
  }

  /** Lance init() sur un autre fil ; la sortie de l'application y est attendue */
  private static void startInBackground()
  {
    // Running init elsewhere keeps the test thread free to answer the modal boxes that these
    // starts raise.
    new Thread(() -> new CL_Application().init()).start();
  }

  @Test
  public void startShowsSplashThenLicenceDialogWhoseTrialButtonOpensMainWindow() throws Exception
  {
    // On a fresh installation init returns with the licence dialog showing; its trial button reads
    // 30 days and leads to the main window.
    new CL_Application().init();
    assertTrue(CL_SplashScreen.imageLoaded);
    JButton days = showing(CL_LicenceDialog.class, JButton.class, "30 jours restants");
    assertNotNull(days);
    click(days.getParent(), "30 jours restants");
    waitFor(() -> CL_Application.m_controller.isShowing());
    for (Class<? extends java.awt.Component> part : new Class[] { JToolBar.class, JWebBrowser.class, JList.class, CL_StatusBar.class })
    {
      assertNotNull(find(CL_Application.m_controller, part, null));
    }
    // Getting past the first start stores FIRSTSTART as the string false.
    assertEquals("false", CL_Parameters.selectByName("FIRSTSTART"));
  }

  @Test
  public void startWithoutMarkerShowsUsageAndExits() throws Exception
  {
    // An empty temporary folder has no marker file, so the start shows the usage line and exits
    // with 0. The finally block restores the installation path for the following tests.
    CL_Application.DEFAULT_JAR = Files.createTempDirectory("vide") + "/";
    try
    {
      startInBackground();
      assertEquals("java -jar 'INSTALL_PATH/src/pjpro.jar' 'INSTALL_PATH/src/'", answer(JOptionPane.OK_OPTION));
      assertEquals(0, waitForExit(5));
    }
    finally
    {
      CL_Application.DEFAULT_JAR = s_install + "/";
    }
  }

  @Test
  public void waitingParametersTakeTheOldValuesButTrys() throws Exception
  {
    // The XMLNEW copy is the current parameters plus one NEWREC record. After init, the old CHKFAX
    // value is kept, TRYS is reset to false, NEWREC is added and the folder is removed.
    File xmlnew = new File(s_install, "XMLNEW");
    xmlnew.mkdir();
    String parameters = new String(Files.readAllBytes(new File(s_install, "XML/PARAMETERS.XML").toPath()), "UTF-8");
    Files.write(new File(xmlnew, "PARAMETERS.XML").toPath(), parameters.replace("</PARAMETERS>",
        "<RECORD><PAR_NAME>NEWREC</PAR_NAME><PAR_VALUE>nouveau</PAR_VALUE></RECORD></PARAMETERS>").getBytes("UTF-8"));
    CL_Parameters.set("CHKFAX", "NON");
    CL_Parameters.set("TRYS", "true");

    new CL_Application().init();

    assertEquals("NON", CL_Parameters.selectByName("CHKFAX"));
    assertEquals("false", CL_Parameters.selectByName("TRYS"));
    assertEquals("nouveau", CL_Parameters.selectByName("NEWREC"));
    assertTrue(!xmlnew.exists());
  }

  @Test
  public void trysShowsThePirateWindowThenExits() throws Exception
  {
    // With TRYS at true, the start shows the blocked-copy window and exits with 0.
    CL_Parameters.set("TRYS", "true");
    startInBackground();
    waitFor(() -> showing(CL_PiratesDlg.class, java.awt.Component.class, null));
    assertEquals(0, waitForExit(40));
  }

  @Test
  public void staleBaseRunsTheOnlineTestWhichAsksForInternetWhenRefused() throws Exception
  {
    // BASE is stored encoded with CL_Crypto. An old date sends the start to the online check,
    // which, when refused, asks for an internet connection and exits.
    CL_Parameters.set("BASE", CL_Crypto.cr("20200101", 29));
    startInBackground();
    assertTrue(answer(JOptionPane.OK_OPTION, 45).contains("connecté à internet"));
    assertEquals(0, waitForExit(5));
  }

  @Test
  public void closingStoresPlaceSizeAndDividerThatTheNextStartRestores() throws Exception
  {
    new CL_Application().init();
    // Closing stores the position, height and divider, and the second start restores the full
    // bounds and the divider.
    closeMainWindow(new Rectangle(40, 30, 800, 600), 500);
    assertEquals(0, waitForExit(5));
    assertEquals("40", CL_Parameters.selectByName("APPX"));
    assertEquals("30", CL_Parameters.selectByName("APPY"));
    assertEquals("600", CL_Parameters.selectByName("APPHEIGHT"));
    assertEquals("500", CL_Parameters.selectByName("APPDIVIDER"));

    new CL_Application().init();
    assertEquals(new Rectangle(40, 30, 800, 600), CL_Application.m_controller.getBounds());
    assertEquals(500, find(CL_Application.m_controller, JSplitPane.class, null).getDividerLocation());
  }

  /** Place la fenêtre principale et son séparateur, puis la ferme comme l'utilisateur */
  private static void closeMainWindow(Rectangle _bounds, int _iDivider) throws Exception
  {
    // Bounds and divider are set synchronously on the event thread, so they are in place before
    // the close event is queued.
    SwingUtilities.invokeAndWait(() -> {
      CL_Application.m_controller.setBounds(_bounds);
      find(CL_Application.m_controller, JSplitPane.class, null).setDividerLocation(_iDivider);
    });
    // The close event is queued without waiting because handling it ends the application; the
    // caller then awaits that exit with waitForExit.
    SwingUtilities.invokeLater(() -> CL_Application.m_controller.dispatchEvent(
        new WindowEvent(CL_Application.m_controller, WindowEvent.WINDOW_CLOSING)));
  }
}
