package Upgrade;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Téléchargement d'un fichier
 */
public class CL_HTTPGetFile {
	/**
	 * Télécharge l'adresse dans le fichier (son dossier est créé)
	 * @return true si le serveur répond HTTP 200 et que le fichier est écrit en entier
	 */
	public static boolean getFile(String _strURL, String _strLocalPath) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(_strURL).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File file = new File(_strLocalPath);
			file.getParentFile().mkdirs();
			try (InputStream in = conn.getInputStream()) {
				long lSize = Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				return conn.getContentLengthLong() < 0 || lSize == conn.getContentLengthLong();
			}
		} catch (Exception e) {
			return false;
		}
	}
}
