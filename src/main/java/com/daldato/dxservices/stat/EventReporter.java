/*
 * Uploads stored events from a dedicated looper thread and posts them in batches to a configured
 * URL. onStartUp must run first: it starts the thread, blocks until mHandler exists, then starts
 * the alarm. handleSendRealtime and handleSendOffline reset a persisted retry counter and post a
 * message code, which MainHandler routes to sendRealtimeDb or sendOfflineDb. Each send checks the
 * network, locks the matching EventDatabase, dumps a JSON batch, uploads it through Uploader, and
 * clears the sent rows on success; on failure it re-posts itself after 600000 ms (ten minutes)
 * while the counter stays below 3.
 */
package com.daldato.dxservices.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.daldato.dxservices.utils.Helper;
import com.daldato.dxservices.utils.HttpPostHelper;
import com.daldato.dxservices.utils.TokenManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

final class EventReporter {
	private final Context mContext;
	/**
	 * Written on the worker thread and read by callers on other threads, so volatile makes the
	 * assignment visible to them.
	 */
	private volatile MainHandler mHandler;
	private final EventStorage mEventStorage;
	private final Uploader mUploader;

	private final EventReportAlarm mEventReportAlarm;

	/**
	 * Touched only from sendOfflineDb on the handler thread; stays null until the first successful
	 * offline upload, so the first send skips the interval check.
	 */
	private Long lastSendOfflineTime = null;

	public EventReporter(Context context) {
		mContext = context;
		mEventStorage = new EventStorage(mContext);
		mUploader = new Uploader(mContext);

		mEventReportAlarm = new EventReportAlarm(this, mContext);
	}

	/**
	 * Must be called before either handle method, because both dereference mHandler without a null
	 * check.
	 */
	public void onStartUp() {
		// worker thread with its own looper
		final CountDownLatch handlerReady = new CountDownLatch(1);
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				// onStartUp waits until mHandler is set here, so send requests made after it
				// returns find the handler. Message codes: 0 realtime, 1 offline over
				// wifi, 2 offline over any network.
				mHandler = new MainHandler();
				handlerReady.countDown();
				Looper.loop();
			}
		}.start();

		// Keeps waiting through interrupts so mHandler is guaranteed set on return, then restores
		// the interrupt flag so the caller still sees it.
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

		mEventReportAlarm.onStartUp();
	}

	/**
	 * Any targetWay other than 0 posts message 2, the any-network path. Resetting "t" to 0 gives
	 * this request a fresh round of retries.
	 */
	public void handleSendOffline(int targetWay) { // 0: wifi, 1: network
		// clear retry times
		SharedPreferences sp = mContext.getSharedPreferences("o", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("t", 0);
		ed.commit();

		if (targetWay == 0) {
			mHandler.sendEmptyMessage(1);
		} else {
			mHandler.sendEmptyMessage(2);
		}
	}

	public void handleSendRealtime() {
		// clear retry times
		SharedPreferences sp = mContext.getSharedPreferences("r", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("t", 0);
		ed.commit();

		// The retry counter is committed before posting, so the handler reads 0 when it runs.
		mHandler.sendEmptyMessage(0);
	}

	private void sendRealtimeDb() {
		// 1. check the network status at first
		if (!Helper.isNetworkAvailable(mContext)) {
			return;
		}

		// 2. check event dbs
		EventDatabase db = mEventStorage.getEventDb("r");
		if (db.isEmpty()) {
			return;
		}

		// get retry times
		SharedPreferences sp = mContext.getSharedPreferences("r", Context.MODE_PRIVATE);
        int sendTimes = sp.getInt("t", 0);

		boolean suc = false;
		db.lock();
		try {
			// dump data
			EventDatabase.DumpResult result = db.dumpJSON(1000);
			// A null dump leaves the counter unchanged and schedules no retry.
			if (result != null) {
				// get public key
				String pk = sp.getString("pk", null);

				// upload
				suc = mUploader.tryUpload(pk, result.getData());

				// store retry times
				SharedPreferences.Editor ed = sp.edit();
				// Trace: counter 0, upload fails, stores 1, 1 < 3 so retry; fails again, stores 2,
				// retry; fails again, stores 3 and stops. That is the first attempt plus two
				// delayed retries.
				ed.putInt("t", (suc ? 0 : ++sendTimes));
                ed.commit();
				
				// clean db
				if (suc) {
					db.clear(result.getMaxRowId());
				} else {
					if (sendTimes < 3) {
						mHandler.sendEmptyMessageDelayed(0, 600000L);
					}
				}
			}
		} finally {
			db.unlock();
		}
	}

	private void sendOfflineDb(int targetWay) { // 0: wifi, 1: network
		// 1. check time restriction
		long now = System.currentTimeMillis();
		// -1 marks "never sent" and passes the check. Example: if the last success was 5 minutes
		// ago and the configured minimum is 30 minutes, the send returns early. It returns without
		// scheduling a retry, and the timestamp only moves on success.
		long interval = (lastSendOfflineTime == null) ? -1
				: (now - lastSendOfflineTime);
		if (interval >= 0
				&& interval < EventConfig
						.getEventUploadMinSendOfflineInterval(mContext)) {
			return;
		}

		// 2. check the network status
		if (!(targetWay == 0 && Helper.isWifiAvailable(mContext) || targetWay == 1
				&& Helper.isNetworkAvailable(mContext))) {
			return;
		}

		// 3. check event dbs
		EventDatabase db = mEventStorage.getEventDb("o");
		if (db.isEmpty()) {
			return;
		}

		// get retry times
		SharedPreferences sp = mContext.getSharedPreferences("o", Context.MODE_PRIVATE);
        int sendTimes = sp.getInt("t", 0);

		boolean suc = false;
		db.lock();
		try {
			// dump data
			EventDatabase.DumpResult result = db.dumpJSON(1000);
			if (result != null) {
				// get public key
				String pk = sp.getString("pk", null);

				// upload
				suc = mUploader.tryUpload(pk, result.getData());

				// store retry times
				SharedPreferences.Editor ed = sp.edit();
				// Offline and realtime keep separate counters under the same key "t" in different
				// preference files, so failures on one never use up the other's retries.
				ed.putInt("t", (suc ? 0 : ++sendTimes));
                ed.commit();
				
				// clean db and write interval
				if (suc) {
					db.clear(result.getMaxRowId());
					
					lastSendOfflineTime = now;
				} else {
					if (sendTimes < 3) { // retry at most 2 times
						if (targetWay == 0) {
							mHandler.sendEmptyMessageDelayed(1, 600000L);
						} else {
							mHandler.sendEmptyMessageDelayed(2, 600000L);
						}
					}
				}
			}
		} finally {
			db.unlock();
		}
	}

	private class Uploader {
		private final Context mContext;
		private final TokenManager mTokenManager;

		public Uploader(Context context) {
			mTokenManager = TokenManager.getInstance(context);
			mContext = context;
		}

		/**
		 * A blank token, public key or URL returns false before anything is built; the caller
		 * counts that as a failed attempt.
		 */
		public boolean tryUpload(String pk, String data) {
			// token  
            String token = mTokenManager.getAndReportToken();
            if (token == null || token.trim().length() == 0) {
            	return false;
            }
            
            // public key
            if (pk == null || pk.trim().length() == 0) {
            	return false;
            }
            
            // upload url
            String url = EventConfig.getUploadUrl(mContext);
            if (url == null || url.trim().length() == 0) {
            	return false;
            }
            
            // post data
            List<Pair<String, byte[]>> postData = new ArrayList<Pair<String, byte[]>>();
    		JSONObject headerJson = new JSONObject();
    		
    		try {
	    		// add header part 
    			addHeaders(headerJson, pk);
	
    			try {
		    		// compress data
		    		byte[] headerBytes = EventHelper
		    				.zipContent(headerJson.toString());
		    		byte[] contentBytes = EventHelper.zipContent(data);
		
		    		// Layout: a 4-byte big-endian length of the zipped header, then the header,
		    		// then the zipped body. Example: a 120-byte header gives bytes 00 00 00 78,
		    		// the header at offsets 4..123, and the body from 124.
		    		byte[] contents = new byte[4 + headerBytes.length + contentBytes.length];
		    		System.arraycopy(intToByteArray(headerBytes.length), 0, contents, 0, 4);
		    		System.arraycopy(headerBytes, 0, contents, 4, headerBytes.length);
		    		System.arraycopy(contentBytes, 0, contents, 4 + headerBytes.length, contentBytes.length);
		    		
		    		postData.add(new Pair<String, byte[]>("data", contents));
    			} catch (Exception e) {
    				return false;
    			}
    		} catch (JSONException e) {
    			return false;
    		}

    		// post data
    		HttpPostHelper helper = new HttpPostHelper(mContext, url, "DXCoreService",
                    "stat.EventReporter");

    		// Only the token travels as an HTTP header, AES-encrypted with the same key used for
    		// field "c".
    		addHeader(helper, "token", token);
    		
    		return helper.requestHttpPost(null, postData);
		}
		
		private void addHeader(HttpPostHelper helper, String name, String value) {
            helper.addHeader(name, EncryptionUtil.encryptAES(value, EventConfig.getAESKey()));
        }
		
		/**
		 * "b" holds the AES key string RSA-encrypted with pk; "a" carries pk only when it differs
		 * from the default key; "c" is AES-encrypted device info.
		 */
		private void addHeaders(JSONObject headerJson, String pk) throws JSONException {
            // a, b fields
            String pkCipher = EncryptionUtil.encryptRSA(EventConfig.getAESKeyStr(), pk);
            if (!pk.equals(EventConfig.getDefaultPublicKey())) {
                headerJson.put("a", pk);
            }
            headerJson.put("b", pkCipher);

            // c field
            JSONObject infoJson = new JSONObject();

            Calendar instance = Calendar.getInstance();
            // The timezone ID is sent only when its raw offset differs from EventHelper's default
            // zone.
            if(instance.getTimeZone().getRawOffset() != EventHelper.DEFAULT_TIMEZONE.getRawOffset()) {
            	infoJson.put("c", instance.getTimeZone().getID()); // timezone
            }
            
            infoJson.put("d", EventHelper.milliSecToSec(instance.getTimeInMillis())); // local time
            infoJson.put("e", EventHelper.getOsVersion()); // os version
            if (Helper.isWifiAvailable(mContext)) {
                infoJson.put("f", "wifi");
            }
            infoJson.put("g", EventConfig.getLc(mContext));

            headerJson.put("c", EncryptionUtil.encryptAES(infoJson.toString(), EventConfig.getAESKey()));
        }
        
        /**
         * Big-endian: 300 becomes 00 00 01 2C.
         */
        private byte[] intToByteArray(int a) {  
            return new byte[] {  
                (byte) ((a >> 24) & 0xFF),  
                (byte) ((a >> 16) & 0xFF),     
                (byte) ((a >> 8) & 0xFF),     
                (byte) (a & 0xFF)  
            };
        } 
	}

	/**
	 * MainHandler
	 */
	private class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Swallowing every exception keeps Looper.loop running, so one failed send does not
			// stop later messages.
			try {
				switch (msg.what) {
				case 0:
					sendRealtimeDb();
					break;
	
				case 1:
					sendOfflineDb(0);
					break;
					
				case 2:
					sendOfflineDb(1);
					break;
	
				default:
					break;
				}
			} catch (Exception e) {
				// do nothing
			}
		}
	}
}
