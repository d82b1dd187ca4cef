/*
 * Stand-in for the DJ Native Swing library (not served by Maven Central): only what the program
 * calls, written here so that it builds and runs without the native browser.
 */
package chrriis.dj.nativeswing.swtimpl;

/**
 * The native interface: the stand-in browser is pure Swing, so there is nothing to start or stop.
 */
public class NativeInterface
{
  public static void initialize()
  {
  }

  public static void open()
  {
  }

  public static void close()
  {
  }
}
