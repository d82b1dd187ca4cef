package SplashScreen;

import javax.swing.ImageIcon;

/**
 * Charge l'image de l'écran d'accueil, puis dimensionne et redessine l'écran d'accueil
 */
public class CL_AsyncImageLoader extends Thread {
	private CL_SplashScreen m_splashScreen = null;
	private String          m_strImagePath = null;

	public CL_AsyncImageLoader(CL_SplashScreen _splashScreen, String _strImagePath) {
		m_splashScreen = _splashScreen;
		m_strImagePath = _strImagePath;
	}

	@Override
	public void run() {
		// ImageIcon attend la fin du chargement de l'image
		ImageIcon icon = new ImageIcon(m_strImagePath);
		CL_SplashScreen.splashImage = icon.getImage();
		CL_SplashScreen.imageLoaded = true;
		m_splashScreen.positionAtCenter(icon.getIconWidth(), icon.getIconHeight());
		m_splashScreen.repaint();
	}
}
