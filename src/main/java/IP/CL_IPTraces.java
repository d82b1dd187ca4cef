package IP;

import Constants.CL_Constants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Client du serveur de licences de l'éditeur : traces de démarrage et expiration des licences
 */
public class CL_IPTraces implements CL_Constants
{
	/**
	 * Signale un démarrage avec l'utilisateur et la licence ; silencieux en cas d'échec
	 */
	public static void insertTrace(String _strUser, String _strLicence)
	{
		read(URL_INSTALLED + "user=" + encode(_strUser) + "&licence=" + encode(_strLicence));
	}

	/**
	 * @return false seulement si le serveur répond 0 (licence valide) ; un refus ou une absence
	 *         de réponse compte comme expirée
	 */
	public static boolean isExpired(String _strUser)
	{
		return !"0".equals(read(URL_EXPIRES + "user=" + encode(_strUser)));
	}

	static String encode(String _s)
	{
		return URLEncoder.encode(_s, StandardCharsets.UTF_8);
	}

	/**
	 * @return le corps de la réponse HTTP 200, ou null en cas de refus ou d'erreur
	 */
	static String read(String _strURL)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(_strURL).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return null;
			}
			try (InputStream in = conn.getInputStream())
			{
				return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			}
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
