package Util;

import Constants.CL_Constants;

import java.text.DateFormat;

/**
 * Formats de date
 */
public class CL_DATEFORMAT
{
  /**
   * @return le format dd/MM/yyyy HH:mm:ss
   */
  public static DateFormat getddMMyyyyHHmmss()
  {
    return CL_Constants.DATEFORMATddMMyyyyHHmmss;
  }
}
