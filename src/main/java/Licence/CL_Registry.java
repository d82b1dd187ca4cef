package Licence;

import Constants.CL_Constants;

import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

/**
	Gestion de la bdd des clefs
 */
public class CL_Registry implements CL_Constants
{
  /**
    Insertion des clefs
	**/
  public static void insertKEYS()
  {
    GregorianCalendar gc = new GregorianCalendar();

    Preferences p = Preferences.userRoot();
    
    // la clef du jour
    if (p.get("PJKEY", "").equals(""))
    {
      p.put("PJKEY", gc.get(GregorianCalendar.DAY_OF_YEAR) + "");
    }
    
    // la clef année
    if (p.get("PJYEARKEY", "").equals(""))
    {
      p.put("PJYEARKEY", gc.get(GregorianCalendar.YEAR) + "");
    }
  }
 
  /**
    Vérifier les clefs et retourner le nombre de jours restant
    @return le nombre de jours restant
	**/
  public static int verifyKEYS()
  {
    int       NowDay;
    GregorianCalendar gc = new GregorianCalendar();
    NowDay = gc.get(GregorianCalendar.DAY_OF_YEAR);
    
    Preferences p = Preferences.userRoot();
    
    if (p.get("PJOKKEY", "").equals("BLOCK"))  // si bloqué au dessus
    {
      return (0);
    }
    
    // période de 30 jours autorisée
    if (gc.get(GregorianCalendar.YEAR) == Integer.parseInt(p.get("PJYEARKEY", "")))
    {
      if ((30 - NowDay + Integer.parseInt(p.get("PJKEY", ""))) > 0)
      {
        return (30 - NowDay + Integer.parseInt(p.get("PJKEY", "")));
      }
    }
    else if (gc.get(GregorianCalendar.YEAR) > Integer.parseInt(p.get("PJYEARKEY", "")))
    {
      if ((30 - (NowDay + 365) + Integer.parseInt(p.get("PJKEY", ""))) > 0)
      {
        return (30 - (NowDay + 365) + Integer.parseInt(p.get("PJKEY", "")));
      }
    }

    p.put("PJOKKEY", "BLOCK");

    // sinon plus possible
    return (0);
  }
  
  
  /**
    Vérifier si c'est un pirate
    @return true si c'est un pirate
	**/
  public static boolean verifyPirate()
  {
    Preferences p = Preferences.userRoot();
    
    if (p.get("PJPIRATEKEY", "").equals("BLOCK"))  // si piratage alors ON
    {
      return (true);
    }
    
    return (false);
  }
  
  /**
    Réinitialiser si piratage
	**/
  public static void resetPirate()
  {
    Preferences p = Preferences.userRoot();
    
    p.put("PJPIRATEKEY", "OK");
  }
  
  /**
    Bloquer le piratage
	**/
  public static void block()
  {
    Preferences p = Preferences.userRoot();
    
    p.put("PJOKKEY", "BLOCK");
    p.put("PJPIRATEKEY", "BLOCK");
  }
}
