package com.nd.hilauncherdev.readme;

import android.os.Handler;
import android.os.Message;

class ReadMeActivityHandler extends Handler
{
  final ReadMeNewActivity activity;

  ReadMeActivityHandler(ReadMeNewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // Any message clears exitPending. Its content is ignored, so its arrival alone ends the wait
    // for a second back press.
    this.activity.exitPending = false;
  }
}
