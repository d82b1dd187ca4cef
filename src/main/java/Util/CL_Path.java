package Util;

import Application.CL_Application;

/**
 * Chemin du dossier d'installation de l'application
 */
public class CL_Path
{
  /**
   * Retourne le dossier d'installation : le premier argument de la ligne de commande, terminé
   * par "/". Sans argument, il vaut null et le contrôle du fichier marqueur échoue.
   * @return le dossier d'installation
   */
  public static String getDefault()
  {
    return CL_Application.DEFAULT_JAR;
  }
}
