/*
 * Draws the shared static splashImage at the frame's top-left corner only once imageLoaded is
 * true; before that, paint draws nothing. positionAtCenter sizes the frame and centres it on the
 * screen.
 */
package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class CL_SplashScreen extends JFrame implements CL_Constants {

	private static final long serialVersionUID = -5734243938589578280L;
	/** Image du logo */
	public static Image splashImage = null;
	/** booléen image chargée */
	public static boolean imageLoaded = false;

	public CL_SplashScreen() {
		super();
		setTitle("PJPro");
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				CL_Path.getDefault() + "Images/splashimage.gif"));
		setUndecorated(false);
		setResizable(false);
	}

	public void positionAtCenter(int width, int height) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// For example, a 400 by 300 frame on a 1920 by 1080 screen lands at x 760, y 390.
		setBounds((screenSize.width - width) / 2,
				(screenSize.height - height) / 2, width, height);
	}

	public void paint(Graphics g) {
		if (imageLoaded) {
			g.drawImage(splashImage, 0, 0, null);
		}
	}

	public void update(Graphics g) {
		paint(g);
	}

}
