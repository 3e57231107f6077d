/*
 * Dialog fragment that shows a preset dialog without a frame; on cancel it can finish its host
 * activity, and it then forwards the cancel to an optional listener.
 */
package com.daldato.dxhome.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class HomeDialogFragment
  extends DialogFragment
{
  private Dialog dialog;
  private boolean finishOnCancel = false;
  DialogInterface.OnCancelListener cancelListener;
  
  @Override
  public void onCancel(DialogInterface dialogInterface)
  {
    if (this.finishOnCancel) {
      getActivity().finish();
    }
    if (this.cancelListener != null) {
      this.cancelListener.onCancel(dialogInterface);
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Style 2 is DialogFragment.STYLE_NO_FRAME, and theme 0 keeps the default theme for that
    // style.
    setStyle(2, 0);
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    return this.dialog;
  }
}
