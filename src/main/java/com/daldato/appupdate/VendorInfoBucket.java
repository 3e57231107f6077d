/*
 * Collects vendor info objects and flattens their public fields into one String-to-String map by
 * reflection. Each VendorInfoItem subclass turns its own declared fields into name/value pairs,
 * and the bucket merges those maps in list order.
 */
package com.daldato.appupdate;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VendorInfoBucket {
    public abstract static class VendorInfoItem {
        public Map<String, String> toMap() {
            Map<String, String> map = new HashMap<String, String>();
            Class<? extends VendorInfoItem> clazz = getClass();
            // getDeclaredFields covers only the runtime class's own fields, not fields inherited
            // from a parent item class.
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                try {
                    // The exact comparison passes only fields whose sole modifier is public, so a
                    // public final or public static field is left out.
                    if (field.getModifiers() == Modifier.PUBLIC && field.getModifiers() != Modifier.TRANSIENT) {
                        Object v = field.get(this);
                        if (v != null) {
                            // Null values are omitted and others use toString, e.g. new
                            // LcInfo("abc") yields {lc=abc}.
                            map.put(field.getName(), v.toString());
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return map;
        }
    }

    private List<VendorInfoItem> mList = new ArrayList<VendorInfoItem>();

    public VendorInfoBucket() {
    }

    /**
     * A null array leaves the bucket empty.
     */
    public VendorInfoBucket(VendorInfoItem... items) {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                VendorInfoItem vi = items[i];
                mList.add(vi);
            }
        }
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < mList.size(); i++) {
            VendorInfoItem vi = mList.get(i);
            // On a shared field name, a later item's value overwrites an earlier one.
            map.putAll(vi.toMap());
        }
        return map;
    }

    public static class LcInfo extends VendorInfoItem {
        public String lc;

        public LcInfo(String lc) {
            this.lc = lc;
        }
    }
}
