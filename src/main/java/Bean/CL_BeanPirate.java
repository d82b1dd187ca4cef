/*
 * Holds one user name for a pirate entry, null until set.
 */
package Bean;

/**
 * Un PIRATE de CONFIGURATIONS.XML
 */
public class CL_BeanPirate
{
  private String m_strUser = null;

  public String getUser()
  {
    return m_strUser;
  }

  public void setUser(String _strUser)
  {
    m_strUser = _strUser;
  }
}
