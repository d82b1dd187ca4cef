package Util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Boite de dialogue d'enregistrement de fichier
 */
public class CL_OptionSavePane
{
  /**
   * Affiche le sélecteur avec son filtre, son titre, le texte du bouton et le fichier proposé
   * @return le fichier choisi, ou null si l'utilisateur annule
   */
  public static File showSaveDialogFile(Component _parent, JFileChooser _chooser, CL_Filter _filter, String _strTitle,
      String _strApprove, File _proposed)
  {
    _chooser.setFileFilter(_filter);
    _chooser.setDialogTitle(_strTitle);
    _chooser.setSelectedFile(_proposed);
    if (_chooser.showDialog(_parent, _strApprove) == JFileChooser.APPROVE_OPTION)
    {
      return _chooser.getSelectedFile();
    }
    return null;
  }
}
