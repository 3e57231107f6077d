package com.daldato.launcher.exported;

/** A run of item indexes of a wheel: {@code count} items from {@code first}; empty by default. */
public class WheelRange {

    private final int first;
    private final int count;

    public WheelRange() {
        this(0, 0);
    }

    public WheelRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return first + count - 1;
    }

    public int getCount() {
        return count;
    }

    public boolean contains(int index) {
        return index >= first && index <= getLast();
    }
}
