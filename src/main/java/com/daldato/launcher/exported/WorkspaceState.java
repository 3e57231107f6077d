package com.daldato.launcher.exported;

/** What a workspace is showing: its pages at full size, shrunk, or shrunk while an item is dragged. */
public enum WorkspaceState {
    NORMAL, SMALL, SPRING_LOADED
}
