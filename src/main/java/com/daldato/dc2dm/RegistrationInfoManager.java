/*
 * Keeps registrations that pair a package name with an API key in a database table, with an
 * in-memory map as a cache. Both columns are stored as encrypted Base64 text from DefaultCipher,
 * and lookups by package encrypt the name and match the stored text. Such a match relies on a name
 * encrypting to the same string each time, and if encryption throws, the plain value is used
 * instead. Rows carry a valid flag: loadRegistration and isRegistered see only valid=1 rows,
 * invalidate sets a row to 0, and getInvalidRegistrations and deleteInvalid then list and remove
 * those rows. Cache and database work run under the instance lock.
 */
package com.daldato.dc2dm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.daldato.dc2dm.crypto.CryptoBase;
import com.daldato.dc2dm.crypto.DefaultCipher;
import com.daldato.dc2dm.e.DbHelper;
import com.daldato.dc2dm.d.RegistrationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class RegistrationInfoManager {

    /**
     * Column order matters: index 1 is read as the API key and index 2 as the package name.
     */
    private static final String[] REGISTRATION_COLUMNS = new String[] {
            "_id", "api_key", "pkg_name"
    };

    private final DbHelper databaseHelper;

    private CryptoBase cipher;

    private static RegistrationInfoManager instance;

    /**
     * Keyed by plain package name; filled by register and by isRegistered, emptied per package by
     * invalidate and deleteInvalid.
     */
    protected Map registrations;

    private RegistrationInfoManager(Context context) {
        databaseHelper = new DbHelper(context);
        cipher = DefaultCipher.getInstance();
        registrations = new HashMap();
    }

    /**
     * The context matters only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized RegistrationInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new RegistrationInfoManager(context);
        }
        return instance;
    }

    public void register(String apiKey, String pkgName) {
        if (apiKey == null) {
            throw new NullPointerException("apiKey should not be null");
        }
        if (pkgName == null) {
            throw new NullPointerException("pkgName shuld not be null");
        }
        synchronized (this) {
            RegistrationInfo ri = new RegistrationInfo();
            ri.pkgName = pkgName;
            ri.apiKey = apiKey;
            // The cache is updated before the insert, so isRegistered answers true from the cache
            // even if the insert returns -1.
            registrations.put(pkgName, ri);

            ContentValues values = new ContentValues(2);
            String apiKeyEnc = apiKey;
            String pkgNameEnc = pkgName;
            try {
                apiKeyEnc = cipher.encryptString(apiKey);
                pkgNameEnc = cipher.encryptString(pkgName);
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            }
            values.put("api_key", apiKeyEnc);
            values.put("pkg_name", pkgNameEnc);
            // Each call adds a new row, leaves any earlier row for the same package as it is, and
            // does not set the valid column.
            long id = databaseHelper.getWritableDatabase().insert("registration",
                    null, values);
            Log.d("RegistrationInfoManager", "insert a registration, raw id:" + id);
        }
    }

    /**
     * Returns the registration as it was before invalidation, or null if no valid row existed.
     */
    public RegistrationInfo invalidate(String pkgName) {
        if (pkgName == null) {
            return null;
        }

        synchronized (this) {
            registrations.remove(pkgName);

            // Loaded before the update because loadRegistration matches only valid=1 rows.
            RegistrationInfo info = loadRegistration(pkgName);

            String pkgNameEnc = pkgName;
            try {
                pkgNameEnc = cipher.encryptString(pkgName);
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            }

            ContentValues values = new ContentValues();
            values.put("valid", 0);
            // Every row whose encrypted package name matches is marked invalid.
            int rows = databaseHelper.getWritableDatabase().update("registration",
                    values, "pkg_name=?", new String[] {
                        pkgNameEnc
                    });
            Log.d("RegistrationInfoManager", "set pkg invalid:" + pkgNameEnc
                    + ", affected rows:" + rows);
            return info;
        }
    }

    public void deleteInvalid(String pkgName) {
        if (pkgName != null) {
            synchronized (this) {
                registrations.remove(pkgName);
                String pkgNameEnc = pkgName;
                try {
                    pkgNameEnc = cipher.encryptString(pkgName);
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                }
                // Only rows already marked invalid are deleted; a valid row for the package stays,
                // though the cache entry is dropped either way.
                int rows = databaseHelper.getWritableDatabase().delete(
                        "registration", "pkg_name=? and valid=0", new String[] {
                            pkgNameEnc
                        });
                Log.d("RegistrationInfoManager", "delete pkg:" + pkgNameEnc + ", affected rows:"
                        + rows);
            }
        }
    }

    /**
     * Decrypts each invalid row; rows with a null column or a failed decryption are left out, so
     * the list can be shorter than the number of rows.
     */
    public List getInvalidRegistrations() {
        List list = new ArrayList();
        synchronized (this) {
            Cursor cursor = databaseHelper.getReadableDatabase().query(
                    "registration", REGISTRATION_COLUMNS,
                    "valid=0", null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String apiKeyEnc = cursor.getString(1);
                        String pkgNameEnc = cursor.getString(2);
                        if (apiKeyEnc != null && pkgNameEnc != null) {
                            String apiKey = null;
                            String pkgName = null;
                            try {
                                apiKey = cipher.decryptString(apiKeyEnc);
                                pkgName = cipher.decryptString(pkgNameEnc);
                            } catch (IllegalBlockSizeException e) {
                                e.printStackTrace();
                            } catch (BadPaddingException e) {
                                e.printStackTrace();
                            }
                            if (apiKey != null && pkgName != null) {
                                RegistrationInfo ri = new RegistrationInfo();
                                ri.apiKey = apiKey;
                                ri.pkgName = pkgName;
                                list.add(ri);
                            }
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        return list;
    }

    public boolean isRegistered(String pkgName) {
        if (pkgName == null) {
            return false;
        }

        RegistrationInfo ri;
        synchronized (this) {
            // Cache first; on a miss the valid row is loaded and cached, so later calls skip the
            // query, while a package not found is not cached and each such call queries again.
            ri = (RegistrationInfo)registrations.get(pkgName);
            if (ri == null) {
                ri = loadRegistration(pkgName);
                if (ri != null) {
                    registrations.put(pkgName, ri);
                    Log.d("RegistrationInfoManager", "Get Registration from db");
                }
            } else {
                Log.d("RegistrationInfoManager", "Get Registration from cache");
            }
        }
        if (ri == null) {
            Log.d("RegistrationInfoManager", "Registration not found");
        }
        return ri != null;
    }

    /**
     * Both callers here hold the instance lock. Returns the first valid row for the package,
     * decrypted, or null when none matches or decryption fails.
     */
    private RegistrationInfo loadRegistration(String pkgName) {
        RegistrationInfo ri = null;
        String pkgNameEnc = pkgName;
        try {
            pkgNameEnc = cipher.encryptString(pkgName);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        Cursor cursor = databaseHelper.getReadableDatabase().query("registration",
                REGISTRATION_COLUMNS,
                "pkg_name=? and valid=1", new String[] {
                    pkgNameEnc
                }, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String apiKeyEnc = cursor.getString(1);
                // The stored name is decrypted and used rather than the argument; pkgName is reset
                // to null so a failed decryption yields null.
                pkgNameEnc = cursor.getString(2);
                if (apiKeyEnc != null && pkgNameEnc != null) {
                    String apiKey = null;
                    pkgName = null;
                    try {
                        apiKey = cipher.decryptString(apiKeyEnc);
                        pkgName = cipher.decryptString(pkgNameEnc);
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    }
                    if (apiKey != null && pkgName != null) {
                        ri = new RegistrationInfo();
                        ri.apiKey = apiKey;
                        ri.pkgName = pkgName;
                    }
                }
            }
            cursor.close();
        }
        return ri;
    }

}
