/*
 * Keeps key/value settings in a java.util.Properties object tied to one file path. LOAD reads the
 * file into it, the typed set methods store values as text, the typed get methods parse them back,
 * and STORE writes everything out. Nothing reaches the file until STORE is called, and LOAD adds
 * to entries already held rather than clearing them.
 */
package com.briravan.wear.watchface.chic.glitter.gems.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class INIConfig {
	
	private String            configurationFile;
	private Properties             prop       =                     new Properties( ); 
  
	public INIConfig( String configurationFile )                      { this.configurationFile  =  configurationFile; }
	public String GET_INI_File( )                                     { return this.configurationFile;                          }

	/**
	 * Returns false when the file cannot be opened or read, such as when it does not exist yet;
	 * the in-memory settings are then left as they were.
	 */
	public boolean LOAD( )                                            {                                                               
  	                                       boolean ischeckOK = true;
  	                                       try ( FileInputStream in = new FileInputStream( configurationFile ) ) { prop.load( in ); }
  	  	catch ( IOException ex )            { ex.printStackTrace( ); ischeckOK = false;                                            }  		
  	                                       return ischeckOK; 		
	}
	public boolean STORE( )                                           {                                                                                
  	                                       boolean ischeckOK = true;
  	                                       // With a null comment, Properties.store still writes a
  	                                       // timestamp comment line before the entries.
  	                                       try ( FileOutputStream out = new FileOutputStream( configurationFile ) ) { prop.store( out, null ); }
  	  	catch ( IOException ex )            { ex.printStackTrace( ); ischeckOK = false;                                            }  		
  	                                       return ischeckOK; 
	}

	public void sSet( String key, String  value )                     { prop.setProperty( key, value );}
	public void iSet( String key, int     value )                     { prop.setProperty( key, String.valueOf(value) ); }
	public void fSet( String key, float   value )                     { prop.setProperty( key, String.valueOf(value) ); }
	public void bSet( String key, boolean value )                     { prop.setProperty( key, String.valueOf(value) ); }
	
	public String  sGet( String key, String  sDefault )               { String  val = prop.getProperty(key); return ( val == null   ) ?  sDefault : val;  }		
	/**
	 * A missing key gives the default, but a stored non-numeric value such as "abc" makes
	 * Integer.valueOf (and Float.valueOf below) throw NumberFormatException rather than fall back.
	 */
	public int     iGet( String key, int     iDefault )               { String  val = prop.getProperty(key); return ( val != null   ) ?  Integer.valueOf(val) : iDefault; }		
	public float   fGet( String key, float   fDefault )               { String  val = prop.getProperty(key); return ( val != null   ) ?  Float.valueOf(val)   : fDefault; }		
	/**
	 * Boolean.valueOf yields true only for "true" in any letter case, so any other stored text
	 * reads as false, not as the default.
	 */
	public boolean bGet( String key, boolean bDefault )               { String  val = prop.getProperty(key); return ( val != null   ) ?  Boolean.valueOf(val) : bDefault; }		
	
}
