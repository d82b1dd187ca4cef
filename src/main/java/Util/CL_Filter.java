/*
 * Accepts folders, and files whose name ends with a dot plus the given extension, and gives the
 * chooser the stored description.
 */
package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtre de fichiers par extension (les dossiers restent visibles)
 */
public class CL_Filter extends FileFilter
{
  private String m_strExtension   = null;
  private String m_strDescription = null;

  public CL_Filter(String _strExtension, String _strDescription)
  {
    m_strExtension = _strExtension;
    m_strDescription = _strDescription;
  }

  @Override
  public boolean accept(File _file)
  {
    // Only the file name is lower-cased, so the extension must be passed in lower case: with
    // "csv", "LISTE.CSV" matches, but with "CSV" no file does.
    return _file.isDirectory() || _file.getName().toLowerCase().endsWith("." + m_strExtension);
  }

  @Override
  public String getDescription()
  {
    return m_strDescription;
  }
}
