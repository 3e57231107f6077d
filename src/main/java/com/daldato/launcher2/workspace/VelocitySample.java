/*
 * A value stamped with the wall-clock time in milliseconds when created.
 */
package com.daldato.launcher2.workspace;

class VelocitySample {
    long time;
    float value;

    public VelocitySample(float value) {
        this.value = value;
        this.time = System.currentTimeMillis();
    }
}
