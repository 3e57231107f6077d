package com.daldato.launcher.exported;

/** A view that holds home-screen items (a folder, a screen). */
public interface ParentContainer {
}
