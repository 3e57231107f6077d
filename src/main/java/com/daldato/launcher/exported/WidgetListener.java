package com.daldato.launcher.exported;

/** A launcher widget drawn by the launcher itself (no app widget host). */
public interface WidgetListener {
}
