/*
 * Stand-in for the DJ Native Swing library (not served by Maven Central): only what the program
 * calls, written here so that it builds and runs without the native browser.
 */
package chrriis.dj.nativeswing.swtimpl.components;

/**
 * Listener of a JWebBrowser; the stand-in sends locationChanged and loadingProgressChanged.
 */
public interface WebBrowserListener
{
  void locationChangeCanceled(WebBrowserNavigationEvent e);

  void locationChanged(WebBrowserNavigationEvent e);

  void locationChanging(WebBrowserNavigationEvent e);

  void commandReceived(WebBrowserCommandEvent e);

  void loadingProgressChanged(WebBrowserEvent e);

  void statusChanged(WebBrowserEvent e);

  void titleChanged(WebBrowserEvent e);

  void windowClosing(WebBrowserEvent e);

  void windowOpening(WebBrowserWindowOpeningEvent e);

  void windowWillOpen(WebBrowserWindowWillOpenEvent e);
}
