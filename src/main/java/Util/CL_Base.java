package Util;

import java.util.Date;

/**
 * Date de référence des périodes d'essai et de licence
 */
public class CL_Base
{
  /**
   * @return aujourd'hui
   */
  public static Date getMaxDate()
  {
    return new Date();
  }
}
