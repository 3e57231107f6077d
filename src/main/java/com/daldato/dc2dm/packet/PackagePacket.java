package com.daldato.dc2dm.packet;

/** A packet that an app's package sends about itself to the push server: its registration or unregistration. */
public abstract class PackagePacket extends ClientPacket {
}
