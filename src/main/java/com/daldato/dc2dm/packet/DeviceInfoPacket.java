/*
 * Client packet that describes the device; all of its fields are public and go into toJson output,
 * and client_ver starts at 1.0.0.
 */
package com.daldato.dc2dm.packet;

public final class DeviceInfoPacket extends ClientPacket {

    public String imei;
    public String imsi;
    public String hwid;
    public String client_ver = "1.0.0";
    public String os_ver;
    public int phone_type;
    public int network_type;

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.DeviceInfoPacket";
    }

}
