package Util;

/**
 * Codage réversible des valeurs enregistrées : chaque caractère imprimable (32 à 126) est décalé
 * de la clef, en tournant dans cet intervalle ; les autres restent tels quels.
 */
public class CL_Crypto
{
  public static String cr(String _s, int _iKey)
  {
    return shift(_s, _iKey);
  }

  public static String decr(String _s, int _iKey)
  {
    return shift(_s, -_iKey);
  }

  private static String shift(String _s, int _iShift)
  {
    StringBuilder sb = new StringBuilder();
    for (char c : _s.toCharArray())
    {
      sb.append(c >= 32 && c <= 126 ? (char) (32 + Math.floorMod(c - 32 + _iShift, 95)) : c);
    }
    return sb.toString();
  }
}
