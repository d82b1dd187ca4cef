package Util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Test d'une adresse internet
 */
public class CL_URL
{
  /**
   * @return true si l'adresse répond HTTP 200, false sinon ou en cas d'erreur
   */
  public static boolean exists(String _strURL)
  {
    try
    {
      HttpURLConnection conn = (HttpURLConnection) new URL(_strURL).openConnection();
      boolean bOK = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
      conn.disconnect();
      return bOK;
    }
    catch (Exception e)
    {
      return false;
    }
  }
}
