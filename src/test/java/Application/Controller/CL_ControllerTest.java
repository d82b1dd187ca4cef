/*
 * Drives a single main window shared by the whole class. Class setup resets the installation, runs
 * init and waits for phase 3, the phase every later load also waits for. Before each test the list
 * is emptied and the e-mail, fixed, special and mobile options are ticked. Pages are loaded from
 * SEARCH and related site URLs, and results are read from the list model, the browser's HTML, and
 * the status bar's counter label and indicator colour.
 */
package Application.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.View.CL_StatusBar;

import Help.CL_AboutDialog;

import Options.CL_OptionsDialog;

import Util.CL_TestInstall;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Navigation sur l'annuaire (serveur de remplacement), extraction, sauvegarde et "A propos de"
 */
public class CL_ControllerTest extends CL_TestInstall
{
  private static final String SITE = "http://www.pagesjaunes.fr/trouverlesprofessionnels/";
  private static final String SEARCH = SITE + "rechercheClassique.do?quoiqui=boulangerie&ou=paris";
  /**
   * The expected first results page, one line per company, with fields separated by semicolons:
   * name, street, postcode, city, website, then four phone fields of which the third is the fax,
   * then e-mail, each left empty where the company has none.
   */
  private static final List<String> PAGE1 = Arrays.asList(
      "Boulangerie Martin;12 rue de la Paix;75002;Paris;www.boulangerie-martin.fr;0142601101;0612345601;0142601102;0892681101;contact@boulangerie-martin.fr",
      "Aux Pains de Lucie;3 avenue Foch;75016;Paris;;0145002201;;;;lucie@painsdelucie.fr",
      "Boulangerie du Marche;45 rue Mouffetard;75005;Paris;www.boulangeriedumarche.fr;0143313301;0711223301;;;");

  private static CL_Controller controller;

  @BeforeClass
  public static void start() throws Exception
  {
    reset();
    new CL_Application().init();
    controller = CL_Application.m_controller;
    // Reaching phase 3 here means the first page has been loaded and extracted.
    waitFor(() -> controller.getPhase() == 3);
  }

  /** Liste vide, toutes les options d'extraction cochées (la télécopie ne change pas) */
  @Before
  public void clear() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      model().removeAllElements();
      for (JCheckBox box : boxesButFax())
      {
        box.setSelected(true);
      }
    });
  }

  private static DefaultListModel<String> model()
  {
    return (DefaultListModel<String>) find(controller, JList.class, null).getModel();
  }

  private static List<JCheckBox> boxesButFax()
  {
    // The options dialog is looked up among all open windows; if it is not found the list is empty
    // and clear() ticks nothing.
    for (Window window : Window.getWindows())
    {
      if (window instanceof CL_OptionsDialog)
      {
        return Arrays.asList(find(window, JCheckBox.class, "Extraire les adresses e-mails"),
            find(window, JCheckBox.class, "Extraire les numéros de téléphones fixes"),
            find(window, JCheckBox.class, "Extraire les numéros de téléphones spéciaux"),
            find(window, JCheckBox.class, "Extraire les numéros de téléphone portable"));
      }
    }
    return Collections.emptyList();
  }

  private static String html()
  {
    return find(controller, JWebBrowser.class, null).getHTMLContent();
  }

  private static Color light()
  {
    // The first label found in the status bar is the indicator, added before the counter, and its
    // background holds the red or green state.
    return find(find(controller, CL_StatusBar.class, null), JLabel.class, null).getBackground();
  }

  /** Lance un chargement et attend la fin de son extraction */
  private static void load(Runnable _action) throws InterruptedException
  {
    // Resetting the phase to 0 first keeps the wait from passing on the phase 3 left by the
    // previous load.
    controller.setPhase(0);
    _action.run();
    waitFor(() -> controller.getPhase() == 3);
  }

  @Test
  public void resultsPageFillsTheListPerTheOptionsWithoutDuplicates() throws Exception
  {
    // One load extracts PAGE1 in page order and the counter reads 3; a refresh then adds nothing
    // because every line is already in the list.
    load(() -> controller.setURL(SEARCH));
    assertEquals(PAGE1, Arrays.asList(model().toArray()));
    assertNotNull(find(controller, JLabel.class, "Lignes extraites : 3"));

    load(() -> click(controller, "Actualiser"));
    assertEquals(3, model().size());

    // Télécopie seule : celle de la première société (seule à en avoir une sur cette page) est déjà
    // dans la liste ; la liste vidée, elle est extraite
    SwingUtilities.invokeAndWait(() -> boxesButFax().forEach(box -> box.setSelected(false)));
    load(() -> click(controller, "Actualiser"));
    assertEquals(3, model().size());
    SwingUtilities.invokeAndWait(() -> model().removeAllElements());
    load(() -> click(controller, "Actualiser"));
    assertEquals(Arrays.asList("Boulangerie Martin;12 rue de la Paix;75002;Paris;www.boulangerie-martin.fr;;;0142601102;;"),
        Arrays.asList(model().toArray()));
  }

  @Test
  public void unlicensedListStopsAtFiftyLines() throws Exception
  {
    // 49 lines plus a page reach the cap of 50: a message is shown, only PAGE1's first line is
    // added at index 49, and the rest are dropped.
    SwingUtilities.invokeAndWait(() -> {
      for (int i = 0; i < 49; i++)
      {
        model().addElement("ligne " + i);
      }
    });
    controller.setURL(SEARCH);
    assertTrue(answer(JOptionPane.OK_OPTION).startsWith("Limité à 50 !"));
    waitFor(() -> controller.getPhase() == 3);
    assertEquals(PAGE1.get(0), model().get(49));
    assertEquals(50, model().size());
  }

  @Test
  public void extraireWalksEveryNextPageWithTheLightRedThenGreen() throws Exception
  {
    load(() -> controller.setURL(SEARCH));
    click(controller, "Extraire");
    // The indicator turns red while Extraire walks the following pages and green when the walk
    // ends. Three pages give 7 lines in all, and the browser ends on page 3 of 3.
    waitFor(() -> light().equals(Color.RED));
    waitFor(() -> light().equals(Color.GREEN), 60);
    assertEquals(7, model().size());
    assertTrue(html().contains("Page 3 / 3"));
    assertNotNull(find(controller, JLabel.class, "Lignes extraites : 7"));
  }

  @Test
  public void stopEndsTheExtraction() throws Exception
  {
    load(() -> controller.setURL(SEARCH));
    click(controller, "Extraire");
    waitFor(() -> light().equals(Color.RED));
    // Stop during the walk turns the indicator green within 8 seconds, with fewer than the 7 lines
    // of a full walk.
    click(controller, "Stop");
    waitFor(() -> light().equals(Color.GREEN), 8);
    assertTrue(model().size() < 7);
  }

  @Test
  public void sauvegarderWritesTheListAsCsvLines() throws Exception
  {
    // An empty list is refused with a message before any file chooser opens.
    click(controller, "Sauvegarder");
    assertEquals("Liste des données vide !", answer(JOptionPane.OK_OPTION));

    load(() -> controller.setURL(SEARCH));
    File csv = new File(Files.createTempDirectory("csv").toFile(), "liste.csv");
    // Two passes save to the same file. The first writes PAGE1 line by line and stores the folder
    // as DIRECTORY; the second finds the file already there and asks before overwriting, and the
    // test answers no.
    for (int i = 0; i < 2; i++)
    {
      click(controller, "Sauvegarder");
      JFileChooser chooser = waitFor(() -> showing(Window.class, JFileChooser.class, null));
      SwingUtilities.invokeLater(() -> {
        chooser.setSelectedFile(csv);
        chooser.approveSelection();
      });
      if (i == 0)
      {
        waitFor(() -> csv.length() > 0);
        waitFor(() -> csv.getParent().equals(CL_Parameters.selectByName("DIRECTORY")));
        assertEquals(PAGE1, Files.readAllLines(csv.toPath()));
      }
    }
    assertEquals("Le fichier existe déjà ! L'écraser ?", answer(JOptionPane.NO_OPTION));
  }

  @Test
  public void browsingGoesBackForwardAndHomeOffTheSiteAndHomeAsksBeforeClearing() throws Exception
  {
    load(() -> controller.setURL(SEARCH));
    load(() -> controller.setURL(SITE + "changerPage.do?numPage=2"));
    assertTrue(html().contains("Page 2 / 3"));
    load(() -> click(controller, "Retour"));
    assertTrue(html().contains("Page 1 / 3"));
    load(() -> click(controller, "Avance"));
    assertTrue(html().contains("Page 2 / 3"));
    // A URL off the site brings back the search form, detected by its quoiqui field, instead of
    // the requested page.
    load(() -> controller.setURL("http://www.ailleurs.example/page"));
    assertTrue(html().contains("name=\"quoiqui\""));

    // Six lines remain from pages 1 and 2. Page d'accueil asks before clearing, and answering yes
    // empties the list and sets the counter to 0.
    assertEquals(6, model().size());
    click(controller, "Page d'accueil");
    assertEquals("Effacer les données ?", answer(JOptionPane.YES_OPTION));
    waitFor(() -> find(controller, JLabel.class, "Lignes extraites : 0"));
    assertTrue(model().isEmpty());
  }

  @Test
  public void aboutShowsNameAndVersionAndBuyIsOfferedWhileUnlicensed() throws Exception
  {
    // A buy button is offered while no licence is registered. The about dialog shows the name and
    // version, and Fermer hides it.
    assertNotNull(find(controller, AbstractButton.class, "Acheter une licence"));
    click(controller, "A propos de");
    JLabel version = waitFor(() -> showing(CL_AboutDialog.class, JLabel.class, "Version 2012.0.0"));
    assertNotNull(find(SwingUtilities.getWindowAncestor(version), JLabel.class, "PJPro"));
    click(SwingUtilities.getWindowAncestor(version), "Fermer");
    waitFor(() -> !version.isShowing());
  }
}
