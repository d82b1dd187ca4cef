/*
 * Reads every PIRATE element under the root of XML/CONFIGURATIONS.XML and returns one
 * CL_BeanPirate for each. The bean's user comes from the PIR_USER text, decrypted by
 * CL_Crypto.decr with key 24. The file is parsed again on every call. CL_Application.init deletes
 * this file when an XMLNEW directory is present.
 */
package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import Util.CL_Crypto;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Classe de gestion de la table PIRATES (XML)
 */
public class CL_Pirates implements CL_Constants
{
  /**
   * The path is fixed once, when the class is loaded.
   */
  private static String XMLFILE = CL_Path.getDefault() + "XML/CONFIGURATIONS.XML";
  
  
  
  /**
   * Méthode qui permet de récupérer tous les configurations
   * @return
   */
  public static ArrayList<CL_BeanPirate> selectAll()
  {
    ArrayList<CL_BeanPirate> al = new ArrayList<CL_BeanPirate>();
    try
    {
      InputSource src = new InputSource(new FileInputStream(new File(XMLFILE)));
      DOMParser prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();

      NodeList rootChildren = doc.getDocumentElement().getChildNodes();
      for (int k=0; k<rootChildren.getLength(); k++)
      {
        // Only direct children named PIRATE count. Text nodes and other elements are skipped.
        if (rootChildren.item(k).getNodeName().equals("PIRATE"))
        {
          Node recordNode = rootChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          CL_BeanPirate bm = new CL_BeanPirate();
          // A PIRATE with no PIR_USER is still added with its user unset. If PIR_USER is repeated,
          // the last one wins.
          for (int l=0; l<recordChildren.getLength(); l++)
          {
            if (recordChildren.item(l).getNodeName().equals("PIR_USER")) bm.setUser(CL_Crypto.decr(recordChildren.item(l).getTextContent(), 24));
          }
          al.add(bm);
        }
      }
    }
    catch (SAXException e) { CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "PJPro", JOptionPane.ERROR_MESSAGE); }
    catch (IOException e) { CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "PJPro", JOptionPane.ERROR_MESSAGE); }
    // Parse or read errors show a dialog and return whatever was collected before the failure, an
    // empty list if parsing never finished.
    return al;
  }
}
