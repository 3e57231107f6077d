package com.daldato.launcher.exported;

/** A slot machine message waiting to be shown (its title, text and link are the activity's pending ones). */
public class PendingDialog {
}
