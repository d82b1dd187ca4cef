package Licence;

import Application.CL_Application;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import IP.CL_IP;
import IP.CL_IPTraces;

import Pirates.CL_PiratesDlg;

import Util.CL_Base;
import Util.CL_OptionPane;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

/**
	Gestion des licences
 */
public class CL_Licence implements CL_Constants
{
  /**
	  Controler la licence et retourne true si la licence est ok
    
	  @param _licenceDlg la boite de dialogue de licence
    @param _user le pseudo de l'utilisateur
    @param _code la clef de licence
    @return true si la licence est ok
	**/
  public static boolean controlLicence(CL_LicenceDialog _licenceDlg, String _user, String _code)
  {
    int     i;
    char    c;
    int     j;
    int     intCodeEntered1 = 0;
    int     intCodeEntered2 = 0;
    int     intCodeEntered3 = 0;
    int     intCodeEntered4 = 0;
   
    // si pas de USER alors retourner faux
    if (_user.length() <= 10)
    {
      return (false);
    }

    // calculer les codes
    for (i = 0;i < _user.length();i++)
    {
      c = _user.charAt(i);
      j = c;
      intCodeEntered1 = intCodeEntered1 + j * 9 + 4; 
    }
    for (i = 0;i < _user.length();i++)
    {
      c = _user.charAt(i);
      j = c;
      intCodeEntered2 = intCodeEntered2 + j * 4 - 57; 
    }
    for (i = 0;i < _user.length();i++)
    {
      c = _user.charAt(i);
      j = c;
      intCodeEntered3 = intCodeEntered3 + j * 12 + 43; 
    }
    for (i = 0;i < _user.length();i++)
    {
      c = _user.charAt(i);
      j = c;
      intCodeEntered4 = intCodeEntered4 + j * 6 + 92; 
    }
    String strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
    
    String strCode = _code + "";

    if (strCode.equals(strCodeEntered))   // si le CODE est ok
    {
      try
      {
        // tester dans la bdd si l'adresse ip est expirée, si oui retourner faux
        if (CL_IPTraces.isExpired(_user))
        {
          CL_Registry.block(); // bloquer
          CL_OptionPane.showMessageDialog(CL_Application.m_controller, "Cette licence a \u00e9t\u00e9 annul\u00e9e !", "PJPro", JOptionPane.INFORMATION_MESSAGE);
          return (false);
        }
      
        if (!_user.startsWith("PJ") &&           // préfixes de licence acceptés
            !_user.startsWith("CI") && 
            !_user.startsWith("QU") && 
            !_user.startsWith("TR") && 
            !_user.startsWith("DU") && 
            
            !_user.startsWith("CP") &&
            !_user.startsWith("QP") && 
            !_user.startsWith("TP"))
        {
          // si nous somme en présence d'un copieur de licence
          // forcer l'adresse dans pirates
          CL_Parameters.set("TRYS", "true");
          CL_IP.insertIP(_user, "PIRATE");
          CL_Registry.block(); // bloquer
          
          if (_licenceDlg != null)
          {
            _licenceDlg.setVisible(false);
          }
          
          CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
          piratesDlg.setVisible(true);
          piratesDlg.update(piratesDlg.getGraphics());
          try
          {
            Thread.sleep(30000);
          }
          catch(InterruptedException e)
          {
          }
          piratesDlg.setVisible(false);
          
          //pour pirate !!!
          System.exit(0);
          return (true);
        }
        
        if (_user.substring(2, _user.indexOf("-")).equals("GR") ||
            _user.substring(2, _user.indexOf("-")).equals("EN") || 
            _user.substring(2, _user.indexOf("-")).equals("SI"))
        {
          Calendar            start = new GregorianCalendar();
          
          try
          {
            start.setTime(DATEFORMATMMyyyy.parse(_user.substring(_user.length() - 6)));
          }
          catch (Exception e)
          {
            return (true);
          }
          
          // ajouter 12 mois 
          while (start.getTime().before(CL_Base.getMaxDate()))
          {
            start.add(Calendar.MONTH, 12);
          }
          
          if (start.getTime().before(CL_Base.getMaxDate()))
          {
            //enregistrer dans la bdd la nouvelle date
            CL_IP.insertIP2(_user);
          }

          // tester dans la bdd si l'adresse ip est expirée, si oui retourner faux
          if (CL_IPTraces.isExpired(_user))
          {
            CL_Registry.block(); // bloquer
            CL_OptionPane.showMessageDialog(CL_Application.m_controller, "Cette licence a \u00e9t\u00e9 annul\u00e9e !", "PJPro", JOptionPane.INFORMATION_MESSAGE);
            return (false);
          }
          
          return (true);  // si pas expiré
        }
        else
        {
          if (_user.substring(3, _user.indexOf("-")).startsWith("0"))
          {
            if (Integer.parseInt(_user.substring(3, _user.indexOf("-"))) > 0)
            {
              // si la date de la licence plus 13 mois est dépassée
              // alors retourner faux
              // sinon retourner vrai
              Calendar            start = new GregorianCalendar();
              
              try
              {
                start.setTime(DATEFORMATMMyyyy.parse(_user.substring(_user.length() - 6)));
                start.add(Calendar.MONTH, 13);
              }
              catch (Exception e)
              {
                return (true);
              }

              if (start.getTime().before(CL_Base.getMaxDate()))   // si expiré
              {
                CL_Registry.block(); // bloquer
                CL_OptionPane.showMessageDialog(CL_Application.m_controller, "La p\u00e9riode d'une ann\u00e9e \u00e0 expir\u00e9e ! Vous devez renouveler la licence d'utilisation du logiciel !", "PJPro", JOptionPane.INFORMATION_MESSAGE);
                return (false);
              }
            }
            else
            {
              // si nous somme en présence d'un copieur de licence
              CL_Parameters.set("TRYS", "true");
              CL_IP.insertIP(_user, "PIRATE");
              CL_Registry.block(); // bloquer
              
              if (_licenceDlg != null)
              {
                _licenceDlg.setVisible(false);
              }
                
              CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
              piratesDlg.setVisible(true);
              piratesDlg.update(piratesDlg.getGraphics());
              try
              {
                Thread.sleep(30000);
              }
              catch(InterruptedException e)
              {
              }
              piratesDlg.setVisible(false);
              
              //pour pirate !!!
              System.exit(0);
            }
          }
          else
          {
            if (Integer.parseInt(_user.substring(2, _user.indexOf("-"))) > 0)
            {
              // si la date de la licence plus 13 mois est dépassée
              // alors retourner faux
              // sinon retourner vrai
              Calendar            start = new GregorianCalendar();
              
              try
              {
                start.setTime(DATEFORMATMMyyyy.parse(_user.substring(_user.length() - 6)));
                start.add(Calendar.MONTH, 13);
              }
              catch (Exception e)
              {
                return (true);
              }
              
              if (start.getTime().before(CL_Base.getMaxDate()))   // si expiré
              {
                CL_Registry.block(); // bloquer
                CL_OptionPane.showMessageDialog(CL_Application.m_controller, "La p\u00e9riode d'une ann\u00e9e \u00e0 expir\u00e9e ! Vous devez renouveler la licence d'utilisation du logiciel !", "PJPro", JOptionPane.INFORMATION_MESSAGE);
                return (false);
              }
            }
            else
            {
              // si nous somme en présence d'un copieur de licence
              CL_Parameters.set("TRYS", "true");
              CL_IP.insertIP(_user, "PIRATE");
              CL_Registry.block(); // bloquer
              
              if (_licenceDlg != null)
              {
                _licenceDlg.setVisible(false);
              }
                
              CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
              piratesDlg.setVisible(true);
              piratesDlg.update(piratesDlg.getGraphics());
              try
              {
                Thread.sleep(30000);
              }
              catch(InterruptedException e)
              {
              }
              piratesDlg.setVisible(false);
              
              //pour pirate !!!
              System.exit(0);
            }
          }

          return (true);
        }
      }
      catch (Exception e)
      {
      // si nous somme en présence d'un copieur de licence
      CL_Parameters.set("TRYS", "true");
      CL_IP.insertIP(_user, "PIRATE");
      CL_Registry.block(); // bloquer
      
      if (_licenceDlg != null)
      {
        _licenceDlg.setVisible(false);
      }
        
      CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
      piratesDlg.setVisible(true);
      piratesDlg.update(piratesDlg.getGraphics());
      try
      {
        Thread.sleep(30000);
      }
      catch(InterruptedException ex)
      {
      }
      piratesDlg.setVisible(false);
      
      //pour pirate !!!
      System.exit(0);
      return (true);
      }
    }
    
    return (false);
  }
}
