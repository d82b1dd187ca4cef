/*
 * Downloads the pirate list again and checks the given user against it. It returns 0 when the user
 * is not listed, 1 when the list could not be fetched, and 2 when the user is listed, in which
 * case the registry is blocked and the IP recorded. The download is tried up to three times, with
 * a five-second wait after every try, including the last.
 */
package IP;

import Application.Model.CL_Pirates;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import Licence.CL_Registry;

import Upgrade.CL_HTTPGetFile;

import java.io.File;
import java.util.ArrayList;

public class CL_IPPirates implements CL_Constants
{
	public static int forceTest(String _sText)
	{
		// Forçage test IP pirate
		
		if (new File(PATH_PIRATES).exists())
		{
			new File(PATH_PIRATES).delete() ;
		}
		boolean bOK = false ;
		int iCount = 0 ;
		while (!bOK && iCount < 3)
		{
			bOK = CL_HTTPGetFile.getFile(URL_PIRATES, PATH_PIRATES) ;
			iCount++ ;
			try
			{
				Thread.sleep(5000) ;
			}
			catch (InterruptedException e)
			{				
			}
		}
		if (!bOK)
		{
			if (new File(PATH_PIRATES).exists())
			{
				new File(PATH_PIRATES).delete() ;
			}
			return (1) ;
		}
		ArrayList<CL_BeanPirate> alPirates = CL_Pirates.selectAll() ;
		for (int i = 0 ; i < alPirates.size() ; i++)
		{
			if (alPirates.get(i).getUser().equals(_sText))
			{
				CL_Registry.block() ;
				CL_IP.insertIP(_sText, "PIRATE") ;
				bOK = false ;
			}
		}
		if (bOK)
		{
			CL_Registry.resetPirate() ;
			return (0) ;
		}
		CL_Registry.block() ;
		return (2) ;
	}
}
