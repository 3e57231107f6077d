/*
 * Filters events by priority, optionally passes them to a dedicated looper thread, and stores each
 * one in the "o" (offline) or "r" (real-time) event database chosen by its report policy, then
 * asks EventReporter to send. onStartUp must run before any asynchronous dispatch, because it
 * loads the last offline send time and creates the handler that addEventInQueue posts to. Before
 * storing, pushToDb AES-encrypts the tag, wraps the AES key with the configured public key, and
 * for data policy 1 adds new values onto an existing matching row. The offline send time is kept
 * both in mLastOfflineSendTime and under key "l" of preference file "o", which EventReportAlarm
 * also reads.
 */
package com.daldato.dxservices.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.dxservices.utils.Helper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores events in the offline or real-time event database and triggers sending
 */
public final class EventDispatcher {

    private final EventStorage mEventStorage;

    private final EventReporter mEventReporter;

    private final HwInfoService mHwInfoService;

    private final Context mContext;

    private final Object mQueueLock = new Object();

    /**
     * Events waiting for the handler thread; the list is swapped out under mQueueLock when
     * drained, so enqueuing threads never touch a list being iterated.
     */
    private ArrayList<Event> mQueue = new ArrayList<Event>();

    /**
     * Assigned on the looper thread started by onStartUp and null before it, so asynchronous
     * dispatch requires onStartUp to have run.
     */
    private MainHandler mHandler;

    /**
     * True until the first event is handled; for policy 2 only that first event may be sent over
     * any network, later ones wait for Wi-Fi.
     */
    private boolean mFirst = true;

    /**
     * Millis of the last offline send request, 0 if none is stored; it stays null until onStartUp
     * reads it.
     */
    private Long mLastOfflineSendTime = null;

    public EventDispatcher(Context context) {
        mEventStorage = new EventStorage(context);
        mEventReporter = new EventReporter(context);
        mHwInfoService = new HwInfoService(context);
        mContext = context;
    }

    public void onStartUp() {
        // Initialize lastOfflineSendTime
        mLastOfflineSendTime = mContext.getSharedPreferences("o", Context.MODE_PRIVATE).getLong("l", 0);

        // Must called at onStartUp
        mHwInfoService.onStartUp();

        // Create the handler on its own looper thread; onStartUp waits until it is set, so
        // events dispatched after it returns find the handler.
        final CountDownLatch handlerReady = new CountDownLatch(1);
        new Thread() {
            public void run() {
                Looper.prepare();
                mHandler = new MainHandler();
                handlerReady.countDown();
                Looper.loop();
            }
        }.start();

        // The wait is retried after an interruption so the handler is always set on return, and
        // the interrupt flag is restored afterwards so the caller still sees it.
        boolean interrupted = false;
        while (true) {
            try {
                handlerReady.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }

        mEventReporter.onStartUp();
    }

    /**
     * Every message, whatever its what value, drains the whole current queue on the looper thread.
     */
    private class MainHandler extends Handler {
        public void handleMessage(Message msg) {
            // Swap queue first, so that new coming event enqueued into
            // alternative queue
            ArrayList<Event> queue;
            synchronized (mQueueLock) {
                queue = mQueue;
                mQueue = new ArrayList<Event>();
            }

            // Events are handled outside the lock, so slow encryption or storage does not block
            // threads that are enqueuing.
            int N = queue.size();
            for (int i = 0; i < N; i++) {
                Event event = queue.get(i);
                handleEvent(event);
            }
        }
    }

    /**
     * Handles the event right away or queues it for the handler thread.
     * Events at or below the upload priority threshold are dropped.
     */
    public boolean dispatchEvent(Event event, boolean asyn) {
        int threshold = EventConfig.getEventUploadPriorityThreshold(mContext);

        // With asyn true the result only reports that the event was queued, because storage
        // happens later on the handler thread; with asyn false it is the storage result.
        if (((event.getPriority() > threshold))) {
            if (asyn) {
                return addEventInQueue(event);
            } else {
                return handleEvent(event);
            }
        }

        return false;
    }

    /**
     * Always returns true and posts one message per event; since each message drains the whole
     * queue, a later message may find it empty and then does nothing.
     */
    private boolean addEventInQueue(Event event) {
        synchronized (mQueueLock) {
            mQueue.add(event);
            if (mQueue.size() > 0) {
                mHandler.sendEmptyMessage(1);
            }
        }
        return true;
    }

    /**
     * Policy 0 goes to the real-time store; 1 to the offline store with Wi-Fi-only sending; 2 may
     * use any network for the first handled event and Wi-Fi after that; 3 may use any network
     * until an offline send is recorded today. Any other policy stores nothing and returns false.
     */
    private boolean handleEvent(Event event) {
        boolean first = mFirst;
        mFirst = false;

        if (2 == event.getReportPolicy()) {
            return first ? handleOffline(event, 1) : handleOffline(
                    event, 0);
        }

        if (3 == event.getReportPolicy()) {
            return (!isOfflineSentToday()) ?
                    handleOffline(event, 1) : handleOffline(event, 0);
        }

        if (event.getReportPolicy() == 0) {
            return handleRealTime(event);
        }

        if (1 == event.getReportPolicy()) {
            return handleOffline(event, 0);
        }

        return false;
    }

    /**
     * Compares year, month and day in Calendar's default zone, so a send at 23:50 followed by a
     * check at 00:10 the next day gives false; a stored 0 means never sent.
     */
    private boolean isOfflineSentToday() {
        if (0 == mLastOfflineSendTime) {
            return false;
        }

        Calendar preCalendar = Calendar.getInstance();
        preCalendar.setTimeInMillis(mLastOfflineSendTime);
        Calendar nowCalendar = Calendar.getInstance();

        if (nowCalendar.get(Calendar.YEAR) == preCalendar.get(Calendar.YEAR)
                && nowCalendar.get(Calendar.MONTH) == preCalendar.get(Calendar.MONTH)
                && nowCalendar.get(Calendar.DAY_OF_MONTH) == preCalendar.get(Calendar.DAY_OF_MONTH)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The event is stored first, and a send is requested only if storing succeeded and the
     * required network is up (targetWay 1 needs any network, 0 needs Wi-Fi). The time is saved
     * before handleSendOffline is called. The return value is the storage result, whether or not a
     * send happened.
     */
    private boolean handleOffline(Event event, int targetWay) {
        boolean ret = pushToDb("o", event);

        if (ret) {
            if ((targetWay == 1 && Helper
                    .isNetworkAvailable(mContext))
                    || (targetWay == 0 && Helper
                            .isWifiAvailable(mContext))) {
                // Save the sending off line log time
                mLastOfflineSendTime = System.currentTimeMillis();
                SharedPreferences sp = mContext.getSharedPreferences("o", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putLong("l", mLastOfflineSendTime);
                Helper.commitQuietly(ed);
                mEventReporter.handleSendOffline(targetWay);
            }
        }
        return ret;
    }

    /**
     * Each successful store triggers a real-time send, with no network check here.
     */
    private boolean handleRealTime(Event event) {
        boolean ret = pushToDb("r", event);
        if (ret) {
            mEventReporter.handleSendRealtime();
        }

        return ret;
    }

    /**
     * Casts n2 to n1's class, so mismatched types throw ClassCastException, which pushToDb turns
     * into false. A null n2 gives null, and a type not listed here returns n1 unchanged.
     */
    private Number add(Number n1, Number n2) {
        if (null == n2) {
            return null;
        }

        if (n1 instanceof Byte) {
            return ((Byte)n1).byteValue() + ((Byte)n2).byteValue();
        } else if (n1 instanceof Short) {
            return ((Short)n1).shortValue() + ((Short)n2).shortValue();
        } else if (n1 instanceof Integer) {
            return ((Integer)n1).intValue() + ((Integer)n2).intValue();
        } else if (n1 instanceof Long) {
            return ((Long)n1).longValue() + ((Long)n2).longValue();
        } else if (n1 instanceof Float) {
            return ((Float)n1).floatValue() + ((Float)n2).floatValue();
        } else if (n1 instanceof Double) {
            return ((Double)n1).doubleValue() + ((Double)n2).doubleValue();
        } else if (n1 instanceof BigInteger) {
            return ((BigInteger)n1).add((BigInteger)n2);
        } else if (n1 instanceof BigDecimal) {
            return ((BigDecimal)n1).add((BigDecimal)n2);
        } else {
            return n1;
        }
    }

    /**
     * Returns false when the public key is missing or any step throws. The data is prepared per
     * data policy; then, while the database is locked, rows under a replaced public key are purged
     * and the event is added, accumulated or merged.
     */
    private boolean pushToDb(String reportPolicyName, Event event) {
         try {
            // Public key must exist, otherwise the event will be ignored
             String publicKey = EventConfig.getPublicKey(mContext);
             if (publicKey == null)
                 return false;

            // Event Tag
            String eventTag = event.getTag();
            String eventTagAES;

            // Event data
            String eventDataEncoded = event.getEncodedValue();
            String eventDataRSA;
            String eventDataAES = null;
            JSONObject eventObjectEncoded = null;

            // get aes key
            String aesKey = EventConfig.getAESKeyStr();

            // encrypt event tag
            eventTagAES = EncryptionUtil.encryptAES(eventTag, aesKey);

            // encrypt aesKey with public key
            eventDataRSA = EncryptionUtil.encryptRSA(aesKey, publicKey);

            // encrypt the data with aesKey unless the data policy keeps it plain
            if (1 == event.getDataPolicy()) {  // JSON keys are AES encrypted, values kept.
                // Only type 9 builds eventObjectEncoded for the accumulation step below; data of
                // other types under policy 1 stays unencrypted.
                if (9 == event.getDataType()) {
                    JSONObject originalValue;
                    if (event.getOriginalValue() != null) {
                        originalValue = (JSONObject)event.getOriginalValue();
                    } else {
                        originalValue = (JSONObject)decodeMsg(event.getDataType(), event.getEncodedValue());
                    }

                    eventObjectEncoded = new JSONObject();
                    Iterator<String> iter = originalValue.keys();
                    String key;
                    while (iter.hasNext()) {
                        key = iter.next();
                        eventObjectEncoded.put(EncryptionUtil.encryptAES(key, aesKey), originalValue.get(key));
                    }
                }
            } else if (4 == event.getDataPolicy()) {
                // Policies 3 and 4 both keep the data unencrypted and re-encode it from the
                // original value when one is present; they differ only in the add or merge call
                // below.
                if (event.getOriginalValue() != null) {
                    eventDataEncoded = encodeMsg(event.getDataType(), event.getOriginalValue());
                } else {
                    eventDataEncoded = event.getEncodedValue();
                }
            } else if (3 == event.getDataPolicy()) {
                if (event.getOriginalValue() != null) {
                    eventDataEncoded = encodeMsg(event.getDataType(), event.getOriginalValue());
                } else {
                    eventDataEncoded = event.getEncodedValue();
                }
            } else {
                if (event.getOriginalValue() != null) {
                    eventDataEncoded = encodeMsg(event.getDataType(), event.getOriginalValue());
                    eventDataAES = EncryptionUtil.encryptAES(eventDataEncoded, aesKey);
                } else {
                    eventDataAES = EncryptionUtil.encryptAES(eventDataEncoded, aesKey);
                }
            }

            // Each store keeps its own last public key "pk" and version counter "pkv" in the
            // preference file of the same name, so the two stores count versions independently.
            EventDatabase eventDb = mEventStorage.getEventDb(reportPolicyName);
            SharedPreferences sp = mContext.getSharedPreferences(reportPolicyName, Context.MODE_PRIVATE);
            String latestPublicKey = sp.getString("pk", null);
            int latestPublicKeyVersion = sp.getInt("pkv", 0);

            // Add event to db
            eventDb.lock();

            try {
                // When the key changed, rows stored under the previous version are deleted and the
                // version is incremented; for example pkv 2 becomes 3 and new rows carry 3. On
                // first use pk is absent, nothing is deleted and the version goes from 0 to 1.
                if (latestPublicKey != null && !latestPublicKey.equals(publicKey)) {
                    eventDb.deleteByPublicKeyVersion(latestPublicKeyVersion);
                }

                if (latestPublicKey == null || !latestPublicKey.equals(publicKey)) {
                    // update pk and pkv
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putString("pk", publicKey);
                    ed.putInt("pkv", ++latestPublicKeyVersion);
                    // commit() writes synchronously, so the new version is saved before any row
                    // using it is written.
                    ed.commit();
                }

                // A stored row matches only if its encrypted tag, event time and wrapped key are
                // equal to the values computed now.
                if (1 == event.getDataPolicy()) {  // accumulate with the value already stored.
                    String preDbValue = eventDb.get(eventTagAES, event.getTime(), eventDataRSA);
                    if (null == preDbValue) {
                        if (9 == event.getDataType()) {
                            eventDataEncoded = encodeMsg(event.getDataType(), eventObjectEncoded);
                        } else {
                            if (null != event.getEncodedValue()) {
                                eventDataEncoded = event.getEncodedValue();
                            } else {
                                eventDataEncoded = encodeMsg(event.getDataType(), event.getOriginalValue());
                            }
                        }
                        return eventDb.add(eventTagAES, event.getDataType(), event.getDataPolicy(), eventDataEncoded,
                                event.getTime(), eventDataRSA, latestPublicKeyVersion);
                    } else {
                        // JSON rows are summed key by key; for example stored {a:2} plus incoming
                        // {a:3, b:1} becomes {a:5, b:1}.
                        if (9 == event.getDataType()) {
                            // merge.
                            JSONObject preValues = (JSONObject)decodeMsg(event.getDataType(), preDbValue);
                            JSONObject curValues = eventObjectEncoded;
                            Iterator<String> iter = curValues.keys();
                            String key;
                            Number curValue, preValue;
                            while (iter.hasNext()) {
                                key = iter.next();
                                // Every value of a type-9 event is cast to Number, so a
                                // non-numeric value throws and the whole push returns false.
                                curValue = (Number)curValues.get(key);

                                if (preValues.has(key)) {
                                    preValue = (Number)preValues.get(key);
                                    preValues.put(key, add(preValue, curValue));
                                } else {
                                    preValues.put(key, curValue);
                                }
                            }
                            eventDataEncoded = encodeMsg(event.getDataType(), preValues);
                        } else {
                            // Scalars are decoded using the event's data type and then summed; for
                            // example type 2 stored as "7" plus 5 is written back as "12".
                            Number preValue = (Number)decodeMsg(event.getDataType(), preDbValue);
                            Number curValue;
                            if (event.getOriginalValue() != null) {
                                curValue = (Number)event.getOriginalValue();
                            } else {
                                curValue = (Number)decodeMsg(event.getDataType(), event.getEncodedValue());
                            }
                            preValue = add(preValue, curValue);
                            eventDataEncoded = encodeMsg(event.getDataType(), preValue);
                        }

                        return eventDb.update(
                                eventTagAES, eventDataEncoded, event.getTime(), eventDataRSA);
                    }
                } else {
                    if (4 == event.getDataPolicy()) {
                        return eventDb.merge(eventTagAES, event.getDataType(), event.getDataPolicy(), eventDataEncoded,
                                event.getTime(), eventDataRSA, latestPublicKeyVersion);
                    }

                    // omit aes encrypt
                    if (3 == event.getDataPolicy()) {
                        return eventDb.add(eventTagAES, event.getDataType(), event.getDataPolicy(), eventDataEncoded,
                                event.getTime(), eventDataRSA, latestPublicKeyVersion);
                    }

                    return eventDb.add(eventTagAES, event.getDataType(), event.getDataPolicy(), eventDataAES,
                            event.getTime(), eventDataRSA, latestPublicKeyVersion);
                }
            } finally {
                // Runs even when a step throws, so the database is never left locked.
                eventDb.unlock();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Type 0 to 7 give the matching number class, 9 a JSONObject, 10 the string's bytes in the
     * platform charset, and other types the string unchanged; malformed numbers throw
     * NumberFormatException.
     */
    private static Object decodeMsg(int dataType, String data) throws JSONException {
        if (10 == dataType) {
            return data.getBytes();
        } else if (9 == dataType) {
            return new JSONObject(data);
        }
        if (0 == dataType) {
            return Byte.parseByte(data);
        } else if (1 == dataType) {
            return Short.parseShort(data);
        } else if (2 == dataType) {
            return Integer.parseInt(data);
        } else if (3 == dataType) {
            return Long.parseLong(data);
        } else if (4 == dataType) {
            return Float.parseFloat(data);
        } else if (5 == dataType) {
            return Double.parseDouble(data);
        } else if (6 == dataType) {
            return new BigInteger(data);
        } else if (7 == dataType) {
            return new BigDecimal(data);
        }
        return data;
    }

    /**
     * Reverses decodeMsg: byte arrays (type 10) become a string in the platform charset, and
     * everything else uses toString, so a JSONObject becomes its JSON text.
     */
    private static String encodeMsg(int dataType, Object data) {
        if (10 == dataType) {
            return new String((byte[])data);
        }
        return data.toString();
    }
}
