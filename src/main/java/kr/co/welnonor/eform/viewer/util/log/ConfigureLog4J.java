/*
 * Sets up log4j for the viewer through LogConfigurator: one size-limited text log file named after
 * the app, plus Logcat output, at a chosen root level. configure applies all settings in one call,
 * and getLogger only forwards to log4j's Logger.
 */
package kr.co.welnonor.eform.viewer.util.log;

import android.content.Context;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.type.enumtype.LogLevel;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ConfigureLog4J {
	/**
	 * 사용법
	 * Log = Logger.getLogger(패키지.클래스명); 선언한 후에 
	 * Log.debug, Log.error, Log.info 등을 사용하면 됨
	 */
	
	public ConfigureLog4J() {
		
	}
	
	/**
	 * Every setter below must run before configure, which applies them all together.
	 */
	public static void configure(LogLevel level, Context context, int maxFileSize ) {
		
		LogConfigurator logConfigurator = new LogConfigurator();
		
		String appName = ResourceConverterUtility.getStringById( context , R.string.clip_eform_app_name );
	    String fileDirectory = StaticVariables.FORM_VIEW_WORK_LOG_DIRECTORY; 
	    
	    File createDirectoryFile = new File( fileDirectory );
	    createDirectoryFile.mkdirs();
	    
	    logConfigurator.setFileName( fileDirectory + File.separator + appName + ".txt" );
	    logConfigurator.setFilePattern( "%d - [%-5p](%F:%L) - %m%n" );
	    
	    // maxFileSize 는 MB 단위, 최소 1
	    maxFileSize = maxFileSize < 1 ? 1 : maxFileSize;
	    // E.g. 0 is raised to 1 and gives 1048576 bytes; 5 gives 5242880.
	    logConfigurator.setMaxFileSize( maxFileSize * 1024 * 1024 );
	    // No backup files are kept, so when the file reaches the size limit it rolls over without
	    // keeping an older copy.
	    logConfigurator.setMaxBackupSize( 0 );
	    
	    switch ( level ) {
		case FATAL:
			logConfigurator.setRootLevel( Level.FATAL );
			break;
		case ERROR:
			logConfigurator.setRootLevel( Level.ERROR );
			break;
		case WARN:
			logConfigurator.setRootLevel( Level.WARN );
			break;

		case INFO:
			logConfigurator.setRootLevel( Level.INFO );
			break;
		case DEBUG:
			logConfigurator.setRootLevel( Level.DEBUG );
			break;
		// Any other level leaves the root level as LogConfigurator sets it by default.
		default:
			break;
		}
	    
	    // Loggers under org.apache are held at ERROR whatever the root level is.
	    logConfigurator.setLevel( "org.apache", Level.ERROR );
	    logConfigurator.setUseLogCatAppender(true);
	    logConfigurator.configure();
	}

	/*
	 * 로거를 받는 메소드
	 */
	public static Logger getLogger( String className ) {
		return Logger.getLogger( className );
	}
}
