/*
 * Keeps name/value pairs as RECORD elements, each with PAR_NAME and PAR_VALUE children, directly
 * under the root of XML/PARAMETERS.XML. Every call parses the whole file again, and every change
 * rewrites it through transformXml, so nothing is cached between calls. selectByName creates a
 * missing name through exists and addRecord before reading it, while set only changes names that
 * already exist. Parse and I/O errors appear in a dialog parented to CL_Application.m_controller,
 * and the method then returns its default.
 */
package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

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
 * Classe de gestion de la table PARAMETERS (XML)
 */
public class CL_Parameters implements CL_Constants
{
  /**
   * The path is fixed once, when the class is loaded, from CL_Path.getDefault().
   */
  private static String XMLFILE = CL_Path.getDefault() + "XML/PARAMETERS.XML";
  
  
  /**
   * Méthode pour voir si le champ existe dans la base XML
   * @param _sName
   * @return
   */
  public static boolean exists(String _sName)
  {
    // exists reads the whole file through selectAll. A read failure gives an empty list, so the
    // result is false.
    ArrayList<CL_BeanParameter> al = selectAll();
    for (int i = 0; i < al.size(); i++)
    {
      if (al.get(i).getName().equals(_sName)) return true;
    }
    return false;
  }


  
  /**
   * Méthode pour ajouter un nouveau champ dans la base XML
   * @param _sName
   */
  public static void addRecord(String _sName)
  {
    try
    {
      InputSource src = new InputSource(new FileInputStream(new File(XMLFILE)));
      DOMParser prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();

      // Builds <RECORD><PAR_NAME>name</PAR_NAME><PAR_VALUE></PAR_VALUE></RECORD> with an empty
      // value, the same shape that selectAll and selectByName look for.
      Node itemChild  = doc.createElement("RECORD");
      Node item       = doc.createElement("PAR_NAME");
      itemChild.appendChild(item);
      Node value      = doc.createTextNode(_sName);
      item.appendChild(value);
      item            = doc.createElement("PAR_VALUE");
      itemChild.appendChild(item);
      value           = doc.createTextNode("");
      item.appendChild(value);
      // The new record is appended under the document's first child node.
      Node recordChild = doc.getFirstChild();
      recordChild.appendChild(itemChild);
      
      // Adjacent text nodes are merged before the document is written back to XMLFILE.
      doc.getDocumentElement().normalize();
      transformXml(doc);
    }
    catch (SAXException e) { CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "PJPro", JOptionPane.ERROR_MESSAGE); }
    catch (IOException e) { CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "PJPro", JOptionPane.ERROR_MESSAGE); }
  }
  
  
  
  /**
   * Méthode pour récupérer une liste de tous les champs de la base XML
   * @return
   */
  public static ArrayList<CL_BeanParameter> selectAll()
  {
    ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter>();
    try
    {
      InputSource src = new InputSource(new FileInputStream(new File(XMLFILE)));
      DOMParser prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();

      // Only direct children named RECORD count. Whitespace text nodes between records fail the
      // name test and are skipped.
      NodeList rootChildren = doc.getDocumentElement().getChildNodes();
      for (int k=0; k<rootChildren.getLength(); k++)
      {
        if (rootChildren.item(k).getNodeName().equals("RECORD"))
        {
          Node recordNode = rootChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          CL_BeanParameter bm = new CL_BeanParameter();
          // A record with no PAR_NAME or PAR_VALUE is still added with that field unset. If a
          // child is repeated, the last one wins.
          for (int l=0; l<recordChildren.getLength(); l++)
          {
            if (recordChildren.item(l).getNodeName().equals("PAR_NAME")) bm.setName(recordChildren.item(l).getTextContent());
            if (recordChildren.item(l).getNodeName().equals("PAR_VALUE")) bm.setValue(recordChildren.item(l).getTextContent());
          }
          al.add(bm);
        }
      }
    }
    catch (SAXException e) { CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "PJPro", JOptionPane.ERROR_MESSAGE); }
    catch (IOException e) { CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "PJPro", JOptionPane.ERROR_MESSAGE); }
    // The list is empty when parsing or reading failed.
    return al;
  }
  
  
  
  /**
   * Méthode pour récupérer la valeur d'un champ à partir de son nom
   * @param _sName
   * @return
   */
  public static String selectByName(String _sName)
  {
    // A name that is not present is first added with an empty value, so a new name returns ""
    // rather than null. Such a call parses the file several times: in exists, in addRecord and
    // here.
    if (!exists(_sName)) addRecord(_sName);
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
          // ok1 is reset for each record, so PAR_VALUE matches only when it follows a matching
          // PAR_NAME in the same record, the order addRecord writes. The first matching record in
          // document order wins.
          boolean ok1 = false;
          for (int l=0; l<recordChildren.getLength(); l++)
          {
            if (recordChildren.item(l).getNodeName().equals("PAR_NAME") && recordChildren.item(l).getTextContent().equals(_sName)) ok1 = true;
            if (ok1 && recordChildren.item(l).getNodeName().equals("PAR_VALUE")) return recordChildren.item(l).getTextContent();
          }
        }
      }
    }
    catch (SAXException e) { CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "PJPro", JOptionPane.ERROR_MESSAGE); }
    catch (IOException e) { CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "PJPro", JOptionPane.ERROR_MESSAGE); }
    // null is returned only when no record matched, for example because the file could not be
    // read.
    return null;
  }
  
  
  
  /**
   * Méthode pour mettre à jour un champ de la table
   * @param _sValue
   * @param _sName
   */
  public static void set(String _sName, String _sValue)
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
          // Every record with a matching name is updated, not just the first. A null value is
          // stored as empty text.
          boolean ok1 = false;
          for (int l=0; l<recordChildren.getLength(); l++)
          {
            if (recordChildren.item(l).getNodeName().equals("PAR_NAME") && recordChildren.item(l).getTextContent().equals(_sName)) ok1 = true;
            if (ok1 && recordChildren.item(l).getNodeName().equals("PAR_VALUE"))
            {
              if (_sValue == null) recordChildren.item(l).setTextContent("");
              else recordChildren.item(l).setTextContent(_sValue);
            }
          }
        }
      }
      // The file is rewritten even when no name matched.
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
      // An identity transform writes the DOM over the whole of XMLFILE, indented and in UTF-8. Any
      // failure is shown in a dialog.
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
