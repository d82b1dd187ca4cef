/*
 * Shows a status strip with a coloured indicator on the left and a line counter filling the rest.
 * The constructor starts it at zero lines and green, and callers then switch the indicator between
 * red and green and update the count.
 */
package Application.View;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Barre de statut : le voyant (rouge pendant une extraction, vert sinon) et le compteur de lignes
 */
public class CL_StatusBar extends JPanel
{
  private static final long serialVersionUID = 1L;

  /**
   * The five spaces give the opaque indicator its width, since its state shows only through its
   * background colour.
   */
  private JLabel m_lblLight   = new JLabel("     ");
  private JLabel m_lblCounter = CL_AWT.createLabel("");

  public CL_StatusBar()
  {
    super(new BorderLayout(5, 0));
    setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    m_lblLight.setOpaque(true);
    m_lblLight.setBorder(BorderFactory.createLoweredBevelBorder());
    add(m_lblLight, BorderLayout.WEST);
    add(m_lblCounter, BorderLayout.CENTER);
    setCounter(0);
    setGREEN();
  }

  public void setCounter(int _iCount)
  {
    m_lblCounter.setText("Lignes extraites : " + _iCount);
  }

  public void setRED()
  {
    m_lblLight.setBackground(Color.RED);
  }

  public void setGREEN()
  {
    m_lblLight.setBackground(Color.GREEN);
  }
}
