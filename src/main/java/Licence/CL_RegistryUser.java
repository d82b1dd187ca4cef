package Licence;

import Constants.CL_Constants;

import java.util.prefs.Preferences;

/**
	Gestion de la bdd des licences
 */
public class CL_RegistryUser implements CL_Constants
{
  static boolean m_bVerified = false;
  static boolean m_bControl = false;
  
  /**
    Insérer dans la bdd les clefs
    
    @param _strName le nom utilisateur
    @param _strLicence la clef de licence
  */
  public static void insertKEYS(String _strName, String _strLicence)
  {
    Preferences p = Preferences.userRoot();
    
    p.put("PJNAMEKEY", _strName);
    p.put("PJLICENCEKEY", _strLicence);
  }

	
 /** 
    Vérifier les clefs et retourner true si c'est une licence valide
    
    @return true si c'est une licence valide
	**/
  public static boolean verifyKEYS()
  {
    Preferences p = Preferences.userRoot();
    if (!m_bVerified)
    {
      m_bVerified = true;
      
      m_bControl = CL_Licence.controlLicence(null, p.get("PJNAMEKEY", ""), p.get("PJLICENCEKEY", ""));
      return (m_bControl);
    }
    
    return (m_bControl);
  }
  
 /** 
    Retourner le nom de la licence
    @return le nom de la licence
	**/
  public static String getName()
  {
    Preferences p = Preferences.userRoot();
    return (p.get("PJNAMEKEY", ""));
  }
  /**
    Retourner la clef de licence
    @return retourner la clef de licence
	**/
  public static String getLicence()
  {
    Preferences p = Preferences.userRoot();
    return (p.get("PJLICENCEKEY", ""));
  }
  
}
