package Util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Boites de message et de question de l'application
 */
public class CL_OptionPane
{
  /**
   * Affiche un message (texte ou JLabel)
   */
  public static void showMessageDialog(Component _parent, Object _message, String _title, int _type)
  {
    JOptionPane.showMessageDialog(_parent, _message, _title, _type);
  }

  /**
   * Pose une question et retourne la réponse de JOptionPane
   */
  public static int showConfirmDialog(Component _parent, Object _message, String _title, int _option)
  {
    return JOptionPane.showConfirmDialog(_parent, _message, _title, _option);
  }
}
