package Upgrade;

import Application.CL_Application;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JOptionPane;

/**
 * The constructor deletes any file at PATH_PIRATES and then starts the thread itself.
 */
public class CL_HigherThread extends Thread implements CL_Constants {

	public CL_HigherThread() {
		if (new File(PATH_PIRATES).exists())
			new File(PATH_PIRATES).delete();
		start();
	}

	/**
	 * This downloads the version file to PATH_UPGRADE and compares it with VERSION. If the
	 * download fails, the user sees no message.
	 */
	@Override
	public void run() {
		// Download
		if (CL_HTTPGetFile.getFile("http://www.updates.example/upgrade/pjpro.txt",
				PATH_UPGRADE)) {
			// Versions comparison
			if (CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE, VERSION)) {
				int n = CL_OptionPane.showConfirmDialog(
						CL_Application.m_controller, CL_AWT
								.createLabel("Voulez-vous télécharger "
										+ "et installer la nouvelle version ?"),
						"PJPro " + CL_UpgradeSoftwares.VERSIONUPGRADE,
						JOptionPane.YES_NO_OPTION);
				// Web browser launching
				if (n == JOptionPane.YES_OPTION) {
					// When browsing is unsupported, no page opens; when it fails, the error is shown.
					// The application exits in both cases.
					if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
						try {
							Desktop.getDesktop().browse(
									new URI("http://www.updates.example/default.aspx?l=FRA"));
						} catch (IOException e1) {
							CL_OptionPane.showMessageDialog(CL_Application.m_controller,
									e1.getMessage(), "PJPro", JOptionPane.ERROR_MESSAGE);
						} catch (URISyntaxException e1) {
							e1.printStackTrace();
						}
					}
					// Answering Yes always ends the application, whether or not the browser
					// opened.
					System.exit(0);
				}
			} else
				CL_OptionPane.showMessageDialog(CL_Application.m_controller,
						CL_AWT.createLabel("Pas de nouvelle version disponible !"),
						"PJPro", JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
