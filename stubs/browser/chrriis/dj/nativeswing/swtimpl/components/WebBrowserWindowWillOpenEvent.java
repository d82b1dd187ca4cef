/*
 * Stand-in for the DJ Native Swing library (not served by Maven Central): only what the program
 * calls, written here so that it builds and runs without the native browser.
 */
package chrriis.dj.nativeswing.swtimpl.components;

/**
 * A new window about to open; the stand-in opens none.
 */
public class WebBrowserWindowWillOpenEvent
{
}
