/*
 * Stand-in for the DJ Native Swing library (not served by Maven Central): only what the program
 * calls, written here so that it builds and runs without the native browser.
 */
package chrriis.dj.nativeswing;

/**
 * An option of a native component; the stand-in has none.
 */
public class NSOption
{
}
