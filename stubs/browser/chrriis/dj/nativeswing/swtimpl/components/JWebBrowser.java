/*
 * Stand-in for the DJ Native Swing library (not served by Maven Central): only what the program
 * calls, written here so that it builds and runs without the native browser.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import chrriis.dj.nativeswing.NSOption;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.io.StringReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * A web browser in a Swing component: each page is fetched over HTTP with URLConnection (so the
 * JVM's proxy settings apply), with the session cookies kept, and shown in a JEditorPane. Clicked
 * links and submitted forms (GET) navigate; back and forward walk the history. The listeners hear,
 * on the Swing thread, locationChanged and then loadingProgressChanged, with a progress of 0 when a
 * load starts and 100 when it ends. A page that cannot be fetched shows an error page.
 */
public class JWebBrowser extends JPanel
{
  private static final long serialVersionUID = 1L;

  private static final CookieManager COOKIES = new CookieManager();

  static
  {
    CookieHandler.setDefault(COOKIES);
  }

  private final HTMLEditorKit kit = new HTMLEditorKit();
  private final JEditorPane pane = new JEditorPane();
  private final List<WebBrowserListener> listeners = new CopyOnWriteArrayList<WebBrowserListener>();
  private final List<String> history = new ArrayList<String>();
  private int historyIndex = -1;
  private volatile int loadNumber = 0;
  private volatile int loadingProgress = 100;
  private volatile String htmlContent = "";

  public JWebBrowser(NSOption... options)
  {
    super(new BorderLayout());
    kit.setAutoFormSubmission(false);
    pane.setEditorKit(kit);
    pane.setEditable(false);
    // A submitted form (FormSubmitEvent) comes as an activated link; with GET its URL holds the data.
    pane.addHyperlinkListener(e -> {
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
      {
        navigate(e.getURL().toString());
      }
    });
    add(new JScrollPane(pane), BorderLayout.CENTER);
  }

  public static void clearSessionCookies()
  {
    COOKIES.getCookieStore().removeAll();
  }

  public void setBarsVisible(boolean visible)
  {
  }

  public void setStatusBarVisible(boolean visible)
  {
  }

  public void addWebBrowserListener(WebBrowserListener listener)
  {
    listeners.add(listener);
  }

  public void navigate(String url)
  {
    while (history.size() > historyIndex + 1)
    {
      history.remove(history.size() - 1);
    }
    history.add(url);
    historyIndex++;
    load(url);
  }

  public void reloadPage()
  {
    if (historyIndex >= 0)
    {
      load(history.get(historyIndex));
    }
  }

  public void stopLoading()
  {
    loadNumber++;
  }

  public boolean isBackNavigationEnabled()
  {
    return historyIndex > 0;
  }

  public void navigateBack()
  {
    load(history.get(--historyIndex));
  }

  public boolean isForwardNavigationEnabled()
  {
    return historyIndex < history.size() - 1;
  }

  public void navigateForward()
  {
    load(history.get(++historyIndex));
  }

  public String getHTMLContent()
  {
    return htmlContent;
  }

  public int getLoadingProgress()
  {
    return loadingProgress;
  }

  private void load(final String url)
  {
    final int number = ++loadNumber;
    SwingUtilities.invokeLater(() -> {
      loadingProgress = 0;
      fire(l -> l.locationChanged(new WebBrowserNavigationEvent(this, url)));
      fire(l -> l.loadingProgressChanged(new WebBrowserEvent(this)));
    });
    new Thread(() -> {
      String html;
      try
      {
        html = fetch(url);
      }
      catch (Exception e)
      {
        html = "<html><body><h1>Page indisponible</h1><p>" + url + "</p><p>" + e + "</p></body></html>";
      }
      final String page = html;
      SwingUtilities.invokeLater(() -> {
        // A load that was stopped or overtaken by another one is dropped.
        if (number != loadNumber)
        {
          return;
        }
        show(url, page);
        loadingProgress = 100;
        fire(l -> l.loadingProgressChanged(new WebBrowserEvent(this)));
      });
    }).start();
  }

  private static String fetch(String url) throws Exception
  {
    URLConnection connection = new URL(url).openConnection();
    String type = connection.getContentType();
    String charset = type != null && type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8).trim() : "UTF-8";
    try (InputStream in = connection.getInputStream())
    {
      return new String(in.readAllBytes(), charset);
    }
  }

  private void show(String url, String html)
  {
    htmlContent = html;
    HTMLDocument document = (HTMLDocument) kit.createDefaultDocument();
    document.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
    try
    {
      document.setBase(new URL(url));
      kit.read(new StringReader(html), document, 0);
    }
    catch (Exception e)
    {
      // What the parser could read stays shown.
    }
    pane.setDocument(document);
  }

  private void fire(Consumer<WebBrowserListener> event)
  {
    for (WebBrowserListener listener : listeners)
    {
      event.accept(listener);
    }
  }
}
