/*
 * Base class for JSON protocol packets, and the codec between packets and JSON text. Each packet
 * gets a wire type name from getPacketType and a random id when it is built. toJson collects the
 * public instance fields up the class hierarchy into a map that the shared Gson renders. fromJson
 * reads the clazz member, looks up the class in mPacketMap, creates an instance and sets each
 * other member on the public field with the same name, using parseElement to convert the value.
 * Inside parseElement, arrays become lists of packets and objects become maps.
 */
package com.daldato.dc2dm.packet;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

public abstract class Packet {

    private static final Logger log = Logger.getLogger(Packet.class.getName());

    /**
     * Maps a wire type name to its class. fromJson can decode only these four types; the other
     * packets can be encoded but not read back.
     */
    public static final Map<String, Class<? extends Object>> mPacketMap;

    public static final JsonParser mParser;
    public static final Gson mGson;

    static {
        mPacketMap = new HashMap<String, Class<? extends Object>>();
        mPacketMap.put("com.daldato.dc2dm.protocol.RegisterPacket",
                RegisterPacket.class);
        mPacketMap.put("com.daldato.dc2dm.protocol.TextPacket",
                MessagePacket.class);
        mPacketMap.put("com.daldato.dc2dm.protocol.ResponsePacket",
                ResponsePacket.class);
        mPacketMap.put("com.daldato.dc2dm.protocol.BundlePacket",
                BundlePacket.class);
        mParser = new JsonParser();
        mGson = new Gson();
    }

    /**
     * Returns null for a null name or for one missing from mPacketMap, and fromJson treats that as
     * an undecodable packet.
     */
    public static Class<? extends Object> interpretePacketType(String clazz) {
        return (null == clazz) ? null : mPacketMap.get(clazz);
    }

    public String id;

    public boolean ack = true;

    /**
     * CipherPacket, RecoveryPacket and RequestPubKeyPacket set this to false in their
     * constructors.
     */
    public boolean use_ssl = true;

    public String clazz;

    protected abstract String getPacketType();

    /**
     * getPacketType is called before subclass fields are initialized, so implementations must
     * return a constant. fromJson also relies on this constructor.
     */
    public Packet() {
        clazz = getPacketType();
        id = UUID.randomUUID().toString();
    }

    public transient byte[] device_id;

    /**
     * Fields of the subclass are put before those of its superclasses, so a later equal name
     * overwrites an earlier one. Nested values, such as a list of packets, are handed to Gson as
     * they are and are not passed through toJson.
     */
    public String toJson() {
        Map<String, Object> serializeMap = new HashMap<String, Object>();
        // The public clazz field is read later in the loop and replaces this entry. The value sent
        // on the wire is therefore getPacketType(), for example
        // "com.daldato.dc2dm.protocol.TextPacket" for a MessagePacket.
        serializeMap.put("clazz", getClass().getName());
        Class<? extends Object> clazz = getClass();
        while (null != clazz.getSuperclass()) {
            Field[] fs = clazz.getDeclaredFields();
            for (Field f : fs) {
                try {
                    // Only fields whose modifier set is exactly public pass, so static, final or
                    // transient fields such as mPacketMap and device_id are left out.
                    if (Modifier.PUBLIC == f.getModifiers()
                            && 0x80 != f.getModifiers()) {
                        serializeMap.put(f.getName(), f.get(this));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            clazz = clazz.getSuperclass();
        }

        return mGson.toJson(serializeMap);
    }

    /**
     * Returns null when clazz is absent or not registered, when a member names no public field, or
     * when a value cannot be converted or assigned; these errors are printed, not thrown.
     * Malformed text, or a top-level value that is not an object, makes the Gson calls throw to
     * the caller.
     */
    public static Packet fromJson(String json) {
        Packet pkt = null;

        JsonElement je = mParser.parse(json);
        if (null != je) {
            JsonObject jo = je.getAsJsonObject();
            if (null != jo) {

                JsonPrimitive jp;

                jp = jo.getAsJsonPrimitive("clazz");
                if (null != jp) {
                    Class<? extends Object> clazz = interpretePacketType(jp
                            .getAsString());
                    // Removed before the field loop, so the instance keeps the clazz its
                    // constructor set.
                    jo.remove("clazz");

                    if (null != clazz) {
                        Set<Entry<String, JsonElement>> members = jo.entrySet();
                        Iterator<Entry<String, JsonElement>> iterator = members
                                .iterator();

                        try {
                            // Runs the no-argument constructor, whose fresh random id is replaced
                            // if the JSON carries an id member.
                            Object pktObj = clazz.newInstance();

                            while (iterator.hasNext()) {
                                Entry<String, JsonElement> entry = iterator
                                        .next();
                                String key = entry.getKey();
                                JsonElement value = entry.getValue();

                                if (null != key && null != value) {
                                    // Inherited public fields such as id and ack are found too,
                                    // but an unknown key throws NoSuchFieldException and the whole
                                    // packet is discarded.
                                    Field f = clazz.getField(key);
                                    f.setAccessible(true);
                                    // A JSON null turns into null here, which makes a primitive
                                    // field throw IllegalArgumentException.
                                    f.set(pktObj,
                                            parseElement(value,
                                                    f.getGenericType()));
                                }
                            }
                            pkt = (Packet) pktObj;
                            return pkt;
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Numbers must match the exact primitive field type or String; any other target, such as a
     * boolean field, throws InstantiationException. Booleans and strings are returned whatever the
     * type is, so a mismatch shows up later in Field.set.
     */
    private static Object parseElement(JsonElement value, Type type)
            throws InstantiationException {

        if (value.isJsonPrimitive()) {
            JsonPrimitive p = value.getAsJsonPrimitive();
            if (p.isNumber()) {
                if (int.class.equals(type)) {
                    return p.getAsInt();
                } else if (long.class.equals(type)) {
                    return p.getAsLong();
                } else if (double.class.equals(type)) {
                    return p.getAsDouble();
                } else if (float.class.equals(type)) {
                    return p.getAsFloat();
                } else if (byte.class.equals(type)) {
                    return p.getAsByte();
                } else if (short.class.equals(type)) {
                    return p.getAsShort();
                } else if (String.class.equals(type)) {
                    return p.getAsString();
                } else {
                    throw new InstantiationException("Unknown type:" + type);
                }
            } else if (p.isBoolean()) {
                return p.getAsBoolean();
            } else if (p.isString()) {
                return p.getAsString();
            }
        } else if (value.isJsonArray()) {
            // The type is ignored: each element is decoded as a packet by its own clazz, and
            // rejected elements are dropped, so [valid, unknown] gives a one-element list.
            JsonArray array = value.getAsJsonArray();
            List<Packet> list = new ArrayList<Packet>();
            for (int i = 0; i < array.size(); i++) {
                Packet pkt = Packet.fromJson(array.get(i).toString());
                if (null != pkt) {
                    list.add(pkt);
                }
            }
            return list;
        } else if (value.isJsonObject()) {

            // Nested objects recurse into maps and nested arrays into packet lists; JSON null
            // members are left out.
            Set<Entry<String, JsonElement>> members = value.getAsJsonObject()
                    .entrySet();
            Iterator<Entry<String, JsonElement>> it = members.iterator();
            Map<String, Object> map = new HashMap<String, Object>();
            Entry<String, JsonElement> entry;
            String key;
            while (it.hasNext()) {
                entry = it.next();
                key = entry.getKey();
                JsonElement je = entry.getValue();

                if (je.isJsonPrimitive()) {
                    JsonPrimitive p = je.getAsJsonPrimitive();
                    if (p.isNumber()) {
                        // Try progressively wider number types
                        Number num = p.getAsNumber();
                        Number pNum = null;
                        // For example, 7 becomes Integer 7, 3000000000 overflows Integer and
                        // becomes Long, and 2.5 fails both integer parses and becomes Double 2.5.
                        if (null == pNum) {
                            try {
                                pNum = Integer.valueOf(num.toString());
                            } catch (NumberFormatException ignore) {
                            }
                        }
                        if (null == pNum) {
                            try {
                                pNum = Long.valueOf(num.toString());
                            } catch (NumberFormatException ignore) {
                            }
                        }
                        if (null == pNum) {
                            try {
                                pNum = num.doubleValue();
                            } catch (NumberFormatException ignore) {
                            }
                        }
                        if (null == pNum) {
                            try {
                                pNum = num.floatValue();
                            } catch (NumberFormatException ignore) {
                            }
                        }

                        if (null != pNum) {
                            map.put(key, pNum);
                        } else {
                            log.warning("Failed to parse number:" + pNum);
                        }
                    } else if (p.isBoolean()) {
                        map.put(key, p.getAsBoolean());
                    } else if (p.isString()) {
                        map.put(key, p.getAsString());
                    }
                } else if (je.isJsonObject()) {
                    Object result = parseElement(je, Object.class);
                    if (null != result) {
                        map.put(key, result);
                    }
                } else if (je.isJsonArray()) {
                    Object result = parseElement(je, List.class);
                    if (null != result) {
                        map.put(key, result);
                    }
                }
            }
            return map;
        } else if (value.isJsonObject()) {
            return null;
        }
        // Reached for JSON null, so such a member sets a reference field to null.
        return null;
    }
}
