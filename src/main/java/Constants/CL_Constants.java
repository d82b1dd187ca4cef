/*
 * Collects shared constants that classes pick up by implementing this interface: application
 * identity strings, fonts, date formats, remote addresses, local paths and key names. Every field
 * is implicitly public static final, so each Font and DateFormat object is created once, when the
 * interface is initialized, and one instance is shared by every implementing class.
 */
package Constants;

import Util.CL_Path;

import java.awt.Font;

public interface CL_Constants
{
	String VERSION = "2012.0.0" ; // Version
	String SOFTWARE = "PJPro" ;   // Nom du logiciel
	
	String PREFIX1 = "PJ" ;
	String PREFIX2 = "CI" ;
	String PREFIX3 = "QU" ;
	String PREFIX4 = "TR" ;
	String PREFIX5 = "DU" ;
	String PREFIX6 = "CP" ;
	String PREFIX7 = "QP" ;
	String PREFIX8 = "TP" ;
	
	//////////////////////
	// Définition fontes
	//////////////////////
	Font FONT_ARIAL_PLAIN_11 = new Font("Arial Unicode MS", Font.PLAIN, 11) ;   
	/**
	 * All fonts use one family across a grid of styles and sizes. AWT substitutes a default family
	 * if the named one is not installed, so these constants still build.
	 */
	Font FONT_ARIAL_PLAIN_12 = new Font("Arial Unicode MS", Font.PLAIN, 12) ;
	Font FONT_ARIAL_PLAIN_14 = new Font("Arial Unicode MS", Font.PLAIN, 14) ;
	Font FONT_ARIAL_PLAIN_16 = new Font("Arial Unicode MS", Font.PLAIN, 16) ;
	Font FONT_ARIAL_BOLD_11 = new Font("Arial Unicode MS", Font.BOLD, 11) ;
	Font FONT_ARIAL_BOLD_12 = new Font("Arial Unicode MS", Font.BOLD, 12) ;
	Font FONT_ARIAL_BOLD_14 = new Font("Arial Unicode MS", Font.BOLD, 14) ;
	Font FONT_ARIAL_BOLD_16 = new Font("Arial Unicode MS", Font.BOLD, 16) ;
	Font FONT_ARIAL_BOLD_18 = new Font("Arial Unicode MS", Font.BOLD, 18) ;
	Font FONT_ARIAL_BOLD_20 = new Font("Arial Unicode MS", Font.BOLD, 20) ;
	Font FONT_ARIAL_BOLD_24 = new Font("Arial Unicode MS", Font.BOLD, 24) ;
	Font FONT_COURIER_PLAIN_12 = new Font("Courier", Font.PLAIN, 12) ;
	
	///////////////////////////
	// Définition des formats
	//////////////////////////
	java.text.DateFormat DATEFORMATHHmm = new java.text.SimpleDateFormat("HH:mm") ;
	/**
	 * Patterns with ddMM put the day before the month: 5 March 2012 formats as "20120305" with
	 * yyyyMMdd but as "20120503" with yyyyddMM, so the two must not be mixed when writing and
	 * reading back the same value.
	 */
	java.text.DateFormat DATEFORMATHHmmss = new java.text.SimpleDateFormat("HH:mm:ss") ;
	java.text.DateFormat DATEFORMATMMyyyy = new java.text.SimpleDateFormat("MMyyyy") ;
	java.text.DateFormat DATEFORMATyyyyMMdd = new java.text.SimpleDateFormat("yyyyMMdd") ;
	java.text.DateFormat DATEFORMATyyyyddMM = new java.text.SimpleDateFormat("yyyyddMM") ;
	/**
	 * The slash patterns differ only in day and month order: 5 March 2012 gives "03/05/2012" with
	 * MM/dd/yyyy and "05/03/2012" with dd/MM/yyyy.
	 */
	java.text.DateFormat DATEFORMATMMddyyyy = new java.text.SimpleDateFormat("MM/dd/yyyy") ;
	java.text.DateFormat DATEFORMATddMMyyyy = new java.text.SimpleDateFormat("dd/MM/yyyy") ;
	java.text.DateFormat DATEFORMATMMddyyyyHHmm = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm") ;
	java.text.DateFormat DATEFORMATddMMyyyyHHmm = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm") ;
	java.text.DateFormat DATEFORMATMMddyyyyHHmmss = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss") ;
	java.text.DateFormat DATEFORMATddMMyyyyHHmmss = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss") ;
	java.text.DateFormat DATEFORMATyyyyMMddHHmm = new java.text.SimpleDateFormat("yyyyMMddHHmm") ;
	java.text.DateFormat DATEFORMATyyyyddMMHHmm = new java.text.SimpleDateFormat("yyyyddMMHHmm") ;
	java.text.DateFormat DATEFORMATyyyyMMddHHmmss = new java.text.SimpleDateFormat("yyyyMMddHHmmss") ;
	java.text.DateFormat DATEFORMATyyyyddMMHHmmss = new java.text.SimpleDateFormat("yyyyddMMHHmmss") ;
	
	/**
	 * Wildcard pattern for comma-separated files, shown as the default file name.
	 */
	String DEFAULT_FILENAME = "*.csv" ;
	
	/**
	 * URL_PIRATES is the source that CL_IPPirates.forceTest downloads into PATH_PIRATES.
	 */
	String URL_EUROPESOFTWARES = "http://www.vendor.example/default.aspx?l=FRA" ;
	String URL_SOFTWARE = "http://www.vendor.example/pjpro/pjpro.aspx?l=FRA" ;
	String URL_INSTALLED = "http://www.vendor.example/IP/installations.aspx?" ;
	String URL_EXPIRES = "http://www.vendor.example/IP/expires.aspx?" ;
	String URL_UPGRADE = "http://www.vendor.example/upgrade/pjpro.txt" ;
	String URL_PIRATES = "http://www.vendor.example/pirates/PJPIRATES.XML" ;
	/**
	 * The result of CL_Path.getDefault() is prefixed directly, with no separator added, and is
	 * read only once, when the interface initializes, so these two paths stay fixed for the run.
	 */
	String PATH_UPGRADE = CL_Path.getDefault() + "Upgrade/pjpro.txt" ;
	String PATH_PIRATES = CL_Path.getDefault() + "XML/CONFIGURATIONS.XML" ;
	String KEY = "PJKEY" ;
	String YEARKEY = "PJYEARKEY" ;
	String OKKEY = "PJOKKEY" ;
	String NAMEKEY = "PJNAMEKEY" ;
	String LICENCEKEY = "PJLICENCEKEY" ;
	String PIRATEKEY = "PJPIRATEKEY" ;
	String DECLAREDKEY = "PJDECLAREDKEY" ;
}
