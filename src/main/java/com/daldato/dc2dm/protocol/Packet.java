/*
 * Packet is the base of the protocol messages and converts them to and from JSON by reflection.
 * toJson walks the class chain from the concrete class up to Packet, gathers the plainly public
 * fields into a map with an extra "clazz" entry, and serializes that map with Gson. fromJson reads
 * "clazz", finds the class in TYPE_MAP, creates it, and copies each remaining JSON key into the
 * public field of that name, converting values through jsonToValue, which turns nested arrays into
 * packet lists and nested objects into maps. Unknown types, unknown keys and the caught reflective
 * errors yield null.
 */
package com.daldato.dc2dm.protocol;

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
import java.util.UUID;
import java.util.logging.Logger;

public abstract class Packet {
    private final static Logger LOG = Logger.getLogger(Packet.class
            .getName());

    protected abstract String getPacketType();

    /**
     * Maps wire type names to the classes fromJson may create; only these four names can be
     * decoded, and the map is filled once in the static block.
     */
    public static final Map TYPE_MAP = new HashMap();

    static {
        TYPE_MAP.put("com.daldato.dc2dm.protocol.RegisterPacket", PublishPacket.class);
        TYPE_MAP.put("com.daldato.dc2dm.protocol.TextPacket", MessagePacket.class);
        TYPE_MAP
                .put("com.daldato.dc2dm.protocol.ResponsePacket", HeartbeatPacket.class);
        TYPE_MAP.put("com.daldato.dc2dm.protocol.BundlePacket", BundlePacket.class);

    }

    /**
     * Returns null both for a null type and for a name absent from TYPE_MAP; fromJson treats
     * either case as undecodable.
     */
    public static Class classForType(String type) {
        return type == null ? null : (Class) TYPE_MAP.get(type);
    }

    public static final JsonParser JSON_PARSER = new JsonParser();
    public static final Gson GSON = new Gson();

    public String packetType;
    public String id;
    public boolean valid;

    /**
     * 是否需要加密
     */
    public boolean encrypted;

    /**
     * Transient fields have a modifier set other than plain public, so toJson leaves them out.
     */
    public transient byte[] payload;

    /** The session id that DC2DMWriter puts in the frame header; not part of the JSON. */
    public transient byte[] sessionId;

    {
        // This block runs before any subclass initializer, so a subclass block that sets encrypted
        // = false wins; each new packet also gets a fresh random UUID id, which fromJson replaces
        // when the JSON carries an id.
        valid = true;
        encrypted = true;
        // getPacketType is virtual and is called here before subclass fields are initialized, so
        // overrides must not depend on subclass fields.
        packetType = getPacketType();
        id = UUID.randomUUID().toString();
    }

    public String toJson() {
        Map map = new HashMap();
        Class clazz = getClass();
        map.put("clazz", clazz.getName());
        // The loop ends at Object, whose superclass is null, so fields from the concrete class
        // through Packet are gathered; superclasses come later, so a shadowed field name ends up
        // holding the superclass value.
        while (clazz.getSuperclass() != null) {
            Field[] fs = clazz.getDeclaredFields();
            for (Field f : fs) {
                try {
                    // Only fields whose modifiers are exactly public pass, so static, final or
                    // transient public fields such as TYPE_MAP and payload are skipped; an
                    // IllegalAccessException just skips that one field.
                    if (f.getModifiers() == Modifier.PUBLIC
                            && f.getModifiers() != Modifier.TRANSIENT) {
                        map.put(f.getName(), f.get(this));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            clazz = clazz.getSuperclass();
        }

        // Gson writes the raw map, so packets nested inside a list field are serialized by Gson's
        // own reflection rather than through toJson.
        return GSON.toJson(map);
    }

    /**
     * Expects a JSON object whose "clazz" is a TYPE_MAP key; every other key must name a public
     * field, own or inherited, of that class, or NoSuchFieldException makes the whole result null.
     */
    public static Packet fromJson(String json) {
        JsonElement e =  JSON_PARSER.parse(json);
        if (e == null) {
            return null;
        }
        // Input that is not a JSON object makes Gson throw IllegalStateException here instead of
        // returning null.
        JsonObject jo = e.getAsJsonObject();
        if (jo == null) {
            return null;
        }
        JsonPrimitive b = jo.getAsJsonPrimitive("clazz");
        if (b == null) {
            return null;
        }
        Class clazz = classForType(b.getAsString());
        // "clazz" is removed so the field loop does not look it up as a field; the removal happens
        // even when the type turns out unknown.
        jo.remove("clazz");
        if (clazz == null) {
            return null;
        }

        Iterator<Map.Entry<String, JsonElement>> iterator = jo.entrySet().iterator();
        try {
            // newInstance runs the no-argument constructor and initializers, so defaults such as
            // encrypted and a new id exist before JSON values overwrite them.
            Packet p = (Packet) clazz.newInstance();
            while(iterator.hasNext()) {
                Map.Entry<String, JsonElement> next = iterator.next();
                String key = next.getKey();
                JsonElement value = next.getValue();
                if (key == null || value == null) {
                    continue;
                }
                Field field = clazz.getField(key);
                field.setAccessible(true);
                // Conversion follows the field's declared type; a mismatch, such as a string for
                // an int field, makes field.set throw IllegalArgumentException and the result
                // null.
                Object o = jsonToValue(value, field.getGenericType());
                field.set(p, o);
            }
            return p;
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        }

        return null;
    }

    /**
     * Converts one JSON value for a field of the given type: primitives by their JSON kind and,
     * for numbers, by the target type; arrays to packet lists; objects to maps; anything else,
     * such as JSON null, to null.
     */
    private static Object jsonToValue(JsonElement value, Type type) throws InstantiationException {
        if (value.isJsonPrimitive()) {
            JsonPrimitive prime =  value
                .getAsJsonPrimitive();
            // Strings come back as String whatever the target type is.
            if(prime.isString()) {
                return prime.getAsString();
            } else if(prime.isNumber()) {
                // A number needs a listed primitive or String target; boxed types such as Integer
                // fall through to the InstantiationException, which fromJson turns into a null
                // packet.
                if (int.class.equals(type)) {
                    return prime.getAsInt();
                } else if (long.class.equals(type)) {
                    return prime.getAsLong();
                } else if (double.class.equals(type)) {
                    return prime.getAsDouble();
                } else if (float.class.equals(type)) {
                    return prime.getAsFloat();
                } else if (byte.class.equals(type)) {
                    return prime.getAsByte();
                } else if (short.class.equals(type)) {
                    return prime.getAsShort();
                } else if (String.class.equals(type)) {
                    return prime.getAsString();
                } else
                    throw new InstantiationException("Unknown type:" + type);
            } else if(prime.isBoolean()) {
                return prime.getAsBoolean();
            }
        } else if (value.isJsonArray()) {
            // Each element is reparsed as a standalone packet from its JSON text, so it must carry
            // its own clazz; elements that decode to null are dropped, so three elements with one
            // unknown clazz give a two-item list.
            JsonArray array =  value
                .getAsJsonArray();
            List list = new ArrayList();
            for(int i = 0 ; i < array.size() ; i++) {
                Packet packet = Packet.fromJson(array.get(i).toString());
                if(packet != null)
                    list.add(packet);
            }
            return list;
        } else if (value.isJsonObject()) {
            JsonObject innerObject = value
                .getAsJsonObject();

            // Builds an untyped map, for fields such as extras, converting values by JSON kind
            // only; JSON null values inside are not added.
            Iterator<Map.Entry<String, JsonElement>> iterator2 = innerObject
                .entrySet().iterator();
            Map map = new HashMap();
            while(iterator2.hasNext()) {
            Map.Entry<String, JsonElement> next = iterator2.next();
                String key = next.getKey();
                JsonElement v = next.getValue();

                if (v.isJsonPrimitive()) {
                    JsonPrimitive prime =  v
                        .getAsJsonPrimitive();
                    if(prime.isNumber()) {
                        Number number = prime.getAsNumber();
                        Number result = null;
                        // The narrowest type that holds the number's text exactly is kept; for
                        // example 2 becomes Integer, 2.5 Double.
                        if (result == null) {
                            try {
                                // For example 3000000000 overflows Integer.valueOf, so the Long
                                // attempt keeps it as Long; text that neither accepts, such as
                                // 5e3, becomes a Double.
                                result = Integer.valueOf(number.toString());
                            } catch (NumberFormatException e) {
                            }
                        }
                        if (result == null) {
                            try {
                                result = Long.valueOf(number.toString());
                            } catch (NumberFormatException e) {
                            }
                        }
                        if (result == null) {
                            try {
                                result = number.doubleValue();
                            } catch (NumberFormatException e) {
                            }
                        }
                        if (result == null) {
                            try {
                                result = number.floatValue();
                            } catch (NumberFormatException e) {
                            }
                        }

                        if (result != null)
                            map.put(key, result);
                        else
                            LOG.warning("Failed to parse number:" + result);
                    } else if(prime.isBoolean()) {
                        map.put(key, prime.getAsBoolean());
                    } else if(prime.isString()) {
                        map.put(key, prime.getAsString());
                    }
                } else if (v.isJsonObject()) {
                    // Nested objects recurse into maps; the Object.class target is not consulted
                    // on this path.
                    Object nested = jsonToValue(v, Object.class);
                    if(nested != null)
                        map.put(key, nested);
                } else if (v.isJsonArray()) {
                    // Nested arrays take the same packet-list path, so their elements must
                    // themselves be packet objects.
                    Object nested = jsonToValue(v, List.class);
                    if(nested != null)
                        map.put(key, nested);
                }

            }
            return map;

        } else if (value.isJsonObject()) {
            return null;
        }
        // JSON null and any other unhandled shape end here as null.
        return null;
    }
}
