/*
 * Holds a byte array with two timestamps; every field but token is final, so only token can change
 * after construction.
 */
package com.daldato.dc2dm;

public class Payload {
    public byte[] token;
    public final byte[] bytes;
    public final long firstTime;
    public final long lastTime;
    
    public Payload(byte[] bs, long firstTime, long lastTime){
        this.firstTime = firstTime;
        this.bytes = bs;
        this.lastTime = lastTime;
    }
}
