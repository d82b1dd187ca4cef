package Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copie de fichiers
 */
public class CL_CopyFiles
{
  /**
   * Copie le fichier source sur la cible, qui est remplacée
   */
  public static void copyFile(File _source, File _target)
  {
    try
    {
      Files.copy(_source.toPath(), _target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
