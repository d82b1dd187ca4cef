/*
 * Shows a small progress window and copies a remote resource to a local file in 1024-byte chunks,
 * moving the bar as bytes arrive. The constructor builds the window hidden, and getFile never
 * shows it, so a caller must make it visible. getFile returns false when any step of the download
 * or of closing the streams throws.
 */
package Download;

import Application.Controller.CL_Controller;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class CL_Download extends JFrame implements CL_Constants
{
	private static final long serialVersionUID = 1L ;

	/**
	 * Range 0 to 100, treated as a percentage; getFile sets it back to 0 at the start of each
	 * call.
	 */
	private JProgressBar m_pb = null ;

	// Constructeur

	public CL_Download(CL_Controller _controller)
	{
		setFont(FONT_ARIAL_PLAIN_12) ;
		setTitle("PJPro - Mise à jour en cours ...") ;
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif")) ;

		// Panel des composants
		JPanel pnlC = new JPanel() ;
		pnlC.add(m_pb = new JProgressBar(0, 100)) ;
		m_pb.setPreferredSize(new Dimension(250, 25)) ;

		// Construction de la fenêtre
		getContentPane().add(pnlC, BorderLayout.CENTER) ;
		pack() ;
		setResizable(false) ;
		setLocationRelativeTo(null) ;
		setVisible(false) ;
	}
	
	// Téléchargement du fichier à l'adresse donnée

	public boolean getFile(String address, String localFileName)
	{
		boolean bOK = true ;

		// Variables locales
		OutputStream out = null ;
		URLConnection conn = null ;
		InputStream in = null ;
		long lSize = 0 ;

		try
		{
			m_pb.setValue(0) ;
			URL url = new URL(address) ;
			out = new FileOutputStream(localFileName) ;
			conn = url.openConnection() ;
			conn.setDoOutput(true) ;
			in = conn.getInputStream() ;
			lSize = conn.getContentLength() ;
			byte[] buffer = new byte[1024] ;
			int numRead = 0 ;
			long numWritten = 0 ;
			while ((numRead = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, numRead) ;
				numWritten += numRead ;
				// Percent written so far: with 2048 of 4096 bytes written, 2048 * 100 / 4096 gives
				// 50. The long arithmetic keeps the multiply from overflowing int for large files.
				m_pb.setValue((int) ((numWritten * 100) / lSize)) ;
				// Adds 10 ms per chunk, for example about one second for 100 chunks. An interrupt
				// here lands in the catch and also yields false.
				Thread.sleep(10) ;
			}
		}
		catch (Exception exception)
		{
			bOK = false ;
		}
		finally
		{
			// Input is closed before output. A failing close also reports false, and any partly
			// written local file stays on disk.
			try
			{
				if (in != null)
				{
					in.close() ;
				}
				if (out != null)
				{
					out.close() ;
				}
			}
			catch (IOException ioe)
			{
				bOK = false ;
			}
		}
		return bOK ;
	}
}
