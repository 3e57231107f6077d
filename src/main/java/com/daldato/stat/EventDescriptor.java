package com.daldato.stat;

/** The fixed part of an event: what EventRecord2 copies from it besides the payload. */
interface EventDescriptor {
    int getCategory();

    int getSubType();

    int getSource();

    String getTag();

    int getPriority();
}
