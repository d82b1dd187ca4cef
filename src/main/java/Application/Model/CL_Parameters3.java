/*
 * Updates existing RECORD entries, in the same PAR_NAME/PAR_VALUE layout as CL_Parameters, inside
 * XML/PARAMETERS3.XML and writes the file back. CL_Application.init calls updateRecord once for
 * each current parameter to carry its value into the newly delivered file before copying that file
 * over PARAMETERS.XML. Each call parses the file and rewrites it in full.
 */
package Application.Model;

import Application.CL_Application;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Classe de gestion de la table PARAMETERS3 (XML)
 */
public class CL_Parameters3 implements CL_Constants
{
  /**
   * The path is fixed once, when the class is loaded.
   */
  private static String XMLFILE = CL_Path.getDefault() + "XML/PARAMETERS3.XML";
  
  
  /**
   * Méthode pour mettre à jour un champ de la table
   * @param _sValue
   * @param _sName
   */
  public static void updateRecord(String _sName, String _sValue)
  {
    try
    {
      InputSource src = new InputSource(new FileInputStream(new File(XMLFILE)));
      DOMParser prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();

      NodeList parameterChildren = doc.getDocumentElement().getChildNodes();
      for (int k=0; k<parameterChildren.getLength(); k++)
      {
        if (parameterChildren.item(k).getNodeName().equals("RECORD"))
        {
          Node recordNode = parameterChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          boolean ok1 = false;
          for (int l=0; l<recordChildren.getLength(); l++)
          {
            // A record named TRYS never matches, so TRYS keeps the value from the new file. Names
            // missing from the file are not added. PAR_NAME must come before PAR_VALUE inside a
            // record for the match to work.
            if (recordChildren.item(l).getNodeName().equals("PAR_NAME") &&
              !recordChildren.item(l).getTextContent().equals("TRYS") &&
                recordChildren.item(l).getTextContent().equals(_sName)) ok1 = true;
            if (ok1 && recordChildren.item(l).getNodeName().equals("PAR_VALUE"))
            {
              // A null value is stored as empty text, the same as in CL_Parameters.set.
              if (_sValue == null) recordChildren.item(l).setTextContent("");
              else recordChildren.item(l).setTextContent(_sValue);
            }
          }
        }
      }
      // The file is rewritten even when no record matched.
      transformXml(doc);
    }
    catch (SAXException e) { CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "PJPro", JOptionPane.ERROR_MESSAGE); }
    catch (IOException e) { CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "PJPro", JOptionPane.ERROR_MESSAGE); }
  }
  
  
  
  /**
   * Mise à jour du fichier xml
   * @param _document
   */
  public static void transformXml(Document _document)
  {
    try
    {
      // The DOM is serialized over the whole of XMLFILE, indented and in UTF-8. Any exception is
      // shown in a dialog.
      Source source     = new DOMSource(_document);
      File file         = new File(XMLFILE);
      Result resultat   = new StreamResult(file);
      TransformerFactory fabrique = TransformerFactory.newInstance();
      Transformer transformer = fabrique.newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      transformer.transform(source, resultat);
    }
    catch(Exception e) { CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "PJPro", JOptionPane.ERROR_MESSAGE); }
  }
}
