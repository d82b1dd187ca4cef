/*
 * Walks through successive result pages on a background thread by driving the controller. For each
 * next page it sets the URL, waits for the controller phase to reach 3, then parses the loaded
 * HTML to find the next-page link. The controller phase is the handshake between this thread and
 * the rest of the program. The loop ends when no link is found or stopExtraction is called; menus,
 * status colour and counter are then restored.
 */
package Extract;

import Application.Controller.CL_Controller;

import java.util.Enumeration;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;

public class CL_Extraction extends JPanel
{
	private static final long serialVersionUID = -7770164074177882203L ;
	
	private CL_Controller m_controller = null ;
	
	/**
	 * Volatile, so a stop requested from another thread is seen by the worker's loops.
	 */
	private volatile boolean m_bStop = false ;
	
	/**
	 * Reset to 1 at each run and increased once for each next-page link found.
	 */
	private int m_iPageNum = 1 ;
	
	public CL_Extraction(CL_Controller _controller)
	{
		// Renseigne Controller
		m_controller = _controller ;		
	}
	
	public void start()
	{
		// Lance l'extraction des liens sur l'ensemble des pages
		new ExportThread().start() ;
	}
	
	class ExportThread extends Thread implements Runnable
	{
		@Override
		public void run()
		{
			m_bStop = false ;
			m_controller.setPhase(1) ;
			m_controller.setMenusEnabled(false) ;
			m_controller.getStatusBar().setRED() ;
			// Sentinel that skips loading on the first pass, so the first page is parsed from
			// whatever the browser already holds.
			String sLink = "FIRSTLINK" ;
			m_iPageNum = 1 ;
			while (sLink != null && !m_bStop)
			{
				if (!sLink.equals("FIRSTLINK"))
				{
					// Attend le retour en phase 1
					while (m_controller.getPhase() != 1 && !m_bStop)
					{
						try
						{
							Thread.sleep(100) ;
						}
						catch (InterruptedException e)
						{
						}
					}
					m_controller.setURL(sLink) ;
					try
					{						
						// Fixed five-second pause after each URL is set, before phase polling
						// starts.
						Thread.sleep(5000) ;	// Pause de 5 secondes
					}
					catch (InterruptedException e)
					{				
					}
					// Attend le passage en phase 3
					while (m_controller.getPhase() != 3 && !m_bStop)
					{
						try
						{
							Thread.sleep(100) ;
						}
						catch (InterruptedException e)
						{
						}
					}
				}
				sLink = getLink() ;
				// Phase goes back to 1 after every parse, so the next iteration's wait for phase 1
				// passes at once.
				m_controller.setPhase(1) ;				
			}
			m_controller.setMenusEnabled(true) ;
			m_controller.getStatusBar().setGREEN() ;
			// Mise-à-jour du compteur
			m_controller.setCounter() ;
		}
	}
	
	private String getLink()
	{		
		try
		{
			// Scanne le code html à la recherche du lien vers la page suivante
			JEditorPane viewer = new JEditorPane() ;
			viewer.setContentType("text/html") ;
			// Parses from the first "<body" (case-insensitive) onward, with "<HTML>" prefixed.
			// With no body tag, indexOf gives -1 and substring throws; the catch then returns
			// null, which ends the loop.
			viewer.setText("<HTML>" + m_controller.getBrowserContent().substring(m_controller.getBrowserContent().toLowerCase().indexOf("<body"))) ;
			ElementIterator ei = new ElementIterator(viewer.getDocument()) ;
			Element element ;
			while ((element = ei.next()) != null)
			{
				// Only "content" elements are checked. Any of their attributes whose text contains
				// the French next-page phrase counts as the link.
				if (element.getName().equals("content"))
				{
					AttributeSet attrs = element.getAttributes() ;
					for (Enumeration<?> attrNames = attrs.getAttributeNames(); attrNames.hasMoreElements();)
					{
						Object key = attrNames.nextElement() ;
						if (attrs.getAttribute(key).toString().toLowerCase().contains("aller en page suivante"))
						{
							m_iPageNum++ ;
							double dRandom = Math.random() ;
							// For example, the second page built gives numPage=2. The random value
							// makes each request URL differ.
							return "http://www.pagesjaunes.fr/trouverlesprofessionnels/changerPage.do?numPage=" + m_iPageNum + "&random=" + dRandom ;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		return null ;
	}
	
	public void stopExtraction()
	{
		m_bStop = true ;
	}
}
