package IP;

import Constants.CL_Constants;

/**
 * Client du serveur de licences de l'éditeur : enregistrement des utilisateurs ; silencieux en
 * cas d'échec
 */
public class CL_IP implements CL_Constants
{
	/**
	 * Enregistre un utilisateur avec son code (PIRATE marque un pirate)
	 */
	public static void insertIP(String _strUser, String _strCode)
	{
		CL_IPTraces.read(URL_INSTALLED + "user=" + CL_IPTraces.encode(_strUser) + "&code=" + CL_IPTraces.encode(_strCode));
	}

	/**
	 * Enregistre le renouvellement annuel de l'utilisateur
	 */
	public static void insertIP2(String _strUser)
	{
		CL_IPTraces.read(URL_INSTALLED + "user=" + CL_IPTraces.encode(_strUser) + "&renewal=1");
	}
}
