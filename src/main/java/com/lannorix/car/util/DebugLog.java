/*
 * Static logging helpers, each gated by the public enabled flag, which callers can switch off at
 * runtime. logWarn, logWarning and logError forward to android.util.Log. writeDebugLog appends one
 * line per call to debug_log.txt in the application's log folder, and logMulti and logObject route
 * through logDebug.
 */
package com.lannorix.car.util;

import android.util.Log;

import com.lannorix.car.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

public final class DebugLog
{
  public static boolean debugEnabled = true;
  public static boolean enabled = true;
  
  public static void logDebug(String paramString)
  {
    if (enabled)
    {
      new StringBuilder().append(paramString);
    }
  }
  
  public static void writeDebugLog(String tag, String message)
  {
      new StringBuilder().append(tag);
      if (enabled)
      {
          FileWriter fileWriter = null;
          PrintWriter printWriter = null;
          try
          {
            // getLogPath is joined directly to the file name, so it must end with a separator. The
            // file is opened in append mode, so each call adds one tab-separated line holding the
            // local time, the tag and the message.
            String filePath = BaseApplication.instance.getLogPath() + "debug_log.txt";
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            fileWriter = new FileWriter(file, true);
            printWriter = new PrintWriter(fileWriter);
            printWriter.println(String.format("%s\t%s\t%s", new Date().toLocaleString(), tag, message));
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
          finally
          {
              // Each close sits in its own try, so a null writer left by an early failure, or a
              // failing close, is skipped silently and the second close still runs.
              try {printWriter.close();} catch (Exception ex) {}
              try
              {
                  fileWriter.close();
              }
              catch (Exception localIOException3) {}
          }
      }
  }

  public static void logWarn(String tag, String message)
  {
    if (enabled)
    {
        Log.w(tag, message);
    }
  }

  public static void logWarning(String tag, String message)
  {
    if (enabled)
    {
        Log.w(tag,message);
    }
  }

  public static void logError(String paramString1, String paramString2, Throwable paramThrowable)
  {
    if (enabled)
        Log.e(paramString1,paramString2,paramThrowable);
  }
  
  public static void logMulti(String... paramVarArgs)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    int i = paramVarArgs.length;
    int j = 0;
    while (j < i)
    {
      localStringBuffer.append(paramVarArgs[j] + "#");
      j += 1;
    }
    logDebug("multiString");
  }
  
  public static void logObject(Object paramObject)
  {
      // Null objects are ignored; otherwise only the simple class name is passed on.
      if (paramObject != null)
          logDebug(paramObject.getClass().getSimpleName());
  }
}
