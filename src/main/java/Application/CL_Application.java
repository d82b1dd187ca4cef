/*
 * Starts the desktop application and runs its startup checks before the main window appears. main
 * initializes the native interface and calls init. init checks the install marker, merges any
 * pending parameter file from XMLNEW into XML/PARAMETERS.XML, and runs the licence check on the
 * encrypted BASE parameter. It then shows a splash screen, applies the look-and-feel named by
 * STYLE, and builds the controller with a stored or default size. Every setting goes through
 * CL_Parameters, and m_controller stays null until late in init, so the early dialogs have no
 * parent.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Parameters3;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import IP.CL_IPPirates;
import IP.CL_IPTraces;

import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;

import Pirates.CL_PiratesDlg;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Util.CL_Base;
import Util.CL_CopyFiles;
import Util.CL_Crypto;
import Util.CL_OptionPane;
import Util.CL_Path;

import chrriis.dj.nativeswing.swtimpl.NativeInterface;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Classe de lancement de l'application
 */
public class CL_Application implements CL_Constants
{
  /**
   * Variable "instance" de la classe Controller
   */
  public static CL_Controller m_controller = null;

  /**
   * Premier argument de la ligne de commande
   */
  public static String DEFAULT_JAR = null;
  
  /**
   * Variable contenant le style d'affichage de l'interface
   */
  public static String m_strStyle = null;

  /**
   * Variable contenant la langue de l'application
   */
  public static String m_strLang = "FRA";
  
  /**
   * Méthode d'initialisation de l'application
   */
  public void init() 
  {
    // The file XML/PJPRO.HERE shows that CL_Path.getDefault() points at the install directory. If
    // it is missing, or the check throws, a dialog shows the expected launch command and the
    // process exits with status 0.
    try
    {
      if (!new File(CL_Path.getDefault() + "XML/PJPRO.HERE").exists())
      {
        CL_OptionPane.showMessageDialog(m_controller, "java -jar 'INSTALL_PATH/src/pjpro.jar' 'INSTALL_PATH/src/'", "PJPro", JOptionPane.ERROR_MESSAGE);
        System.exit(0);
      }
    }
    catch (Exception exception)
    {
      CL_OptionPane.showMessageDialog(m_controller, "java -jar 'INSTALL_PATH/src/pjpro.jar' 'INSTALL_PATH/src/'", "PJPro", JOptionPane.ERROR_MESSAGE);
      System.exit(0);
    }

    // A trace with the registry user name and licence is recorded before any parameter file is
    // read or changed.
    CL_IPTraces.insertTrace(CL_RegistryUser.getName(), CL_RegistryUser.getLicence());
    
    // A PARAMETERS.XML under XMLNEW is a pending parameter file. If a current file exists, the
    // pending file is copied to PARAMETERS3.XML and each current name/value pair is written into
    // that copy, then the copy replaces PARAMETERS.XML. Current values are kept and names only in
    // the new file are added. If there is no current file, the new one is copied straight in.
    if (new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").exists())
    {
      if (new File(CL_Path.getDefault() + "XML/PARAMETERS.XML").exists())
      {
        CL_CopyFiles.copyFile(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML"));
        // This delete is harmless before selectAll because the pending file went to
        // PARAMETERS3.XML, and selectAll still reads the old PARAMETERS.XML.
        new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
        ArrayList<CL_BeanParameter> al = CL_Parameters.selectAll();
        for (int i = 0; i < al.size(); i++)
        {
          CL_Parameters3.updateRecord(al.get(i).getName(), al.get(i).getValue());
        }
        CL_CopyFiles.copyFile(new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS.XML"));
      }
      else
      {
        CL_CopyFiles.copyFile(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS.XML"));
      }
    }

    // File.delete removes only an empty directory, so the file inside XMLNEW goes first.
    // CONFIGURATIONS.XML, the file CL_Pirates reads, is removed in the same step.
    if (new File(CL_Path.getDefault() + "XMLNEW").exists())
    {
      new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
      new File(CL_Path.getDefault() + "XMLNEW").delete();
      new File(CL_Path.getDefault() + "XML/CONFIGURATIONS.XML").delete();
    }

    // selectByName creates a missing STYLE record with an empty value, so m_strStyle is "" in that
    // case. It is null only when the XML read fails.
    m_strStyle = CL_Parameters.selectByName("STYLE");
    
    // BASE holds text encrypted with CL_Crypto key 29. Any value other than the fixed marker is
    // parsed as a yyyyMMdd date.
    if (!CL_Crypto.decr(CL_Parameters.selectByName("BASE"), 29).equals("20090101"))
    {
      try
      {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DATEFORMATyyyyMMdd.parse(CL_Crypto.decr(CL_Parameters.selectByName("BASE"), 29)));
        // There is a seven-day margin: a base day D triggers the online test only when D plus 7
        // days is still before CL_Base.getMaxDate().
        cal.add(Calendar.DAY_OF_YEAR, 7);
        if (cal.getTime().before(CL_Base.getMaxDate()))
        {
          // Result 0 stores the marker in BASE so the check is skipped next time. Result 1 asks
          // for an internet connection and exits. Result 2 sets TRYS and stores the marker. Any
          // other value changes nothing.
          int result = CL_IPPirates.forceTest(CL_RegistryUser.getName());
          if (result == 0)
          {
            CL_Parameters.set("BASE", CL_Crypto.cr("20090101", 29));
          }
          else if (result == 1)
          {
            CL_OptionPane.showMessageDialog(m_controller, "Vous devez être connecté à internet pour enregistrer la licence !", "PJPro", JOptionPane.INFORMATION_MESSAGE);
            System.exit(0);
          }
          else if (result == 2)
          {
            CL_Parameters.set("TRYS", "true");
            CL_Parameters.set("BASE", CL_Crypto.cr("20090101", 29));
          }
        }
      }
      catch (ParseException e)
      {
        // An unparseable BASE sets TRYS, which ends startup in the block below.
        CL_Parameters.set("TRYS", "true");
      }
    }
    
    // When TRYS is true, the dialog stays visible for 30000 ms (30 seconds) and then the process
    // exits, so the controller is never built.
    if (Boolean.parseBoolean(CL_Parameters.selectByName("TRYS")))
    {
      CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
      piratesDlg.setVisible(true);
      try { Thread.sleep(30000); }
      catch (InterruptedException e) {}
      piratesDlg.setVisible(false);
      System.exit(0);
    }
    
    CL_SplashScreen splashScreen = new CL_SplashScreen();
    splashScreen.setUndecorated(true);
    splashScreen.positionAtCenter(1, 1);
    splashScreen.setVisible(true);
    
    // The splash image loads on its own thread while this thread goes on to set the look-and-feel.
    CL_AsyncImageLoader loader = new CL_AsyncImageLoader(splashScreen, CL_Path.getDefault() + "Images/splashimage.gif");
    loader.start();

    // m_strStyle must be non-null here, or equals throws. An empty or unknown name keeps the
    // default look-and-feel. "Java" only turns on look-and-feel window decorations.
    if (m_strStyle.equals("Java"))
    {
      JFrame.setDefaultLookAndFeelDecorated(true);
      JDialog.setDefaultLookAndFeelDecorated(true);
    }
    else if (m_strStyle.equals("Windows"))
    {
      // A look-and-feel that fails to load is only printed, and startup continues with the current
      // one.
      try { UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"); }
      catch (ClassNotFoundException e) { e.printStackTrace(); }
      catch (InstantiationException e) { e.printStackTrace(); }
      catch (IllegalAccessException e) { e.printStackTrace(); }
      catch (UnsupportedLookAndFeelException e) { e.printStackTrace(); }
    }
    else if (m_strStyle.equals("Motif"))
    {
      try { UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel"); }
      catch (ClassNotFoundException e) { e.printStackTrace(); }
      catch (InstantiationException e) { e.printStackTrace(); }
      catch (IllegalAccessException e) { e.printStackTrace(); }
      catch (UnsupportedLookAndFeelException e) { e.printStackTrace(); }
    }
    else if (m_strStyle.equals("GTK"))
    {
      try { UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel"); }
      catch (ClassNotFoundException e) { e.printStackTrace(); }
      catch (InstantiationException e) { e.printStackTrace(); }
      catch (IllegalAccessException e) { e.printStackTrace(); }
      catch (UnsupportedLookAndFeelException e) { e.printStackTrace(); }
    }
    else if (m_strStyle.equals("MacOS"))
    {
      try { UIManager.setLookAndFeel("com.sun.java.swing.plaf.macos.MacOsLookAndFeel"); }
      catch (ClassNotFoundException e) { e.printStackTrace(); }
      catch (InstantiationException e) { e.printStackTrace(); }
      catch (IllegalAccessException e) { e.printStackTrace(); }
      catch (UnsupportedLookAndFeelException e) { e.printStackTrace(); }
    }
    else if (m_strStyle.equals("Kunststoff"))
    {
      try { UIManager.setLookAndFeel("com.sun.java.swing.plaf.kunststoff.KunststoffLookAndFeel"); }
      catch (ClassNotFoundException e) { e.printStackTrace(); }
      catch (InstantiationException e) { e.printStackTrace(); }
      catch (IllegalAccessException e) { e.printStackTrace(); }
      catch (UnsupportedLookAndFeelException e) { e.printStackTrace(); }
    }
    
    // The splash stays on screen for 3000 ms after the look-and-feel is chosen.
    try { Thread.sleep(3000); }
    catch (InterruptedException e) { e.printStackTrace(); }

    splashScreen.setVisible(false);
    // The controller is built after the look-and-feel is set, so its components are created under
    // it.
    m_controller = new CL_Controller(this);

    // On first start the window is 1024x738, centred on the screen, and FIRSTSTART is cleared.
    // Later starts read APPWIDTH, APPHEIGHT, APPX and APPY, and parseInt throws
    // NumberFormatException if any of these is not an integer.
    if (Boolean.parseBoolean(CL_Parameters.selectByName("FIRSTSTART")))
    {
      m_controller.setSize(1024, 738);
      m_controller.setLocationRelativeTo(null);
      CL_Parameters.set("FIRSTSTART", "false");
    }
    else
    {
      m_controller.setSize(Integer.parseInt(CL_Parameters.selectByName("APPWIDTH")),
                           Integer.parseInt(CL_Parameters.selectByName("APPHEIGHT")));
      m_controller.setLocation(Integer.parseInt(CL_Parameters.selectByName("APPX")),
                               Integer.parseInt(CL_Parameters.selectByName("APPY")));
    }

    // The licence dialog is started last, with the finished controller as its parent.
    CL_LicenceDialog licenceDialog = new CL_LicenceDialog(m_controller);
    licenceDialog.start();
  }

  /**
   * Méthode qui permet d'obtenir l'instance du controleur de l'application
   * @return controller instance
   */
  public CL_Controller getController()
  {
    // Returns the shared static field, which is null until init has built the controller.
    return m_controller;
  }
  
  /**
   * Méthode de lancement de l'application
   * @param args
   */
  public static void main(String[] args)
  {
    // DEFAULT_JAR is set only when exactly one argument is given. The native interface is
    // initialized and opened before init creates any window.
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
    if (args.length == 1) DEFAULT_JAR = args[0];
    NativeInterface.initialize();
    NativeInterface.open();
    CL_Application theApp = new CL_Application();
    theApp.init();
  }
}
