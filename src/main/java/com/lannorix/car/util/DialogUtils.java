/*
 * Dismisses dialogs while tolerating null handles, dialogs already hidden and exceptions from
 * dismiss, which are printed rather than rethrown.
 */
package com.lannorix.car.util;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogUtils
{
  public static void dismissDialog(Dialog paramDialog)
  {
    // The isShowing check skips dialogs already closed; DialogInterface has no such check, so
    // dismissInterface calls dismiss on any non-null handle.
    if ((paramDialog != null) && (paramDialog.isShowing()))
    {
      try
      {
        paramDialog.dismiss();
      }
      catch (Exception localException)
      {
          localException.printStackTrace();
      }
    }
  }
  
  public static void dismissInterface(DialogInterface paramDialogInterface)
  {
    if (paramDialogInterface != null)
    {
      try
      {
          paramDialogInterface.dismiss();
      }
      catch (Exception localException)
      {
          localException.printStackTrace();
      }
    }
  }
}
