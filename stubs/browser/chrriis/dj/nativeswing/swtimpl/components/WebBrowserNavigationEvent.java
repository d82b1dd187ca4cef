/*
 * Stand-in for the DJ Native Swing library (not served by Maven Central): only what the program
 * calls, written here so that it builds and runs without the native browser.
 */
package chrriis.dj.nativeswing.swtimpl.components;

/**
 * A navigation of a JWebBrowser to a new location.
 */
public class WebBrowserNavigationEvent extends WebBrowserEvent
{
  private static final long serialVersionUID = 1L;

  private final String newResourceLocation;

  public WebBrowserNavigationEvent(JWebBrowser webBrowser, String newResourceLocation)
  {
    super(webBrowser);
    this.newResourceLocation = newResourceLocation;
  }

  public String getNewResourceLocation()
  {
    return newResourceLocation;
  }
}
