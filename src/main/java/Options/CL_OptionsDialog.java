/*
 * Shows a modal dialog with five extraction check boxes and a style choice, each mirrored on a
 * named entry of CL_Parameters. The constructor builds the widgets, loads them from the parameters
 * and leaves the dialog hidden until a caller shows it. Saving writes each box as OUI or NON and
 * the style as its text. Cancelling reloads the boxes, so once the dialog is closed the getters
 * report the stored choices.
 */
package Options;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CL_OptionsDialog extends JDialog implements CL_Constants,
		ActionListener {

	private static final long serialVersionUID = -7679594664347986420L;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	private JCheckBox m_chkEmail = null, m_chkMobile = null, m_chkTel = null,
			m_chkSpe = null, m_chkFax = null;
	private JComboBox<String> m_cboStyle = null;

	public CL_OptionsDialog(CL_Controller _controller) {
		super();
		setTitle("Options d'extraction et style");
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				CL_Path.getDefault() + "Images/splashimage.gif"));
		setModal(true);
		JPanel pnl = new JPanel();
		// Eight rows, one per cell added below: five check boxes, a blank spacer label, the style
		// label and the combo box. Adding a ninth widget without raising the row count makes
		// GridLayout switch to two columns.
		pnl.setLayout(new GridLayout(8, 1, 3, 3));
		pnl.add(m_chkEmail = CL_AWT
				.createCheckBox400("Extraire les adresses e-mails"));
		pnl.add(m_chkTel = CL_AWT
				.createCheckBox400("Extraire les numéros de téléphones fixes"));
		pnl.add(m_chkSpe = CL_AWT
				.createCheckBox400("Extraire les numéros de téléphones spéciaux"));
		pnl.add(m_chkFax = CL_AWT
				.createCheckBox400("Extraire les numéros de télécopie"));
		pnl.add(m_chkMobile = CL_AWT
				.createCheckBox400("Extraire les numéros de téléphone portable"));
		pnl.add(new JLabel(""));
		// The chosen name is stored verbatim under STYLE, and restoreParameters selects it again
		// by that same text.
		String styleList[] = { "Java", "Windows", "Motif", "GTK", "Kunststoff",
				"Metal", "MacOS" };
		m_cboStyle = CL_AWT.createCombo400(styleList);
		pnl.add(CL_AWT
				.createLabel400B("Style (* Redémarrage nécessaire de l'application)"));
		pnl.add(m_cboStyle);
		getContentPane().add(pnl, BorderLayout.CENTER);
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, "Enregistrer"));
		pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this, "Annuler"));
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);

		// This call must come after every widget exists, because it sets all six fields.
		restoreParameters();

		pack();
		setResizable(false);
		setVisible(false);
	}

	/**
	 * Only the exact text OUI, with the same case, checks a box; any other stored value leaves it
	 * unchecked.
	 */
	private void restoreParameters() {
		m_cboStyle.setSelectedItem(CL_Parameters.selectByName("STYLE"));
		if (CL_Parameters.selectByName("CHKEMAIL").equals("OUI"))
			m_chkEmail.setSelected(true);
		else
			m_chkEmail.setSelected(false);
		if (CL_Parameters.selectByName("CHKTEL").equals("OUI"))
			m_chkTel.setSelected(true);
		else
			m_chkTel.setSelected(false);
		if (CL_Parameters.selectByName("CHKFAX").equals("OUI"))
			m_chkFax.setSelected(true);
		else
			m_chkFax.setSelected(false);
		if (CL_Parameters.selectByName("CHKMOBILE").equals("OUI"))
			m_chkMobile.setSelected(true);
		else
			m_chkMobile.setSelected(false);
		if (CL_Parameters.selectByName("CHKSPECIAL").equals("OUI"))
			m_chkSpe.setSelected(true);
		else
			m_chkSpe.setSelected(false);

	}

	/**
	 * All six entries are written on each call, changed or not, using the same OUI and NON values
	 * that restoreParameters reads back.
	 */
	private void saveParameters() {
		CL_Parameters.set("STYLE", m_cboStyle.getSelectedItem().toString());
		if (m_chkEmail.isSelected())
			CL_Parameters.set("CHKEMAIL", "OUI");
		else
			CL_Parameters.set("CHKEMAIL", "NON");
		if (m_chkTel.isSelected())
			CL_Parameters.set("CHKTEL", "OUI");
		else
			CL_Parameters.set("CHKTEL", "NON");
		if (m_chkFax.isSelected())
			CL_Parameters.set("CHKFAX", "OUI");
		else
			CL_Parameters.set("CHKFAX", "NON");
		if (m_chkMobile.isSelected())
			CL_Parameters.set("CHKMOBILE", "OUI");
		else
			CL_Parameters.set("CHKMOBILE", "NON");
		if (m_chkSpe.isSelected())
			CL_Parameters.set("CHKSPECIAL", "OUI");
		else
			CL_Parameters.set("CHKSPECIAL", "NON");
	}

	public void actionPerformed(ActionEvent e) {
		// Save hides the dialog and then writes every parameter. Cancel hides it, writes nothing
		// and puts the boxes back to the stored parameters.
		if (e.getSource() == m_btnSave) {
			setVisible(false);
			saveParameters();
		} else if (e.getSource() == m_btnCancel) {
			setVisible(false);
			restoreParameters();
		}
	}

	/**
	 * These getters read the live boxes rather than CL_Parameters; only Save or Cancel brings the
	 * two back into agreement.
	 */
	public boolean getEmail() {
		return m_chkEmail.isSelected();
	}

	public boolean getTel() {
		return m_chkTel.isSelected();
	}

	public boolean getFax() {
		return m_chkFax.isSelected();
	}

	public boolean getMobile() {
		return m_chkMobile.isSelected();
	}

	public boolean getSpecial() {
		return m_chkSpe.isSelected();
	}

}
