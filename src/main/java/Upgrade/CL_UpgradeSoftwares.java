package Upgrade;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Comparaison de la version téléchargée avec la version en cours
 */
public class CL_UpgradeSoftwares {
	/**
	 * Version lue dans le dernier fichier de version
	 */
	public static String VERSIONUPGRADE = null;

	/**
	 * Lit la version écrite dans le fichier et la compare, nombre par nombre, à _strVersion
	 * @return true si elle est plus récente, false sinon ou si le fichier est illisible
	 */
	public static boolean versionIsHigher(String _strPath, String _strVersion) {
		try (BufferedReader in = new BufferedReader(new FileReader(_strPath))) {
			VERSIONUPGRADE = in.readLine().trim();
			String[] newer = VERSIONUPGRADE.split("\\.");
			String[] current = _strVersion.split("\\.");
			for (int i = 0; i < Math.max(newer.length, current.length); i++) {
				int iNewer = i < newer.length ? Integer.parseInt(newer[i].trim()) : 0;
				int iCurrent = i < current.length ? Integer.parseInt(current[i].trim()) : 0;
				if (iNewer != iCurrent) {
					return iNewer > iCurrent;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
}
