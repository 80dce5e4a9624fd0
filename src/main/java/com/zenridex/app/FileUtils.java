/*
 * Static helpers over two stores: plain files under the external storage root, and the private
 * SharedPreferences file "sysCacheMap" keyed by string. Callers' paths are appended directly to
 * GetRootPath, so they must start with "/". File failures are printed and reported as an empty
 * string or false instead of being thrown. The three cache methods share the one preferences file,
 * so a key written by WriteCache is what ReadCache and RemoveCache see.
 */
package com.zenridex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils
{

     /**
      * Loads the whole file into one buffer and decodes it with the platform default charset, the
      * same one String.getBytes uses when callers build their content. Returns an empty string
      * when the file is absent or any step throws; the stream is closed in finally either way.
      */
     public static String Read(String filePath)
     {
          FileInputStream fm = null;
          boolean isExistRoot = false;
          String value = "";
          
          try {
               File file = new File(GetRootPath() + filePath);
               
               if(file.exists() == false)
               {
                   return isExistRoot == true ? "" : "";
               }
               
               fm = new FileInputStream(file);
               // The buffer is sized from available() before a single read call.
               byte[] buffer = new byte[fm.available()];
               fm.read(buffer);
               value = new String(buffer);
          } catch (Exception e) {
               e.printStackTrace();
               value = "";
          } finally {
               if (fm != null) {
                    try {
                         fm.close();
                    } catch (IOException e) {
                         e.printStackTrace();
                    }
               }
          }
          
          return value;
        }

     public static Boolean Write(String folderName, String fileName, byte[] content)
     {
          FileOutputStream fs = null;
          
          Boolean success = true;
          
          try {
               // Creates the whole folder chain first, so the output stream can open a file inside
               // a new directory.
               File dir = new File(GetRootPath() + folderName);
               if (!dir.exists()) {
                    dir.mkdirs();
               }

               File file = new File(GetRootPath() + folderName + "/" + fileName);
               // Opening the stream truncates an existing file, so a write replaces the old
               // content rather than appending to it.
               fs = new FileOutputStream(file); 
               
               fs.write(content, 0, content.length);
          } catch (Exception e) {
               e.printStackTrace();
               success = false;
          } finally {
               if (fs != null) {
                    try {
                         fs.close();
                    } catch (IOException e) {
                         e.printStackTrace();
                    }
               }
          }

          return success;
    }
     
     /**
      * Returns false without touching anything when the path is missing or names a directory;
      * otherwise returns the result of delete.
      */
     public static Boolean DeleteFile(String filePath)
     {
          File file = new File(GetRootPath() + filePath);
          
          if (file.isFile() && file.exists()) {
               return file.delete();
          }
                    
          return false;
     }
     
     /**
      * Returns the external storage directory when its state is MEDIA_MOUNTED, else an empty
      * string, which makes callers' paths resolve from the filesystem root.
      */
     public static String GetRootPath()
     {
          boolean exist = Environment.getExternalStorageState().equals(
                  Environment.MEDIA_MOUNTED);
          
          String path = "";
          
          if(exist)
          {
              path = Environment.getExternalStorageDirectory().getAbsolutePath();
          }

          return path;
     }

 	/**
 	 * An absent key reads as an empty string through getString's default.
 	 */
 	static public String ReadCache(Context context, String key)
 	{
    	String value = "";
    	
        SharedPreferences userCache = context.getSharedPreferences("sysCacheMap", Context.MODE_PRIVATE);
        if (userCache != null)
        {
        	value = userCache.getString(key, "");
        }
        
        return value;

 	}
 	
 	static public void WriteCache(Context context, String key, String value)
 	{
        SharedPreferences userCache = context.getSharedPreferences("sysCacheMap", Context.MODE_PRIVATE);
        if (userCache != null)
        {
        	SharedPreferences.Editor editor = userCache.edit();
        	editor.putString(key, value);
        	// commit writes synchronously before returning, so a ReadCache call right after this
        	// sees the value.
        	editor.commit(); 	
        }  
 	}
 	
 	static public void RemoveCache(Context context, String key)
 	{
        SharedPreferences userCache = context.getSharedPreferences("sysCacheMap", Context.MODE_PRIVATE);
        if (userCache != null)
        {
        	SharedPreferences.Editor editor = userCache.edit();
        	editor.remove(key);
        	editor.commit(); 	
        }
 	}
}
