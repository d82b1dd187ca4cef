/*
 * Shows the licence window, a form for user name and licence code with a button labelled with the
 * trial days left and a save button. start() decides what to show: a stored licence that passes
 * the check opens the controller directly; otherwise this window appears, with a web page opened
 * first when 0 to 30 trial days remain or the install is marked pirate. The trial button goes on
 * to the controller while days remain. The save button asks CL_IPPirates.forceTest about the user,
 * then CL_Licence.controlLicence, and stores a passing licence before showing the controller.
 */
package Licence;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import IP.CL_IP;
import IP.CL_IPPirates;

import Pirates.CL_PiratesDlg;

import Util.CL_AWT;
import Util.CL_Crypto;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
	Boite de dialogue de licence
 */
public class CL_LicenceDialog extends JDialog implements ActionListener, CL_Constants
{
  /** constante obligatoire car on hérite
   */
  private static final long serialVersionUID = 8774626589910221950L;
  
  /**
   * Its label is fixed when the window is built, so the day count shown is not refreshed while the
   * window stays open.
   */
  private JButton			    m_btnDemo = null;	// bouton démonstration
	private JButton			    m_btnSave = null;	// bouton enregistrer
	
  private JTextField		  m_TxtUser = null;	        // texte nom d'utilisateur
  private JTextField		  m_TxtCode = null;          // texte code de licence
	
  private CL_Controller   m_controller = null;
  /**
   * Holds this same window; it is passed to controlLicence so that check can hide the window
   * before it shows the pirates dialog.
   */
  private CL_LicenceDialog  m_licenceDlg = null;
  
  /**	
    Constructeur
    
    @param _controller controlleur
  */
	public CL_LicenceDialog(CL_Controller _controller)
	{
		super();
		
		setFont(FONT_ARIAL_PLAIN_12);
    setTitle("PJPro");
    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
    
    // insérer dans la bdd les clefs de période d'essai si elles n'existent pas
    CL_Registry.insertKEYS();
    
		// The controller is only made visible once the trial or a licence is accepted; this window
		// never disposes it.
		m_controller = _controller;
    m_licenceDlg = this;

		JPanel licencePane = new JPanel();
		licencePane.setLayout(new GridLayout(2, 2, 3, 3));

		licencePane.add(CL_AWT.createLabel300("Nom d'utilisateur"));
		licencePane.add(m_TxtUser = CL_AWT.createTextField300());
		licencePane.add(CL_AWT.createLabel300("Num\u00e9ro de licence"));
		licencePane.add(m_TxtCode = CL_AWT.createTextField300());
		    
    getContentPane().add(licencePane, BorderLayout.CENTER);

		JPanel pnlS = new JPanel();
		// CL_Registry.verifyKEYS parses the stored year and day keys, which the insertKEYS call
		// above has just ensured exist. For example, with the day key 100 and today day 110 of the
		// same year, the label reads 20.
		pnlS.add(m_btnDemo = CL_AWT.createButton200(this, CL_Registry.verifyKEYS() + " jours restants"));
		pnlS.add(m_btnSave = CL_AWT.createButton200(this, "Enregistrer"));
		getContentPane().add(pnlS, BorderLayout.SOUTH);

    addWindowListener(new WindowHandler());    
		pack();
    setResizable(false);
    setLocationRelativeTo(null); // position centre écran
    setVisible(false);
	}

	class WindowHandler extends WindowAdapter
	{
		@Override
		public void windowClosing(WindowEvent e)
		{
      // Closing this window ends the whole application, so a user cannot skip both trial and
      // licence.
      System.exit(0);
		}
	}
	
  public void start()
	{
    if (!CL_Registry.verifyPirate())
    {
      // CL_RegistryUser caches its first answer, so the stored licence is checked once per run.
      if (CL_RegistryUser.verifyKEYS())
      {
        m_controller.setVisible(true);
      }
      else
      {
        // verifyKEYS writes the block key to preferences whenever it yields 0, so this test can
        // change stored state.
        if (CL_Registry.verifyKEYS() >= 0 && CL_Registry.verifyKEYS() < 31) // si période d'essai on ouvre le site !
        {
          if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
          {
            try
            {
              Desktop.getDesktop().browse(new URI("http://www.software-vendor.example/pjpro/pjpro.aspx?l=FRA"));
            }
            catch (IOException e)
            {
          }
          catch (URISyntaxException e)
          {
          }
        }
      }
      
      setVisible(true);
    }
  }
  else
  {
    if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
    {
      try
      {
        Desktop.getDesktop().browse(new URI("http://www.software-vendor.example/pjpro/pjpro.aspx?l=FRA"));
      }
      catch (IOException e)
      {
      }
      catch (URISyntaxException e)
      {
      }
    }
    
      setVisible(true);
    }
	}
	
  // les actions
  @Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnDemo)	// mode démonstration
		{
      
      // When no trial days remain, a message is shown and the application exits before the
      // controller appears.
      setVisible(false);
      
      // si jours restants = 0 alors plus faire afficher le tableau de bord
      if (CL_Registry.verifyKEYS() == 0)
      {
        CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel("La p\u00e9riode d'essai du logiciel est termin\u00e9e !"), "PJPro", JOptionPane.INFORMATION_MESSAGE);
        System.exit(0);
      }
      
			m_controller.setVisible(true);

		}
		else
		if (e.getSource() == m_btnSave)	// mode enregistré
		{
			// The trimmed text is written back so the check and the stored keys both use it.
			m_TxtUser.setText(m_TxtUser.getText().trim());
			m_TxtCode.setText(m_TxtCode.getText().trim());
      
      // Result 0 goes on to the licence check, 1 needs an internet connection and exits, 2 is
      // treated as piracy; any other value does nothing.
      int result = CL_IPPirates.forceTest(m_TxtUser.getText());
      
      if (result == 0)  // pas de problème, on peut contrôler la licence
      {
        if (CL_Licence.controlLicence(m_licenceDlg, m_TxtUser.getText(), m_TxtCode.getText()))  // si la licence est ok
        {
          CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText()); // enregistrer dans bdd
          
          CL_IP.insertIP(m_TxtUser.getText(), m_TxtCode.getText());
          
          // Stores today's date, passed through CL_Crypto.cr, under the BASE parameter once the
          // licence is accepted.
          CL_Parameters.set("BASE", CL_Crypto.cr(DATEFORMATyyyyMMdd.format(new Date()), 29));
          
          CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel("Logiciel d\u00e9sormais licenci\u00e9 !"), "PJPro", JOptionPane.INFORMATION_MESSAGE);
          
          setVisible(false);
          
          m_controller.setVisible(true);
        }
        else
        {
          CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel("Licence erron\u00e9e !"), "PJPro", JOptionPane.INFORMATION_MESSAGE);
        }
      }
      else if (result == 1) // si problem internet !!!
      {
        CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel("Vous devez \u00eatre connect\u00e9 \u00e0 internet pour enregistrer la licence !"), "PJPro", JOptionPane.INFORMATION_MESSAGE);
        System.exit(0);
      }
      else if (result == 2) // si le test pirate !
      {
        setVisible(false);
        
        CL_Parameters.set("TRYS", "true");
        CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
        piratesDlg.setVisible(true);
        // Painting is forced here because the sleep below runs on the event thread and would
        // otherwise leave the dialog blank for its 30 seconds.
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
      }
		}
	}
}
