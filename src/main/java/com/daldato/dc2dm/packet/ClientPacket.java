/*
 * Base for client packets; extra is public, so toJson writes it with the other fields.
 */
package com.daldato.dc2dm.packet;

import java.util.Map;

public abstract class ClientPacket extends Packet {

    public Map<String, Object> extra;

}
