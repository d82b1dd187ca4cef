/*
 * Holds one name and value pair from a parameters record; both stay null until set.
 */
package Bean;

/**
 * Un enregistrement (RECORD) de PARAMETERS.XML
 */
public class CL_BeanParameter
{
  private String m_strName  = null;
  private String m_strValue = null;

  public String getName()
  {
    return m_strName;
  }

  public void setName(String _strName)
  {
    m_strName = _strName;
  }

  public String getValue()
  {
    return m_strValue;
  }

  public void setValue(String _strValue)
  {
    m_strValue = _strValue;
  }
}
