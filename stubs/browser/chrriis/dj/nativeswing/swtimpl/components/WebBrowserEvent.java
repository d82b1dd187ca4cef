/*
 * Stand-in for the DJ Native Swing library (not served by Maven Central): only what the program
 * calls, written here so that it builds and runs without the native browser.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.EventObject;

/**
 * An event of a JWebBrowser.
 */
public class WebBrowserEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  public WebBrowserEvent(JWebBrowser webBrowser)
  {
    super(webBrowser);
  }

  public JWebBrowser getWebBrowser()
  {
    return (JWebBrowser) getSource();
  }
}
