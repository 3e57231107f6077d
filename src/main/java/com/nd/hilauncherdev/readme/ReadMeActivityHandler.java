package com.nd.hilauncherdev.readme;

import android.os.Handler;
import android.os.Message;

class ReadMeActivityHandler extends Handler
{
  final ReadMeNewActivity activity;

  ReadMeActivityHandler(ReadMeNewActivity paramReadMeNewActivity)
  {
    this.activity = paramReadMeNewActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    // Any message clears clickLocked. Its content is ignored, so its arrival alone re-enables
    // clicks.
    this.activity.clickLocked = false;
  }
}
