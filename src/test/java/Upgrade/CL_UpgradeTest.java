/*
 * Checks updates against files written into the update folder that the test proxy serves: a manual
 * version check through CL_HigherThread, and the weekly update that runs when CL_Controller
 * starts. Each message box is handled through answer(), which waits for the JOptionPane, closes it
 * with the given choice and returns its text.
 */
package Upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Util.CL_DATEFORMAT;
import Util.CL_TestInstall;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

/**
 * Mises à jour depuis le serveur de remplacement
 */
public class CL_UpgradeTest extends CL_TestInstall
{
  @Before
  public void freshInstall() throws Exception
  {
    reset();
  }

  private static void serve(String _strName, String _strContent) throws Exception
  {
    // Files here are returned for /upgrade/ and /JARS/ requests, and a second write to the same
    // name replaces the first.
    Files.write(new File(s_upgrade, _strName).toPath(), _strContent.getBytes());
  }

  @Test
  public void lastVersionOffersAHigherVersionAndSaysSoOtherwise() throws Exception
  {
    serve("pjpro.txt", "2012.0.0\n");
    new CL_HigherThread();
    assertEquals("Pas de nouvelle version disponible !", answer(JOptionPane.OK_OPTION));

    serve("pjpro.txt", "2012.0.10\n");
    new CL_HigherThread();
    // NO_OPTION declines the install, but VERSIONUPGRADE still records the served version.
    assertTrue(answer(JOptionPane.NO_OPTION).contains("installer la nouvelle version"));
    assertEquals("2012.0.10", CL_UpgradeSoftwares.VERSIONUPGRADE);
  }

  @Test
  public void weeklyStartUpUpdateReplacesTheJarWithTheServedOne() throws Exception
  {
    File jar = new File(s_install, "pjpro.jar");
    Files.write(jar.toPath(), "ancien".getBytes());
    serve("pjpro.jar", "nouveau");
    serve("pjpro.txt", "2013.0.0\n");
    // An old last download date makes the start-up update due.
    CL_Parameters.set("LASTDOWNLOAD", "01/01/2020 00:00:00");

    // The controller runs on its own thread so that this thread can answer the success message.
    Thread start = new Thread(() -> new CL_Controller(new CL_Application()));
    start.start();
    assertTrue(answer(JOptionPane.OK_OPTION).contains("La mise à jour à réussie"));
    start.join(10000);

    assertEquals("nouveau", new String(Files.readAllBytes(jar.toPath())));
    // The temporary jar must be removed once it has replaced pjpro.jar.
    assertFalse(new File(s_install, "pjpro.tmp").exists());
    // The new LASTDOWNLOAD, read in dd/MM/yyyy HH:mm:ss form, must lie after the moment of this
    // check.
    assertTrue(CL_DATEFORMAT.getddMMyyyyHHmmss().parse(CL_Parameters.selectByName("LASTDOWNLOAD")).after(new Date()));
  }
}
