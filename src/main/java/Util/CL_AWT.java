/*
 * Creates labels, text fields, buttons, check boxes and combo boxes that use the plain or bold
 * Arial font constants. Every public factory goes through the generic create method, which sets
 * the font and, for a positive width, fixes the preferred width while keeping the component's own
 * preferred height. Buttons also get the given listener attached.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Fabrique des composants graphiques : le nombre est la largeur en pixels, B la fonte grasse
 */
public class CL_AWT implements CL_Constants
{
  public static JLabel createLabel(String _strText)
  {
    // A width of 0 skips the size step, so the label keeps its natural preferred size and grows
    // with its text.
    return create(new JLabel(_strText), FONT_ARIAL_PLAIN_12, 0);
  }

  public static JLabel createLabel300(String _strText)
  {
    return create(new JLabel(_strText), FONT_ARIAL_PLAIN_12, 300);
  }

  public static JLabel createLabel400B(String _strText)
  {
    return create(new JLabel(_strText), FONT_ARIAL_BOLD_12, 400);
  }

  public static JTextField createTextField300()
  {
    return create(new JTextField(), FONT_ARIAL_PLAIN_12, 300);
  }

  public static JButton createButton120(ActionListener _listener, String _strText)
  {
    return createButton(_listener, _strText, 120);
  }

  public static JButton createButton200(ActionListener _listener, String _strText)
  {
    return createButton(_listener, _strText, 200);
  }

  public static JCheckBox createCheckBox400(String _strText)
  {
    return create(new JCheckBox(_strText), FONT_ARIAL_PLAIN_12, 400);
  }

  public static JComboBox<String> createCombo400(String[] _items)
  {
    return create(new JComboBox<String>(_items), FONT_ARIAL_PLAIN_12, 400);
  }

  private static JButton createButton(ActionListener _listener, String _strText, int _iWidth)
  {
    JButton button = create(new JButton(_strText), FONT_ARIAL_PLAIN_12, _iWidth);
    button.addActionListener(_listener);
    return button;
  }

  /**
   * Applique la fonte et, si elle est donnée, la largeur préférée
   */
  private static <T extends JComponent> T create(T _component, Font _font, int _iWidth)
  {
    _component.setFont(_font);
    if (_iWidth > 0)
    {
      // The height is read after setFont, so it follows the new font. For example, createButton120
      // gives a button 120 pixels wide at that font's natural height.
      _component.setPreferredSize(new Dimension(_iWidth, _component.getPreferredSize().height));
    }
    return _component;
  }
}
