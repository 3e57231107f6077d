package com.daldato.launcher.exported;

/** What the easter egg's capture screen is told by the capture flow (no member is called yet). */
public interface CaptureCallbackInterface {
}
