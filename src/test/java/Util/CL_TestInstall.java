package Util;

import Application.CL_Application;

import StandIn.CL_StandInServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.function.Supplier;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;

/**
 * Installation de test : dossier d'installation et préférences temporaires, serveur de
 * remplacement utilisé comme proxy HTTP, sorties (System.exit) interceptées, et aides pour les
 * fenêtres. Les classes de test en héritent ; chacune tourne dans sa propre JVM.
 */
public class CL_TestInstall
{
  /** Levée à la place de System.exit, hors des catch (Exception) de l'application */
  public static class Exit extends Error
  {
    private static final long serialVersionUID = 1L;

    Exit(int _iStatus)
    {
      super("System.exit(" + _iStatus + ")");
    }
  }

  public static File                s_install    = null;
  public static File                s_upgrade    = null;
  public static volatile Integer    s_exitStatus = null;

  @BeforeClass
  public static synchronized void init() throws Exception
  {
    if (s_install != null)
    {
      return;
    }
    Path tmp = Files.createTempDirectory("pjpro");
    System.setProperty("java.util.prefs.userRoot", tmp.resolve("prefs").toString());
    s_install = tmp.resolve("src").toFile();
    s_upgrade = tmp.resolve("upgrade").toFile();
    s_upgrade.mkdirs();
    reset();
    CL_Application.DEFAULT_JAR = s_install + "/";
    String keyStore = tmp.resolve("standin.p12").toString();
    int port = CL_StandInServer.start(0, "stubs/server/businesses.csv", s_upgrade.toString(), keyStore);
    for (String scheme : new String[] { "http", "https" })
    {
      System.setProperty(scheme + ".proxyHost", "localhost");
      System.setProperty(scheme + ".proxyPort", String.valueOf(port));
    }
    System.setProperty("javax.net.ssl.trustStore", keyStore);
    System.setProperty("javax.net.ssl.trustStorePassword", CL_StandInServer.PASSWORD);
    System.setSecurityManager(new SecurityManager()
    {
      @Override
      public void checkPermission(Permission _permission)
      {
      }

      @Override
      public void checkExit(int _iStatus)
      {
        for (StackTraceElement element : Thread.currentThread().getStackTrace())
        {
          if (element.getClassName().startsWith("org.apache.maven.surefire"))
          {
            return;
          }
        }
        s_exitStatus = _iStatus;
        throw new Exit(_iStatus);
      }
    });
  }

  /**
   * Remet les fichiers d'installation d'origine, vide les préférences et ferme les fenêtres
   */
  public static void reset() throws IOException
  {
    Path source = Paths.get("src/main/install");
    try (Stream<Path> files = Files.walk(source))
    {
      for (Path file : files.collect(Collectors.toList()))
      {
        Path target = s_install.toPath().resolve(source.relativize(file).toString());
        if (Files.isDirectory(file))
        {
          Files.createDirectories(target);
        }
        else
        {
          Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    try
    {
      Preferences.userRoot().clear();
    }
    catch (Exception e)
    {
      throw new IOException(e);
    }
    for (Window window : Window.getWindows())
    {
      window.dispose();
    }
    s_exitStatus = null;
  }

  /**
   * Attend qu'une valeur ne soit plus null ni false (20 secondes au plus, sauf délai donné)
   */
  public static <T> T waitFor(Supplier<T> _condition, int... _iSeconds) throws InterruptedException
  {
    long end = System.currentTimeMillis() + 1000L * (_iSeconds.length > 0 ? _iSeconds[0] : 20);
    while (System.currentTimeMillis() < end)
    {
      T value = _condition.get();
      if (value != null && !Boolean.FALSE.equals(value))
      {
        return value;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("délai dépassé");
  }

  /**
   * Attend la sortie de l'application et retourne son code
   */
  public static int waitForExit(int _iSeconds) throws InterruptedException
  {
    return waitFor(() -> s_exitStatus, _iSeconds);
  }

  /**
   * La dernière fenêtre affichée de cette classe qui contient le composant de cette classe et
   * de ce texte (ou null)
   */
  public static <T extends Component> T showing(Class<? extends Window> _window, Class<T> _class, String _strText)
  {
    T found = null;
    for (Window window : Window.getWindows())
    {
      T component = window.isShowing() && _window.isInstance(window) ? find(window, _class, _strText) : null;
      found = component != null ? component : found;
    }
    return found;
  }

  /**
   * Attend une boite de message (20 secondes au plus, sauf délai donné), la ferme avec la
   * réponse donnée et retourne son texte
   */
  public static String answer(int _iValue, int... _iSeconds) throws InterruptedException
  {
    JOptionPane pane = waitFor(() -> showing(Window.class, JOptionPane.class, null), _iSeconds);
    Window window = SwingUtilities.getWindowAncestor(pane);
    Object message = pane.getMessage();
    SwingUtilities.invokeLater(() -> pane.setValue(_iValue));
    waitFor(() -> !window.isShowing());
    return message instanceof JLabel ? ((JLabel) message).getText() : String.valueOf(message);
  }

  /**
   * Le premier composant de cette classe dont le texte (ou le nom de l'action) est donné
   */
  public static <T extends Component> T find(Container _container, Class<T> _class, String _strText)
  {
    for (Component component : _container.getComponents())
    {
      if (_class.isInstance(component) && (_strText == null || _strText.equals(text(component))))
      {
        return _class.cast(component);
      }
      if (component instanceof Container)
      {
        T found = find((Container) component, _class, _strText);
        if (found != null)
        {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Clique le bouton de ce texte (ou de cette action) sur le fil Swing, sans attendre
   */
  public static void click(Container _container, String _strText)
  {
    AbstractButton button = find(_container, AbstractButton.class, _strText);
    SwingUtilities.invokeLater(() -> button.doClick());
  }

  private static String text(Component _component)
  {
    if (_component instanceof AbstractButton)
    {
      AbstractButton button = (AbstractButton) _component;
      return button.getAction() != null ? (String) button.getAction().getValue(Action.NAME) : button.getText();
    }
    return _component instanceof JLabel ? ((JLabel) _component).getText() : null;
  }
}
