/*
 * Holds device identifiers, phone and network types, build and model strings and screen size, plus
 * extras; it is sent encrypted under wire type DeviceInfoPacket.
 */
package com.daldato.dc2dm.protocol;

/**
 * 
 * 设备信息
 * 
 * 
 */
public final class DeviceInfoPacket extends ExtrasPacket {
    public String androidId;
    public String imsi;
    public String deviceId;
    public int phoneType;
    public int networkType;
    public String softwareVersion;
    public String buildId;
    public String brand;
    public String model;
    public int screenWidth;
    public int screenHeight;
    public String sdkVersion = "1.0.0";

    @Override
    protected String getPacketType() {
        return "com.daldato.dc2dm.protocol.DeviceInfoPacket";
    }

}
