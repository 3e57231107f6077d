/*
 * Base for packets that carry an untyped extras map beside Packet's fields.
 */
package com.daldato.dc2dm.protocol;

import java.util.Map;

public abstract class ExtrasPacket extends Packet {

    public Map extras;

}
