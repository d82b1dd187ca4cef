/*
 * Builds the main window: a toolbar of actions, an embedded native web browser beside a list of
 * extracted records, and a status bar with a counter, and may replace the application jar with a
 * newer one while it is being built. When a page finishes loading while the phase field is 2, the
 * page HTML is cut into blocks at each `"number">` marker. Each block goes through the extract
 * methods, whose regular expressions pull out a name, address, site, phone, mobile, fax, special
 * number and email. The fields are joined with semicolons into one line, which is appended to the
 * list model when it is new and holds at least one selected contact field. The phase field links
 * the toolbar actions and the browser listener; it is set to 1 by Extract and Stop, to 2 when
 * loading starts and to 3 after extraction. Without a valid licence key, every extractor and the
 * page loop stop at 50 list entries, and Save writes the list to a CSV file.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.View.CL_StatusBar;

import Constants.CL_Constants;

import Download.CL_Download;

import Extract.CL_Extraction;

import Help.CL_AboutDialog;

import Licence.CL_RegistryUser;

import Options.CL_OptionsDialog;

import Upgrade.CL_HTTPGetFile;
import Upgrade.CL_HigherThread;
import Upgrade.CL_UpgradeSoftwares;

import Util.CL_AWT;
import Util.CL_CopyFiles;
import Util.CL_DATEFORMAT;
import Util.CL_Filter;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;
import Util.CL_URL;

import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserCommandEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserListener;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserNavigationEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserWindowOpeningEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserWindowWillOpenEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Classe controler de l'application<br>
 * <br>
 */
public class CL_Controller extends JFrame
    implements CL_Constants, WebBrowserListener
{
  private static final long serialVersionUID = -6244451195449600619L;

  /**
   * Application object; the code reaches the main frame through getController() to use it as a
   * dialog parent.
   */
  private CL_Application           m_theApp            = null;
  /**
   * Static, so every instance shares one embedded browser; setURL and the listener methods all act
   * on it.
   */
  private static JWebBrowser       webBrowser          = null;
  private JList<String>            m_lstMails          = null;
  /**
   * Holds one semicolon-separated line per record. exists() searches it, Save writes it, and its
   * size drives both the counter and the 50-entry trial limit.
   */
  private DefaultListModel<String> m_lstModel          = null;
  private FileAction               m_actExport         = null;
  private FileAction               m_actStop           = null;
  private FileAction               m_actRefresh        = null;
  private FileAction               m_actForward        = null;
  private FileAction               m_actBackward       = null;
  private FileAction               m_actSave           = null;
  private FileAction               m_actHelp           = null;
  private FileAction               m_actAbout          = null;
  private FileAction               m_actHome           = null;
  private FileAction               m_actLastVersion    = null;
  private FileAction               m_actOptions        = null;
  private FileAction               m_actBuy            = null;
  private CL_StatusBar             m_statusBar         = null;
  private CL_AboutDialog           m_dlgAbout          = null;
  private CL_Extraction            m_extraction        = null;
  private CL_OptionsDialog         m_dlgOptions        = null;
  /**
   * Working copy of the page HTML, consumed block by block during extraction; after the loop it
   * holds only the last block.
   */
  private String                   m_sContent          = null;
  /**
   * Full HTML of the last page read at 100 % progress, kept untouched so getBrowserContent can
   * return it.
   */
  private String                   m_sBrowserContent   = null;
  private JToolBar                 m_toolbar           = new JToolBar();
  private JSplitPane               m_split             = null;
  /**
   * Last value given to setMenusEnabled; loadingProgressChanged reads it to decide whether to
   * start an extraction and whether to re-enable Extract.
   */
  private boolean                  m_bMenuEnabled      = true;

  /**
   * Public and also reachable through getPhase/setPhase. The values set in this class are 1, 2 and
   * 3, and the browser listener acts only on phase 2.
   */
  public int                       m_iPhase            = 1;

  /**
   * Constructeur
   *
   * @param _theApp
   *          classe applicative
   */
  public CL_Controller(CL_Application _theApp)
  {
    m_theApp = _theApp;
    this.setTitle("PJPro");
    // Icons and images are loaded from paths relative to CL_Path.getDefault(), so the Images
    // folder must sit under that directory.
    this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
    this.addWindowListener(new WindowHandler());

    // Action détaillant les différentes fonction du menu
    m_actSave = new FileAction("Sauvegarder", "Sauvegarder");
    // Each action's name is also the key that actionPerformed compares against, so the names must
    // stay distinct. The second argument becomes the tooltip, which is the only text shown because
    // the buttons hide their labels.
    m_actExport = new FileAction("Extraire", "Extraire");
    m_actRefresh = new FileAction("Actualiser", "Actualiser");
    m_actStop = new FileAction("Stop", "Stop");
    m_actForward = new FileAction("Avance", "Avance");
    m_actBackward = new FileAction("Retour", "Retour");
    m_actHelp = new FileAction("Aide", "Aide");
    m_actAbout = new FileAction("A propos de", "A propos de");
    m_actHome = new FileAction("Page d'accueil", "Page d'accueil");
    m_actLastVersion = new FileAction("Télécharger la dernière version", "Télécharger la dernière version");
    m_actOptions = new FileAction("Options", "Options");
    m_actBuy = new FileAction("Acheter une licence", "Acheter une licence");

    // Icone de chaque action fonct. du menu
    m_actExport.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/select.png"));
    m_actSave.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/save.png"));
    m_actRefresh.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/refresh.png"));
    m_actStop.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/stop.png"));
    m_actForward.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/forward.png"));
    m_actBackward.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/backward.png"));
    m_actHelp.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/help.png"));
    m_actAbout.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/version.png"));
    m_actHome.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/home.png"));
    m_actLastVersion.putValue(Action.SMALL_ICON,
        new ImageIcon(CL_Path.getDefault() + "Images/telechargement.png"));
    m_actOptions.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/options.png"));
    m_actBuy.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/buy.png"));

    // Remplit la toolbar
    addToolBarButton(m_actHome);
    m_toolbar.addSeparator();
    addToolBarButton(m_actBackward);
    addToolBarButton(m_actRefresh);
    addToolBarButton(m_actStop);
    addToolBarButton(m_actForward);
    m_toolbar.addSeparator();
    addToolBarButton(m_actExport);
    addToolBarButton(m_actSave);
    addToolBarButton(m_actOptions);
    m_toolbar.addSeparator();
    // The licence is checked once, here, so the Buy button appears only if the key check fails
    // while the window is being built.
    if (!CL_RegistryUser.verifyKEYS())
    {
      addToolBarButton(m_actBuy);
    }
    addToolBarButton(m_actLastVersion);
    m_toolbar.addSeparator();
    addToolBarButton(m_actAbout);
    addToolBarButton(m_actHelp);

    // Ajoute la toolbare au controleur
    m_toolbar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.darkGray), BorderFactory
        .createEmptyBorder(2, 2, 4, 2)));
    m_toolbar.setFloatable(false);
    getContentPane().add(m_toolbar, BorderLayout.NORTH);

    // Navigateur intégré
    webBrowser = new JWebBrowser(new NSOption[0]);
    webBrowser.setBarsVisible(false);
    webBrowser.setStatusBarVisible(false);
    // Registering this frame as the listener is what later triggers extraction, through
    // loadingProgressChanged.
    webBrowser.addWebBrowserListener(this);
    // Remplit la zone centrale du contrôleur
    setURL("http://www.pagesjaunes.fr/");
    m_lstModel = new DefaultListModel<String>();
    m_lstMails = new JList<String>(m_lstModel);
    m_lstMails.setFont(FONT_ARIAL_PLAIN_12);
    JScrollPane scroll = new JScrollPane(m_lstMails);
    m_split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, webBrowser, scroll);
    m_split.setDividerSize(3);
    // APPDIVIDER is written by WindowHandler when the window closes. A value that is not numeric
    // makes parseInt throw here, outside the try block below.
    m_split.setDividerLocation(Integer.parseInt(CL_Parameters.selectByName("APPDIVIDER")));
    getContentPane().add(m_split, BorderLayout.CENTER);

    // Ajoute la zone statut (avec le compteur) au controleur
    m_statusBar = new CL_StatusBar();
    getContentPane().add(m_statusBar, BorderLayout.SOUTH);

    // Boites de dialogues personnalisées déclarées ici
    m_dlgOptions = new CL_OptionsDialog(this);
    m_dlgAbout = new CL_AboutDialog(this);
    m_extraction = new CL_Extraction(this);

    // The constructor leaves the frame hidden; the update check below runs before the frame is
    // shown.
    this.setVisible(false);

    // sLocal is the jar that a successful update overwrites, and sTemp is a backup copy of it used
    // to roll back a failed update.
    String sURL = "https://www.vendor-mirror.example/JARS/pjpro.jar";
    String sLocal = CL_Path.getDefault() + "pjpro.jar";
    String sTemp = CL_Path.getDefault() + "pjpro.tmp";

    try
    {
      // An empty setting is seeded with a date in the past, so the first run always passes the
      // check below.
      if (CL_Parameters.selectByName("LASTDOWNLOAD").equals(""))
      {
        CL_Parameters.set("LASTDOWNLOAD", "01/01/2011 00:00:00");
      }

      // LASTDOWNLOAD stores the earliest time of the next update check, not the time of the last
      // download. The check runs only once the current time is past it.
      if (new Date().after(CL_DATEFORMAT.getddMMyyyyHHmmss().parse(
          CL_Parameters.selectByName("LASTDOWNLOAD"))))
      {
        Date d = new Date();
        Calendar c = new GregorianCalendar();
        c.setTime(d);
        // Adding to DAY_OF_WEEK moves the date forward by days. For example, a check at 10:00 on a
        // Monday stores 10:00 on the following Sunday.
        c.add(Calendar.DAY_OF_WEEK, 6);
        // The next check date is saved before any network access, so an offline or failed check
        // still waits the full interval.
        CL_Parameters.set("LASTDOWNLOAD", CL_DATEFORMAT.getddMMyyyyHHmmss().format(c.getTime()));
        
        // Three gates must all pass: the jar URL answers, the version descriptor downloads to
        // PATH_UPGRADE, and it names a version higher than VERSION.
        if (CL_URL.exists(sURL))
        {
          if (CL_HTTPGetFile.getFile(URL_UPGRADE, PATH_UPGRADE))
          {
            if (CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE, VERSION))
            {
              // Save the old file before upgrade
              CL_CopyFiles.copyFile(new File(sLocal), new File(sTemp));

              CL_Download dl = new CL_Download(m_theApp.getController());
              dl.setVisible(true);
              // getFile reports success as a boolean and writes the download straight over sLocal.
              boolean ok = dl.getFile(sURL, sLocal);
              if (ok)
              {
                dl.setVisible(false);
                JOptionPane.showMessageDialog(null, CL_AWT
                    .createLabel("La mise à jour à réussie ! L'application va redémarrer ..."), "PJPro",
                    JOptionPane.INFORMATION_MESSAGE);

                // if old.ext exists, delete it
                if (new File(sTemp).exists())
                  new File(sTemp).delete();

                // The new jar is opened with the desktop's default handler to restart the
                // application; exit follows even when OPEN is not supported.
                if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
                {
                  Desktop.getDesktop().open(new File(sLocal));
                }

                System.exit(0);
              } else
              {
                dl.setVisible(false);
                JOptionPane.showMessageDialog(null, CL_AWT.createLabel("La mise à jour à échouée !"), "PJPro",
                    JOptionPane.ERROR_MESSAGE);
                // if old.ext exists, copy it back to the jar
                if (new File(sTemp).exists())
                {
                  // The backup is copied back over the partly written jar and then deleted,
                  // leaving only the previous version.
                  CL_CopyFiles.copyFile(new File(sTemp), new File(sLocal));
                  new File(sTemp).delete();
                }
              }
            } /* if (higher version) */
          } /* if (get file from internet = OK) */
        } /* if (internet connexion = OK) */
      }
    } catch (Exception e)
    {
      // If an error occured, restore the original file (jar ext.)
      if (new File(sTemp).exists())
      {
        CL_CopyFiles.copyFile(new File(sTemp), new File(sLocal));
        new File(sTemp).delete();
      }
    }

  } /* Constructeur */

  /**
   * Adds the action as a toolbar button with a raised border. The text is then cleared, so only
   * the icon and the action's tooltip remain.
   */
  private JButton addToolBarButton(Action _action)
  {
    JButton button = m_toolbar.add(_action);
    button.setBorder(BorderFactory.createRaisedBevelBorder());
    button.setFont(FONT_ARIAL_PLAIN_12);
    button.setText(null);

    return button;
  }

  /**
   * Permet de personnaliser la classe FileAction qui hérite d'une classe
   * AbstractAction
   *
   */
  public class FileAction extends AbstractAction
  {
    private static final long serialVersionUID = -2339039842492377674L;
    /**
     * Name given at construction; actionPerformed compares it with each action's NAME to find out
     * which toolbar action fired.
     */
    private String            m_strName        = null;

    FileAction(String _strName, String _strTooltip)
    {
      super(_strName);
      m_strName = _strName;

      if (_strTooltip != null)
      {
        putValue(Action.SHORT_DESCRIPTION, _strTooltip);
      }
    }

    /**
     * Dispatches on this action's name. Only one branch can match because all the names are
     * distinct, and an unmatched name does nothing.
     */
    public void actionPerformed(ActionEvent e)
    {
      if (m_strName.equals(m_actAbout.getValue(Action.NAME)))
      {
        // The file at PATH_PIRATES is deleted, if present, each time the About dialog is opened.
        if (new File(PATH_PIRATES).exists())
        {
          new File(PATH_PIRATES).delete();
        }
        m_dlgAbout.setVisible(true);
      } /* A PROPOS DE */
      else if (m_strName.equals(m_actOptions.getValue(Action.NAME)))
      {
        m_dlgOptions.setLocationRelativeTo(m_theApp.getController());
        m_dlgOptions.setVisible(true);
      } /* OPTIONS */
      else if (m_strName.equals(m_actHome.getValue(Action.NAME)))
      {
        // Session cookies are cleared before the home page loads; the user is asked whether to
        // clear the list only when it already has entries.
        JWebBrowser.clearSessionCookies();
        setURL("http://www.pagesjaunes.fr/");
        
        if (m_lstModel.getSize() > 0)
        {
          int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller,
              CL_AWT.createLabel("Effacer les données ?"), "PJPro", JOptionPane.YES_NO_OPTION);
          if (n == JOptionPane.YES_OPTION)
          {
            m_lstModel.removeAllElements();
            // The counter is refreshed by hand because removing elements does not update the
            // status bar.
            setCounter();
          }
        }
      } /* ACCUEIL */
      else if (m_strName.equals(m_actLastVersion.getValue(Action.NAME)))
      {
        // Creating the thread object is the whole action; this branch does nothing else with it.
        new CL_HigherThread();
      } /* LAST VERSION */
      else if (m_strName.equals(m_actHelp.getValue(Action.NAME)))
      {
        if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
        {
          try
          {
            Desktop.getDesktop().open(
                new File(CL_Path.getDefault() + "Help/help_fra.htm"));
          } catch (Exception ex)
          {
            JOptionPane.showMessageDialog(m_theApp.getController(), ex.getMessage(), "PJPro",
                JOptionPane.ERROR_MESSAGE);
          }
        }
      } /* AIDE */
      else if (m_strName.equals(m_actExport.getValue(Action.NAME)))
      {
        // Setting the phase back to 1 lets the next load-start event move it to 2, so the
        // following completed page is extracted.
        m_iPhase = 1;
        m_extraction.start();
      } /* EXTRACT */
      else if (m_strName.equals(m_actBuy.getValue(Action.NAME)))
      {
        if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
        {
          try
          {
            Desktop.getDesktop().browse(new URI(URL_SOFTWARE));
          } catch (IOException e1)
          {
            e1.printStackTrace();
          } catch (URISyntaxException e2)
          {
            e2.printStackTrace();
          }
        }
      } /* BUY */
      else if (m_strName.equals(m_actStop.getValue(Action.NAME)))
      {
        // Stop halts both the page load and the extraction helper, re-enables the menus and resets
        // the phase to 1.
        webBrowser.stopLoading();
        m_extraction.stopExtraction();
        setMenusEnabled(true);
        m_iPhase = 1;
      }
      else if (m_strName.equals(m_actBackward.getValue(Action.NAME)))
      {
        if (webBrowser.isBackNavigationEnabled())
        {
          webBrowser.navigateBack();
        }
      } /* BACKWARD */
      else if (m_strName.equals(m_actForward.getValue(Action.NAME)))
      {
        if (webBrowser.isForwardNavigationEnabled())
        {
          webBrowser.navigateForward();
        }
      } /* FORWARD */
      else if (m_strName.equals(m_actRefresh.getValue(Action.NAME)))
      {
        webBrowser.reloadPage();
      } /* REFRESH */
      else if (m_strName.equals(m_actSave.getValue(Action.NAME)))
      {
        // List is not empty ?
        if (m_lstModel.getSize() > 0)
        {
          // The dialog proposes the last used directory, taken from the DIRECTORY setting, joined
          // with DEFAULT_FILENAME. It returns null when the user cancels.
          File file = CL_OptionSavePane.showSaveDialogFile(m_theApp.getController(), new JFileChooser(), new CL_Filter("csv",
              "Fichier texte avec séparateur ;"), "Sauvegarder les données", "Enregistrer", new File(CL_Parameters
              .selectByName("DIRECTORY")
              + File.separator + DEFAULT_FILENAME));
          if (file == null)
          {
            return;
          }

          if (file.exists())
          {
            // Only a No answer (value 1) cancels; any other result goes on to overwrite the file.
            if (CL_OptionPane.showConfirmDialog(CL_Application.m_controller,
                CL_AWT.createLabel("Le fichier existe déjà ! L'écraser ?"), "PJPro", JOptionPane.YES_NO_OPTION) == 1)
            {
              return;
            }
          }
          
          // The chosen folder is remembered as the next default.
          CL_Parameters.set("DIRECTORY", file.getParent());
          PrintWriter out = null;

          try
          {
            // createNewFile does nothing if the file exists; FileWriter then truncates it.
            file.createNewFile();
            out = new PrintWriter(new FileWriter(file));

            // Each list line is written unchanged. A typical row has ten fields: name; three
            // address parts; site; phone; mobile; fax; special number; email.
            for (int i = 0; i < m_lstModel.size(); i++)
            {
              out.println(m_lstModel.get(i));
            }

            // Vide la liste seulement si la licence est activée
            if (CL_RegistryUser.verifyKEYS())
            {
              m_lstModel.removeAllElements();
            }
          } catch (IOException ex)
          {
            // On a write error the message is shown and the list is kept, because the clearing
            // step above is skipped.
            JOptionPane.showMessageDialog(m_theApp.getController(), ex.getMessage(), "PJPro",
                JOptionPane.ERROR_MESSAGE);
          } finally
          {
            if (out != null)
            {
              out.close();
            }
          }
        } else
        {
          JOptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel("Liste des données vide !"),
              "PJPro", JOptionPane.INFORMATION_MESSAGE);
        }
      } /* SAUVEGARDER */
    } /* Action perform */
  } /* FileAction */

  /**
   * Permet de capturer sur la fermeture de l'application pour effectuer des
   * actions afin de finaliser correctement cette dernière.
   *
   */
  class WindowHandler extends WindowAdapter
  {
    /**
     * Saves the window position, size and split divider to the parameters store, then shuts down
     * the native browser interface before exiting the JVM.
     */
    public void windowClosing(WindowEvent e)
    {
      CL_Parameters.set("APPX", String.valueOf(m_theApp.getController().getX()));
      CL_Parameters.set("APPY", String.valueOf(m_theApp.getController().getY()));
      CL_Parameters.set("APPWIDTH", String.valueOf(m_theApp.getController().getWidth()));
      CL_Parameters.set("APPHEIGHT", String.valueOf(m_theApp.getController().getHeight()));
      CL_Parameters.set("APPDIVIDER", String.valueOf(m_split.getDividerLocation()));

      // The native interface is closed before System.exit so its process is shut down first.
      NativeInterface.close();
      System.exit(0);
    }
  }/* WindowHandler */

  /**
   * Retourne la phase en cours du process d'extraction
   *
   */
  public int getPhase()
  {
    return m_iPhase;
  }

  /**
   * Affecte la phase en cours du process d'extraction
   *
   */
  public void setPhase(int _i)
  {
    m_iPhase = _i;
  }

  /**
   * Recherche le nom de la société
   *
   * @param _sContent
   *          contenu
   *
   * @return le nom de la société
   */
  private String extractNom(String _sContent)
  {
    // Compile-time constant; when false, every debug print in this method is dead code.
    final boolean debug = false;
    // Entities and line breaks are normalised first so the character classes below can match.
    // Because &amp; is replaced first, "&amp;nbsp;" also ends up as a space.
    String sContent = _sContent.replace("&amp;", "&");
    sContent = sContent.replace("<br>", " ");
    sContent = sContent.replace("<br/>", " ");
    sContent = sContent.replace("<br />", " ");
    sContent = sContent.replace("&nbsp;", " ");

    // Finds heading-link text that ends in </a></h2>. The second pattern cuts it down to ">text<"
    // and the third drops the brackets. For example, ">Garage du Centre</a></h2>" becomes "Garage
    // du Centre".
    Pattern myPattern = Pattern.compile(
        ">[0-9a-zA-ZàäâùûüçÿéèêëïîôœÀÂÙÛÜŸÇÉÈÊËÏÎÔŒ\\.\\&;\\-\\*\\(\\) '\\.,]+</a></h2>", Pattern.MULTILINE);
    Matcher myMatcher = myPattern.matcher(sContent);
    while (myMatcher.find())
    {
      if (debug)
        System.out.println(">>" + myMatcher.group());
      Pattern myPattern2 = Pattern.compile(">[0-9a-zA-ZàäâùûüçÿéèêëïîôœÀÂÙÛÜŸÇÉÈÊËÏÎÔŒ\\.\\&;\\-\\*\\(\\) '\\.,]+<");
      Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());
      while (myMatcher2.find())
      {
        if (debug)
          System.out.println(">>>>" + myMatcher2.group());
        Pattern myPattern3 = Pattern.compile("[0-9a-zA-ZàäâùûüçÿéèêëïîôœÀÂÙÛÜŸÇÉÈÊËÏÎÔŒ\\.\\&;\\-\\*\\(\\) '\\.,]+");
        Matcher myMatcher3 = myPattern3.matcher(myMatcher2.group());
        if (myMatcher3.find())
        {
          // Version Humble
          if (!CL_RegistryUser.verifyKEYS())
          {
            // 50 max
            if (m_lstModel.size() < 50)
            {
              if (debug)
                System.out.println(">>>>>>" + myMatcher3.group());
              return myMatcher3.group();
            } else
            {
              m_extraction.stopExtraction();
              setMenusEnabled(true);
            }
          } else
          // Version full
          {
            if (debug)
              System.out.println(">>>>>>" + myMatcher3.group());
            return myMatcher3.group();
          }
        }
      }
    }

    // An empty string means no match, or the trial limit was reached; the caller still adds the
    // separator after it.
    return "";
  }

  /**
   * Recherche l'adresse.<br>
   *
   * @param _sContent
   *          contenu
   *
   * @return L'adresse (adresse)
   */
  private String extractAdresse(String _sContent)
  {
    final boolean debug = false;
    String sContent = _sContent.replace("&amp;", "&");
    sContent = sContent.replace("<br>", " ");
    sContent = sContent.replace("<br/>", " ");
    sContent = sContent.replace("<br />", " ");
    // Bold tags are removed and the itemCoord paragraph is reduced to a plain <p>, so the literal
    // "<p>" in the first pattern can match.
    sContent = sContent.replace("<strong>", "");
    sContent = sContent.replace("</strong>", "");
    sContent = sContent.replace("<p class=\"itemCoord\">", "<p>");
    sContent = sContent.replace("&nbsp;", " ");

    // Matches the localisationBlock div, any whitespace, then paragraph content up to a </p>. The
    // class allows < > and /, so one match can span several inner tags.
    Pattern myPattern = Pattern
        .compile(
            "<div class=\"localisationBlock\">[ \t\n]+<p>[0-9a-zA-ZàäâùûüçÿéèêëïîôœÀÂÙÛÜŸÇÉÈÊËÏÎÔŒ<>/\\.\\&\\-\\*\\(\\) '\\,.]+</p>",
            Pattern.MULTILINE);
    Matcher myMatcher = myPattern.matcher(sContent);
    while (myMatcher.find())
    {
      if (debug)
        System.out.println(">>" + myMatcher.group());
      // Picks each run of text that starts after a ">" and ends right at a "</p>". Tabs and
      // newlines are allowed inside it.
      Pattern myPattern2 = Pattern
          .compile(">[0-9a-zA-ZàäâùûüçÿéèêëïîôœÀÂÙÛÜŸÇÉÈÊËÏÎÔŒ\\.\\&\\-\\*\\(\\) '\\,.\t\n]+</p>");
      Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());
      while (myMatcher2.find())
      {
        if (debug)
          System.out.println(">>>>" + myMatcher2.group());
        Pattern myPattern3 = Pattern
            .compile("[0-9a-zA-ZàäâùûüçÿéèêëïîôœÀÂÙÛÜŸÇÉÈÊËÏÎÔŒ\\.\\&\\-\\*\\(\\) '\\,.\t\n]+");
        Matcher myMatcher3 = myPattern3.matcher(myMatcher2.group());
        if (myMatcher3.find())
        {
          // Create the pattern for the post code
          Pattern myPattern4 = Pattern.compile("[0-9]{5}");
          Matcher myMatcher4 = myPattern4.matcher(myMatcher3.group());
          if (myMatcher4.find())
          {
            String sPostcodeFound = myMatcher4.group();
            // Keep the last postcode found
            while (myMatcher4.find())
            {
              sPostcodeFound = myMatcher4.group();
            }

            // The address is split around the post code. For example, "12 rue des Lilas 75011
            // Paris" gives "12 rue des Lilas;75011;Paris", three fields in the final row.
            int iPos = myMatcher3.group().indexOf(sPostcodeFound);
            String sBefore = myMatcher3.group().substring(0, iPos).trim();
            String sPostcode = sPostcodeFound.trim();
            // iPos + 5 skips over the five post code digits.
            String sAfter = myMatcher3.group().substring(iPos + 5,
                myMatcher3.group().length()).trim();
            // FULL VERSION
            if (CL_RegistryUser.verifyKEYS())
            {
              if (debug)
                System.out.println(">>>>>>" + sBefore + ";" + sPostcode + ";" + sAfter);
              return sBefore + ";" + sPostcode + ";" + sAfter;
            } else
            // Version Humble
            {
              // 50 max
              if (m_lstModel.size() < 50)
              {
                if (debug)
                  System.out.println(">>>>>>" + sBefore + ";" + sPostcode + ";" + sAfter);
                return sBefore + ";" + sPostcode + ";" + sAfter;
              } else
              {
                m_extraction.stopExtraction();
                setMenusEnabled(true);
              }
            }
          }
        }
      }
    }

    // Returns "" when no block matched or no five-digit code was found, so the row then has one
    // field instead of three for the address.
    return "";
  }

  /**
   * Recherche le téléphone.<br>
   *
   * @param _sContent
   *          contenu
   *
   * @return Le téléphone
   */
  private String extractTels(String _sContent)
  {
    final boolean debug = false;
    String sContent = _sContent.replace("&amp;", "&");
    sContent = sContent.replace("<br>", " ");
    sContent = sContent.replace("<br/>", " ");
    sContent = sContent.replace("<br />", " ");
    sContent = sContent.replace("&nbsp;", " ");
    // List and bold tags are stripped so the number sits directly inside <span> after the label.
    sContent = sContent.replace("<ul>", "");
    sContent = sContent.replace("</ul>", "");
    sContent = sContent.replace("<li>", "");
    sContent = sContent.replace("</li>", "");
    sContent = sContent.replace("<strong>", "");
    sContent = sContent.replace("</strong>", "");

    // Expects the bpInscTel marker, optional attribute text of letters, digits, quotes, = and
    // spaces, then ">", whitespace and a <span> holding digits, dots or spaces.
    Pattern myPattern = Pattern.compile(
        "bpInscTel([0-9a-zA-Z\"= ]+)?{0,1}>[\t\n ]+[\t\n ]+<span>[.0-9 ]+</span>", Pattern.MULTILINE);
    Matcher myMatcher = myPattern.matcher(sContent);
    while (myMatcher.find())
    {
      if (debug)
        System.out.println(">>" + myMatcher.group());
      // Spaces are removed, then the first run of digits is taken. "01 23 45 67 89" gives a
      // ten-digit number, while a dotted "01.23.45.67.89" gives only "01" and fails the length
      // test.
      Pattern myPattern2 = Pattern.compile("[0-9]+");
      Matcher myMatcher2 = myPattern2.matcher(myMatcher.group().replace(" ", ""));
      if (myMatcher2.find())
      {
        // Numbers already present as a whole field in any list line are skipped, so the loop moves
        // on to the next match.
        if (!exists(myMatcher2.group()))
        {
          // Only runs of exactly ten digits are accepted.
          if (myMatcher2.group().length() == 10)
          {
            // Version Humble
            if (!CL_RegistryUser.verifyKEYS())
            {
              // 50 max
              if (m_lstModel.size() < 50)
              {
                if (debug)
                  System.out.println(">>>>" + myMatcher2.group());
                return myMatcher2.group().trim();
              } else
              {
                m_extraction.stopExtraction();
                setMenusEnabled(true);
              }
            } else
            {
              if (debug)
                System.out.println(">>>>" + myMatcher2.group());
              return myMatcher2.group().trim();
            }
          }
        }
      }
    }

    // "" means no new ten-digit number was found, or the trial limit stopped the search.
    return "";
  }

  /**
   * Recherche des faxs (fax)
   *
   * @param _sContent
   *          contenu
   *
   * @return le fax
   */
  private String extractFaxs(String _sContent)
  {
    final boolean debug = false;
    String sContent = _sContent.replace("&amp;", "&");
    sContent = sContent.replace("<br>", " ");
    sContent = sContent.replace("<br/>", " ");
    sContent = sContent.replace("<br />", " ");
    sContent = sContent.replace("&nbsp;", " ");
    sContent = sContent.replace("<ul>", "");
    sContent = sContent.replace("</ul>", "");
    sContent = sContent.replace("<li>", "");
    sContent = sContent.replace("</li>", "");
    sContent = sContent.replace("<strong>", "");
    sContent = sContent.replace("</strong>", "");

    // Matches "fax", optionally preceded by one of the characters t, é, l or -, then separators
    // and the <span> holding the number. The digits are handled as in extractTels.
    Pattern myPattern = Pattern.compile("([tél-])?{0,1}fax[ :\t\n]+<span>[.0-9 ]+</span>",
        Pattern.MULTILINE);
    Matcher myMatcher = myPattern.matcher(sContent);
    while (myMatcher.find())
    {
      if (debug)
        System.out.println(">>" + myMatcher.group());
      Pattern myPattern2 = Pattern.compile("[0-9]+");
      Matcher myMatcher2 = myPattern2.matcher(myMatcher.group().replace(" ", ""));
      if (myMatcher2.find())
      {
        if (!exists(myMatcher2.group()))
        {
          if (myMatcher2.group().length() == 10)
          {
            // Version Humble
            if (!CL_RegistryUser.verifyKEYS())
            {
              // 50 max
              if (m_lstModel.size() < 50)
              {
                if (debug)
                  System.out.println(">>>>" + myMatcher2.group());
                // Unlike extractTels, the number is returned without trim, which makes no
                // difference because digit runs have no spaces.
                return myMatcher2.group();
              } else
              {
                m_extraction.stopExtraction();
                setMenusEnabled(true);
              }
            } else
            {
              if (debug)
                System.out.println(">>>>" + myMatcher2.group());
              return myMatcher2.group();
            }
          }
        }
      }
    }

    return "";
  }

  /**
   * Recherche des téléphones mobiles.
   *
   * @param _sContent
   *          contenu
   *
   * @return les téléphones mobiles
   */
  private String extractMobiles(String _sContent)
  {
    final boolean debug = false;
    String sContent = _sContent.replace("&amp;", "&");
    sContent = sContent.replace("<br>", " ");
    sContent = sContent.replace("<br/>", " ");
    sContent = sContent.replace("<br />", " ");
    sContent = sContent.replace("&nbsp;", " ");
    sContent = sContent.replace("<ul>", "");
    sContent = sContent.replace("</ul>", "");
    sContent = sContent.replace("<li>", "");
    sContent = sContent.replace("</li>", "");
    sContent = sContent.replace("<strong>", "");
    sContent = sContent.replace("</strong>", "");

    // Matches the "mobile" label followed by separators and a <span> number.
    Pattern myPattern = Pattern.compile("mobile[ :\t\n]+<span>[.0-9 ]+</span>", Pattern.MULTILINE);
    Matcher myMatcher = myPattern.matcher(sContent);
    while (myMatcher.find())
    {
      if (debug)
        System.out.println(">>" + myMatcher.group());
      Pattern myPattern2 = Pattern.compile("[0-9]+");
      Matcher myMatcher2 = myPattern2.matcher(myMatcher.group().replace(" ", ""));
      if (myMatcher2.find())
      {
        // The checks run in order: prefix 06 or 07, then ten digits, then not already in the list.
        if (myMatcher2.group().startsWith("06") || myMatcher2.group().startsWith("07"))
        {
          if (myMatcher2.group().length() == 10)
          {
            if (!exists(myMatcher2.group()))
            {
              // Version Humble
              if (!CL_RegistryUser.verifyKEYS())
              {
                // 50 max
                if (m_lstModel.size() < 50)
                {
                  if (debug)
                    System.out.println(">>>>" + myMatcher2.group());
                  return myMatcher2.group();
                } else
                {
                  m_extraction.stopExtraction();
                  setMenusEnabled(true);
                }
              } else
              {
                if (debug)
                  System.out.println(">>>>" + myMatcher2.group());
                return myMatcher2.group();
              }
            }
          }
        }
      }
    }

    return "";
  }

  /**
   * Recherche les numéro spéciaux.
   *
   * @param _sContent
   *          contenu
   *
   * @return les numéro spéciaux
   */
  private String extractSpecial(String _sContent)
  {
    final boolean debug = false;
    String sContent = _sContent.replace("&amp;", "&");
    sContent = sContent.replace("<br>", " ");
    sContent = sContent.replace("<br/>", " ");
    sContent = sContent.replace("<br />", " ");
    sContent = sContent.replace("&nbsp;", " ");
    sContent = sContent.replace("<ul>", "");
    sContent = sContent.replace("</ul>", "");
    sContent = sContent.replace("<li>", "");
    sContent = sContent.replace("</li>", "");
    sContent = sContent.replace("<strong>", "");
    sContent = sContent.replace("</strong>", "");

    // Takes numbers that follow a closing link tag directly; only those starting with 08 and ten
    // digits long are kept.
    Pattern myPattern = Pattern.compile("</a>[ :\t\n]+<span>[.0-9 ]+</span>", Pattern.MULTILINE);
    Matcher myMatcher = myPattern.matcher(sContent);
    while (myMatcher.find())
    {
      if (debug)
        System.out.println(">>" + myMatcher.group());
      Pattern myPattern2 = Pattern.compile("[0-9]+");
      Matcher myMatcher2 = myPattern2.matcher(myMatcher.group().replace(" ", ""));
      if (myMatcher2.find())
      {
        if (myMatcher2.group().startsWith("08"))
        {
          if (myMatcher2.group().length() == 10)
          {
            if (!exists(myMatcher2.group()))
            {
              // Version Humble
              if (!CL_RegistryUser.verifyKEYS())
              {
                // 50 max
                if (m_lstModel.size() < 50)
                {
                  if (debug)
                    System.out.println(">>>>" + myMatcher2.group());
                  return myMatcher2.group();
                } else
                {
                  m_extraction.stopExtraction();
                  setMenusEnabled(true);
                }
              } else
              {
                if (debug)
                  System.out.println(">>>>" + myMatcher2.group());
                return myMatcher2.group();
              }
            }
          }
        }
      }
    }

    return "";
  }

  /**
   * Recherche les sites www.
   *
   * @param _sContent
   *          contenu
   *
   * @return les sites web
   */
  private String extractSite(String _sContent)
  {
    final boolean debug = false;
    String sContent = _sContent.replace("&amp;", "&");
    sContent = sContent.replace("<br>", " ");
    sContent = sContent.replace("<br/>", " ");
    sContent = sContent.replace("<br />", " ");
    sContent = sContent.replace("&nbsp;", " ");

    // Matches link text that starts with "www" between ">" and "<". The second pattern strips the
    // brackets, so the host text is returned alone.
    Pattern myPattern = Pattern.compile(">www[.0-9a-zA-Z:/_-]+<", Pattern.MULTILINE);
    Matcher myMatcher = myPattern.matcher(sContent);
    while (myMatcher.find())
    {
      if (debug)
        System.out.println(">>" + myMatcher.group());
      Pattern myPattern3 = Pattern.compile("[.0-9a-zA-Z:/_-]+");
      Matcher myMatcher3 = myPattern3.matcher(myMatcher.group());
      if (myMatcher3.find())
      {

        // Version Humble
        if (!CL_RegistryUser.verifyKEYS())
        {
          // 50 max
          if (m_lstModel.size() < 50)
          {
            if (debug)
              System.out.println(">>>>" + myMatcher3.group());
            return myMatcher3.group().trim();
          } else
          {
            m_extraction.stopExtraction();
            setMenusEnabled(true);
          }
        } else
        {
          if (debug)
            System.out.println(">>>>" + myMatcher3.group());
          return myMatcher3.group().trim();
        }
      }
    }

    // "" when no www text was found or the trial limit was reached.
    return "";
  }

  /**
   * Recherche l'email en lisant la page du formulaire d'email liée au bloc ; seule la
   * première adresse non encore présente dans la liste est retenue.
   *
   * @return email
   */
  private String extractEmails(String _sContent)
  {
    final boolean debug = false;
    String sContent = _sContent.replace("&amp;", "&");
    sContent = sContent.replace("<br>", " ");
    sContent = sContent.replace("<br/>", " ");
    sContent = sContent.replace("<br />", " ");
    sContent = sContent.replace("&nbsp;", " ");

    // Each match is the address of a contact-form page. Every match is fetched over the network,
    // synchronously, on the thread that delivered the browser event.
    Pattern myPattern = Pattern
        .compile(
            "http://www.pagesjaunes.fr/trouverlesprofessionnels/afficheFormulaireEmailLR.do[0-9a-zA-ZàäâùûüçÿéèêëïîôœÀÂÙÛÜŸÇÉÈÊËÏÎÔŒ?\\.\\&\\-\\*\\(\\) .=\t\n]+",
        Pattern.MULTILINE);
    Matcher myMatcher = myPattern.matcher(sContent);
    while (myMatcher.find())
    {
      if (debug)
        System.out.println(">>" + myMatcher.group());

      BufferedReader in = null;
      try
      {
        URL homepage = new URL(myMatcher.group());
        // URL or read errors are printed and the loop goes on to the next form address, so one
        // failing page does not end the search.
        URLConnection myConnection = homepage.openConnection();
        in = new BufferedReader(new InputStreamReader(myConnection.getInputStream()));
        String inputLine = null;
        // On lit l'ensemble de la page et voir si l'adresse e-mail y est
        // référencé
        while ((inputLine = in.readLine()) != null)
        {
          String sMem = null;
          // Local part, "@", at least two domain characters, a dot and a two- to four-letter
          // ending. The first address not already in the list is returned.
          Pattern myPattern2 = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]{2,}[.][a-zA-Z]{2,4}",
              Pattern.MULTILINE);
          Matcher myMatcher2 = myPattern2.matcher(inputLine);
          while (myMatcher2.find())
          {
            // Ignore une adresse identique à la précédente sur la même ligne
            if (!myMatcher2.group().equals(sMem))
            {
              if (!exists(myMatcher2.group()))
              {
                // FULL VERSION
                if (CL_RegistryUser.verifyKEYS())
                {
                  if (debug)
                    System.out.println(">>" + myMatcher2.group());
                  return myMatcher2.group();
                } else
                // Version Humble
                {
                  // 50 max
                  if (m_lstModel.size() < 50)
                  {
                    if (debug)
                      System.out.println(">>" + myMatcher2.group());
                    return myMatcher2.group();
                  } else
                  {
                    m_extraction.stopExtraction();
                    setMenusEnabled(true);
                  }
                }
              }
            }

            // Remembered so that an identical address found next on the same line is skipped
            // without another list scan.
            sMem = myMatcher2.group();
          }
        } // while
      } // try
      catch (MalformedURLException e)
      {
        e.printStackTrace();
      } catch (IOException e)
      {
        e.printStackTrace();
      } finally
      {
        // Ferme la page lue, aussi quand l'adresse est retournée
        try
        {
          if (in != null)
            in.close();
        } catch (IOException e)
        {
        }
      }
    } // while
    // Returns "" when no form page produced a new address, or the trial limit was reached.
    return "";
  }

  /**
   * Retourne la dernière extraction du navigateur
   *
   */
  public String getBrowserContent()
  {
    // Holds the full HTML of the last page extracted, unlike m_sContent, which is cut down during
    // the loop.
    return m_sBrowserContent;
  }

  /**
   * Retourne un pointeur sur la statut bar (ici le compteur fait parti de la classe statusbar)
   *
   */
  public CL_StatusBar getStatusBar()
  {
    return m_statusBar;
  }

  /**
   * Autorise ou interdit les menus de navigation, d'extraction, de sauvegarde et d'options
   *
   */
  public void setMenusEnabled(boolean _b)
  {
    // Stop, Buy, About, Help and Download remain enabled, so extraction can always be stopped
    // while the other seven actions follow the flag.
    m_bMenuEnabled = _b;
    m_actExport.setEnabled(_b);
    m_actRefresh.setEnabled(_b);
    m_actForward.setEnabled(_b);
    m_actBackward.setEnabled(_b);
    m_actHome.setEnabled(_b);
    m_actSave.setEnabled(_b);
    m_actOptions.setEnabled(_b);
  }

  public void setCounter()
  {
    // Copies the current list size to the status bar counter.
    m_statusBar.setCounter(m_lstModel.getSize());
  }

  /**
   * Both sides are wrapped in semicolons, so a value counts only as a whole field or a whole line.
   */
  private boolean exists(String _s)
  {
    for (int i = 0; i < m_lstModel.size(); i++)
    {
      // La valeur est une ligne entière ou l'un de ses champs
      if ((";" + m_lstModel.get(i) + ";").contains(";" + _s + ";"))
      {
        return true;
      }
    }
    return false;
  }

  public void setURL(final String _sURL)
  {
    // Navigation is queued on the Swing event thread, so callers on any thread can use this method
    // and it returns before loading begins.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        webBrowser.navigate(_sURL);
      }
    });
  }

  // Implements WebBrowserListener
  public void locationChangeCanceled(WebBrowserNavigationEvent e)
  {
  }

  public void locationChanged(WebBrowserNavigationEvent e)
  {
    // Always true, so each new location is printed to standard output.
    final boolean debug = true;
    if (debug)
      System.out.println(e.getNewResourceLocation());

    // Because && binds tighter than ||, the home page is forced when the new location lies outside
    // the directory and ad hosts, or when it is under either of the two excluded directory paths.
    if (!e.getNewResourceLocation().equals(""))
    {
      if (!e.getNewResourceLocation().startsWith("http://www.pagesjaunes.fr")
          && !e.getNewResourceLocation().startsWith("http://www.pagesjaunes.fr/trouverlesprofessionnels")
          && !e.getNewResourceLocation().startsWith("http://fls.doubleclick.net")
          || e.getNewResourceLocation().startsWith("http://www.pagesjaunes.fr/pagesblanches")
          || e.getNewResourceLocation().startsWith("http://www.pagesjaunes.fr/plusdeservices"))
        setURL("http://www.pagesjaunes.fr/");
    }
  }

  public void locationChanging(WebBrowserNavigationEvent e)
  {
  }

  public void commandReceived(WebBrowserCommandEvent e)
  {
  }

  /**
   * The frame's own extraction trigger. While menus are enabled, any page load that starts moves
   * the phase to 2, so every completed page is extracted and not only those after Extract.
   */
  public void loadingProgressChanged(WebBrowserEvent e)
  {
    if (e.getWebBrowser().getLoadingProgress() < 10)
    {
      if (m_iPhase == 1 || m_bMenuEnabled)
      {
        m_actExport.setEnabled(false);
        m_iPhase = 2;
      }
    } else if (e.getWebBrowser().getLoadingProgress() == 100)
    {
      if (m_iPhase == 2)
      {
        // Pause avant de lire le contenu de la page
        try
        {
          // Waits two seconds on the listener's thread so the page content can settle before the
          // HTML is read.
          Thread.sleep(2000);
        } catch (InterruptedException ex)
        {
        }

        m_sContent = webBrowser.getHTMLContent();
        m_sBrowserContent = m_sContent;

        // Passe à true quand la limite de la version d'essai est atteinte
        boolean bExit = false;
        // If great than 0 => continue
        if (m_sContent.toLowerCase().indexOf("titlemain") > 0)
        {
          // Se place après le premier "number">
          m_sContent = m_sContent.substring(m_sContent.toLowerCase().indexOf("\"number\">") + 9,
              m_sContent.length());
          while ((m_sContent.toLowerCase().indexOf("\"number\">") > 0) && !bExit)
          {
            // Bloc jusqu'au prochain "number">
            String sBloc = m_sContent.substring(1, m_sContent.toLowerCase().indexOf("\"number\">") + 9);

            // Ajout des données
            String sLine = extractNom(sBloc);
            sLine += ";";
            sLine += extractAdresse(sBloc);
            sLine += ";";
            sLine += extractSite(sBloc);
            sLine += ";";
            String sTel = "";
            if (m_dlgOptions.getTel())
            {
              sTel = extractTels(sBloc);
              sLine += sTel;
            }
            sLine += ";";
            String sMobile = "";
            if (m_dlgOptions.getMobile())
            {
              sMobile = extractMobiles(sBloc);
              sLine += sMobile;
            }
            sLine += ";";
            String sFax = "";
            if (m_dlgOptions.getFax())
            {
              sFax = extractFaxs(sBloc);
              sLine += sFax;
            }
            sLine += ";";
            String sSpecial = "";
            if (m_dlgOptions.getSpecial())
            {
              sSpecial = extractSpecial(sBloc);
              sLine += sSpecial;
            }
            sLine += ";";
            String sEmail = "";
            if (m_dlgOptions.getEmail())
            {
              sEmail = extractEmails(sBloc);
              sLine += sEmail;
            }

            // If the line is new and not empty, we will add it to the list
            if (!exists(sLine) && ((m_dlgOptions.getEmail() && !sEmail.equals(""))
                || (m_dlgOptions.getTel() && !sTel.equals(""))
                || (m_dlgOptions.getFax() && !sFax.equals(""))
                || (m_dlgOptions.getSpecial() && !sSpecial.equals("")) || (m_dlgOptions.getMobile() && !sMobile
                .equals(""))))
            {
              m_lstModel.addElement(sLine);
            }

            // Refresh the statusbar counter
            m_statusBar.setCounter(m_lstModel.getSize());

            // Avance après le prochain "number">
            m_sContent = m_sContent.substring(m_sContent.toLowerCase().indexOf("\"number\">") + 9,
                m_sContent.length());

            // Version Humble seulement : 50 max
            if (!CL_RegistryUser.verifyKEYS())
            {
              // Without a licence, the loop ends as soon as the list holds 50 entries.
              if (m_lstModel.size() >= 50)
              {
                bExit = true;
              }
            }
          }
        }

        // Traite le dernier bloc
        if (!bExit)
        {
          // What follows the last marker is processed as a final block, with the same field rules
          // as inside the loop.
          String sBloc = m_sContent;
          // Ajout des données
          String sLine = extractNom(sBloc);
          sLine += ";";
          sLine += extractAdresse(sBloc);
          sLine += ";";
          sLine += extractSite(sBloc);
          sLine += ";";
          String sTel = "";
          if (m_dlgOptions.getTel())
          {
            sTel = extractTels(sBloc);
            sLine += sTel;
          }
          sLine += ";";
          String sMobile = "";
          if (m_dlgOptions.getMobile())
          {
            sMobile = extractMobiles(sBloc);
            sLine += sMobile;
          }
          sLine += ";";
          String sFax = "";
          if (m_dlgOptions.getFax())
          {
            sFax = extractFaxs(sBloc);
            sLine += sFax;
          }
          sLine += ";";
          String sSpecial = "";
          if (m_dlgOptions.getSpecial())
          {
            sSpecial = extractSpecial(sBloc);
            sLine += sSpecial;
          }
          sLine += ";";
          String sEmail = "";
          if (m_dlgOptions.getEmail())
          {
            sEmail = extractEmails(sBloc);
            sLine += sEmail;
          }

          // If the line is new and not empty, we will add it to the list
          if (!exists(sLine) && ((m_dlgOptions.getEmail() && !sEmail.equals(""))
              || (m_dlgOptions.getTel() && !sTel.equals(""))
              || (m_dlgOptions.getFax() && !sFax.equals(""))
              || (m_dlgOptions.getSpecial() && !sSpecial.equals("")) || (m_dlgOptions.getMobile() && !sMobile
              .equals(""))))
          {
            m_lstModel.addElement(sLine);
          }

          // Refresh the statusbar counter
          m_statusBar.setCounter(m_lstModel.getSize());
        } else
        {
          // Reached only when the trial limit ended the loop: the extraction helper is stopped and
          // the user is told about the 50-entry limit.
          m_statusBar.setCounter(m_lstModel.getSize());
          m_extraction.stopExtraction();
          CL_OptionPane.showMessageDialog(
              CL_Application.m_controller,
              CL_AWT
                  .createLabel("Limité à 50 ! Pour lever cette limite, il faut acheter une licence !"),
              "Période d'essai de 30 jours", JOptionPane.INFORMATION_MESSAGE);
        }

        // Extract becomes available again only if the menus were not disabled during extraction.
        if (m_bMenuEnabled)
        {
          m_actExport.setEnabled(true);
        }

        // Phase 3 makes further 100 % events on this page do nothing until the next load starts
        // and sets phase 2.
        m_iPhase = 3;
      } /* if (m_iPhase == 2) */
    }
  }

  public void statusChanged(WebBrowserEvent e)
  {
  }

  public void titleChanged(WebBrowserEvent e)
  {
  }

  public void windowClosing(WebBrowserEvent e)
  {
  }

  public void windowOpening(WebBrowserWindowOpeningEvent e)
  {
  }

  public void windowWillOpen(WebBrowserWindowWillOpenEvent e)
  {
  }
} // CL_Controller
