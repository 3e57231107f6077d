package com.daldato.dc2dm.protocol;

public abstract class SendablePacket extends ExtrasPacket {

    /**
     * Adds an app id and token to the extras-carrying packet fields.
     */
    public String appId;
    public String token;

    /** The api key the app registered with. */
    public String apiKey;

}
