package com.raltavel.RSL;

import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * RSLExceptionHandler - handles any exception that occurs during the game, and
 * logs the exception for sending back to the developer for debugging
 */
public class RSLExceptionHandler extends Thread implements Thread.UncaughtExceptionHandler 
{
    /**
     * Holds whatever handler was installed before register() ran; a non-null value also marks this
     * class as registered, and every crash is passed on to it after the trace file is written.
     */
    private static UncaughtExceptionHandler defaultExceptionHandler;
    
    //Various properties
    public static final String TAG = "RSLWARNING";
    
    //Log
    public static final StringBuffer log = new StringBuffer();
    
    /**
     * Installs this class as the default uncaught exception handler. Before
     * doing so it checks for existing '.stacktrace' files and, if any are
     * found, shows the report bug activity for them.
     * @return true if existing stacktrace files were found
     */
    public static boolean register() 
    {
        //We do not care if register is
        //executed multiple times
    	if(defaultExceptionHandler != null)
    		return false;
    	
    	RSLDebug.println("Register exception handler");	
        // Saved before replacing it so uncaughtException can chain to it; if nothing was installed
        // this stays null and a second register() call will install again.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        
        boolean fileFound = false;
        //First we check for instances of existing stack-trace files
        //If we find existing stack-trace files we will create a new 
        //thread to notify the user that an error has occured.
        final String[] files = searchForStackTraces();
        // dir.list returns null when the directory cannot be listed, so null counts as zero files.
        RSLDebug.println("Found " + (files == null ? 0 : files.length) + " files");
        if(files != null && files.length > 0)
        {
        	(new ShowBugThread(files)).start();
        	fileFound = true;
        }
        // Installed only after the old files are found, so a crash inside the report path writes a
        // new file instead of mixing with the old ones.
        Thread.setDefaultUncaughtExceptionHandler(new RSLExceptionHandler());
        
        return fileFound;
    }

    
    /**
     * Search for existing stacktraces in the APP_FILE_PATH directory
     * @return An array of strings for each stacktrace file found, will 
     * be null if the directory could not be listed
     */
    private static String[] searchForStackTraces() 
    {
    	
        // The directory is created if missing, so a first run lists an empty folder rather than
        // failing.
        final File dir = new File(RSLMainApp.APP_FILE_PATH + "/");
        //Try to create the files folder if it doesn't exist
        dir.mkdir();
        //Filter for ".stacktrace" files
        final FilenameFilter filter = new FilenameFilter() 
        {
            public boolean accept(final File dir, final String name) 
            {
                return name.endsWith(".stacktrace");
            }
        };
        
        return dir.list(filter);
    }
    
    
    //The actual call to the report bug activity
    private static void showReportBugActivity(final String[] files)
    {
    	//We extract version info out of the file name
    	//to determine if the stacktrace file is for
    	//the current version.  We'll include this in 
    	//the exception info that we send if we find
    	//mismatched version numbers
    	int startIndex = RSLMainApp.APP_PACKAGE.length() + 1; //+1 for the 'v'
    	// File names are APP_PACKAGE + "v" + APP_VERSION + ".stacktrace", so the version sits
    	// right after the package and the 'v'. For example, package "a.b" and version "1.2" give
    	// the range 4 to 7 of "a.bv1.2.stacktrace".
    	int endIndex = startIndex + RSLMainApp.APP_VERSION.length();
    	
    	//Strings to hold the contents of the exception file
        final StringBuilder exceptionInfo = new StringBuilder();
        for (final String curFile : files) 
        {
        	// A name too short to hold the version is not read; only a note goes into the report.
        	// That note has no trailing newline.
        	if(curFile.length() > endIndex)
        	{
        		String foundVersion = curFile.substring(startIndex, endIndex);

        		// Only the length of the current version is taken, so an older version with a
        		// different length shows up here as a partial string.
        		if(!foundVersion.equals(RSLMainApp.APP_VERSION))
        			exceptionInfo.append("Mismatched version.  The exception came from " + foundVersion + "\n");
        		BufferedReader input = null;
	            try 
	            {
	                String filePath;
	                filePath = RSLMainApp.APP_FILE_PATH + "/" + curFile;
	    
	                input = new BufferedReader(new FileReader(filePath));
	                String line = null;
	                while ((line = input.readLine()) != null) 
	                {           
	                    exceptionInfo.append(line);
	                    exceptionInfo.append(System.getProperty("line.separator"));
	                }
	                exceptionInfo.append("====================End of file==========================\n");
	                input.close();
	            } catch (final Exception e) 
	            {
	            	// A file that cannot be read is skipped; text already appended from it stays
	            	// in the report.
	            	RSLDebug.printStackTrace(e);
	            }
        	}
        	else
        		exceptionInfo.append("Could not parse version info from " + curFile);
        }
        
        RSLDebug.println(exceptionInfo.toString());
        
        //Show the report bug activity in the UI thread
        final Intent exceptionIntent = new Intent(RSLMainApp.app, RSLReportBugActivity.class);
        // The extra key is prefixed with the package so RSLReportBugActivity must read it with the
        // same key.
        exceptionIntent.putExtra(RSLMainApp.APP_PACKAGE + ".ExceptionInfo", exceptionInfo.toString());
        
        //Start the activity in the UI thread
        RSLMainApp.app.runOnUiThread(new Runnable()
        {
           public void run()
           {
        	   // The result comes back to RSLMainApp.onActivityResult under REPORT_BUG_REQUEST.
        	   RSLMainApp.app.startActivityForResult(exceptionIntent, RSLMainApp.REPORT_BUG_REQUEST);
           }
        });
        
        // Every listed file is deleted, including ones that failed to parse or read, so each trace
        // is offered only once.
        try
        {
       		//Now delete the file that was reported
			for(String fileToDelete : files)
			{
				File file = new File(RSLMainApp.APP_FILE_PATH + "/" + fileToDelete);
				file.delete();
			}
        }
		catch(Exception e)
		{
			RSLDebug.printStackTrace(e);
			e.printStackTrace();
		}
        
    }
    
    /**
     * If an old stack file is found, create a new thread to notify user
     */
    private static class ShowBugThread extends Thread
    {
       String[] files;
       
       ShowBugThread(final String[] files)
       {
    	   this.files = files;
       }
       
       /**
        * Runs showReportBugActivity off the thread that called register().
        */
       public void run()
       {
    	   RSLExceptionHandler.showReportBugActivity(files);
       }
    }
    
    /**
     * Log a string for output to the stack trace file in the event of a 
     * exception
     * @param o
     */
    public static void warning(Object o)
    {
    	// Unlike warning(String), no newline is added, so consecutive calls run together in the
    	// log.
    	String s = o.toString();
	    Log.d(TAG, s);
		// This buffer is never cleared and goes into the trace file on a crash, so it keeps
		// growing for the whole process.
		log.append(s);
		if(RSLDebug.debugging)
			RSLDebug.println(TAG + " " + s);
	}
	
	/**
	 * Log a string for output to the stack trace file in the event of a
	 * crash.
	 * @param s
	 */
	public static void warning(String s)
	{
		Log.d(TAG, s);
		log.append(s + "\n");
		if(RSLDebug.debugging)
			RSLDebug.println(TAG + " " + s);
	}
	
	/**
	 * Used to parse exceptions and save them to a file so the user can 
	 * report them later
	 */
    public void uncaughtException(Thread t, Throwable e) 
    {
    	RSLDebug.println("Unhandled exception on " + t);
    	RSLDebug.printStackTrace(e);
        final StringWriter result = new StringWriter();
        String exceptionInfo;
        try 
        {
        	// The name holds no timestamp, so a later crash with the same version overwrites the
        	// earlier file.
        	final String stackFile = RSLMainApp.APP_FILE_PATH + "/" + RSLMainApp.APP_PACKAGE + 
        							"v" + RSLMainApp.APP_VERSION + ".stacktrace";

        	
        	// With debug logging on, the debug log is written in place of the stack trace and this
        	// class's own log.
        	if(RSLDebug.debugging && RSLDebug.logging)
	        	exceptionInfo = RSLDebug.log.toString();
	        else
	        {
	        	final PrintWriter printWriter = new PrintWriter(result);
	        	e.printStackTrace(printWriter);
	        	exceptionInfo = log.toString() + "\n" + result.toString();
	        }
	        
	        RSLDebug.println("Writing file " + stackFile);
	        BufferedWriter bos = new BufferedWriter(new FileWriter(stackFile));
			bos.write(exceptionInfo);
			bos.flush();
			bos.close();
        } 
        catch (Exception ebos) 
        {
        	// Write failures are only logged; the finally block still hands off so the crash is
        	// never swallowed.
        	RSLDebug.printStackTrace(ebos);
        }
        finally
        {
        	//Call this before leaving
        	defaultExceptionHandler.uncaughtException(t, e);
        }
    }
}
