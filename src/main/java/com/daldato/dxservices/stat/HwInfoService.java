/*
 * Keeps hashed hardware and network identifiers in the "h" preferences and resets TokenManager
 * state when they change. onStartUp posts a job that polls every 5 seconds until the IMEI reads
 * non-empty or 60 tries pass, then compares all ten stored values with fresh readings. A broadcast
 * receiver refreshes single fields on SIM or service-state changes, and on wifi-state changes
 * while no wifi hash was stored. Values are stored as Base64 MD5 digests, and an empty reading
 * keeps the stored value. A changed SN or IMEI resets the token; other changes reset the status.
 */
package com.daldato.dxservices.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Handler;
import java.security.MessageDigest;

import com.daldato.dxservices.utils.Helper;
import com.daldato.dxservices.utils.HwInfoManager;
import com.daldato.dxservices.utils.TokenManager;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

public final class HwInfoService {
    private IntentFilter mFilter = null;
    private BroadcastReceiver mReceiver = null;

    private final Context mContext;
    private final Handler mHandler;

    /**
     * Never reset, so after 60 tries any later run of the job goes straight to updatePreferences.
     */
    private int mHandlerRetryTimes = 0; // retry getting hw info at most 60 times(5 minutes).

    public HwInfoService(Context context) {
        mContext = context;
        // The no-argument Handler binds to the constructing thread's Looper, so the constructor
        // must run on a looper thread.
        mHandler = new Handler();

        mUpdatePreferencesJob = new Runnable() {
            @Override
            public void run() {
                try {
                    // After 60 re-posts, updatePreferences runs even if the IMEI is still empty;
                    // filterData then keeps the stored IMEI.
                    if (mHandlerRetryTimes < 60 && Helper.isEmpty(HwInfoManager.getIMEI(mContext))) {
                        mHandlerRetryTimes++;
                        mHandler.postDelayed(this, 5 * 1000);
                    } else {
                        updatePreferences();
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }
        };
    }

    public void onStartUp() {
        mHandler.post(mUpdatePreferencesJob);
        registerIntentReceivers();
    }

    private void registerIntentReceivers() {
        SharedPreferences preferences = mContext.getSharedPreferences("h",
                Context.MODE_PRIVATE);
        String currWifiMacHash = preferences.getString("d", "");
        
        // The filter is built once per instance, so storing a wifi hash later does not remove the
        // wifi action from it.
        if (mFilter == null) {
            mFilter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED"); //sim
            mFilter.addAction("android.intent.action.SERVICE_STATE");
            if (Helper.isEmpty(currWifiMacHash)) { // wifi
                mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            }
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The SIM check is a separate if, while service state and wifi share an
                    // else-if chain; one intent has a single action, so at most one update runs.
                    if ("android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())) {
                        updateSimInfo();
                    }
                    if ("android.intent.action.SERVICE_STATE".equals(intent.getAction())) {
                        updateCarrierInfo();
                    } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                        updateWifiInfo();
                    }
                }
            };
        }

        mContext.registerReceiver(mReceiver, mFilter);
    }

    private void updateSimInfo() {
        SharedPreferences preferences = mContext.getSharedPreferences("h",
                Context.MODE_PRIVATE);

        String preIMEI = preferences.getString("c", "");
        // An empty reading returns the stored value, so an unreadable IMEI neither clears the
        // stored one nor counts as a change.
        String currIMEI = filterData(preIMEI, HwInfoManager.getIMEI(mContext));

        if (!isEquals(preIMEI, currIMEI)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("c", currIMEI);
            Helper.commitQuietly(editor);

            if (!isEquals(preIMEI, currIMEI)) {
                TokenManager.getInstance(mContext).resetToken();
            }
        }
    }

    private void updateCarrierInfo() {
        SharedPreferences preferences = mContext.getSharedPreferences("h",
                Context.MODE_PRIVATE);

        String preCarrier = preferences.getString("m", "");
        String currCarrier = filterData(preCarrier, HwInfoManager.getCarrier(mContext));

        if (!isEquals(preCarrier, currCarrier)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("m", currCarrier);
            Helper.commitQuietly(editor);

            // A carrier change resets only the status and keeps the token, as updatePreferences
            // does.
            TokenManager.getInstance(mContext).resetStatus();
        }
    }

    public void updateWifiInfo() {
        SharedPreferences preferences = mContext.getSharedPreferences("h",
                Context.MODE_PRIVATE);

        String preHash = preferences.getString("d", "");
        String currHash = filterData(preHash, HwInfoManager.getWifiMac(mContext));

        if (!isEquals(preHash, currHash)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("d", currHash);
            Helper.commitQuietly(editor);

            TokenManager.getInstance(mContext).resetStatus();
        }
    }

    private final Runnable mUpdatePreferencesJob;

    /**
     * If any one of the ten values changed, all ten are rewritten in one commit. Example: if only
     * RAM changed, every key is written, resetStatus runs and resetToken does not.
     */
    private void updatePreferences() {
        SharedPreferences preferences = mContext.getSharedPreferences("h",
                Context.MODE_PRIVATE);

        String preSN = preferences.getString("b", "");
        String preIMEI = preferences.getString("c", "");
        String preCarrier = preferences.getString("m", "");
        String preHwID = preferences.getString("a", "");
        String preHash = preferences.getString("d", "");
        String preAndroidVersion = preferences.getString("k", "");
        String preRam = preferences.getString("g", "");
        String preDpi = preferences.getString("h", "");
        String preResolution = preferences.getString("i", "");
        String preManufacturer = preferences.getString("j", "");
        
        String currSN = filterData(preSN, HwInfoManager.getSN(mContext));
        String currIMEI = filterData(preIMEI, HwInfoManager.getIMEI(mContext));
        String currCarrier = filterData(preCarrier, HwInfoManager.getCarrier(mContext));
        String currHwID = filterData(preHwID, HwInfoManager.getHwID(mContext));
        String currHash = filterData(preHash, HwInfoManager.getWifiMac(mContext));
        String currAndroidVersion = filterData(preAndroidVersion, HwInfoManager.getAndroidVersion(mContext));
        String currRam = filterData(preRam, HwInfoManager.getRam(mContext));
        String currDpi = filterData(preDpi, HwInfoManager.getDpi(mContext));
        String currResolution = filterData(preResolution, HwInfoManager.getResolution(mContext));
        String currManufacturer = filterData(preManufacturer, HwInfoManager.getManufacturer(mContext));

        if (!isEquals(preSN, currSN) || !isEquals(preIMEI, currIMEI)
                || !isEquals(preCarrier, currCarrier) || !isEquals(preHwID, currHwID)
                || !isEquals(preHash, currHash) || !isEquals(preAndroidVersion, currAndroidVersion)
                || !isEquals(preRam, currRam) || !isEquals(preDpi, currDpi)
                || !isEquals(preResolution, currResolution) || !isEquals(preManufacturer, currManufacturer)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("a", currHwID);
            editor.putString("b", currSN);
            editor.putString("c", currIMEI);
            editor.putString("d", currHash);
            editor.putString("k", currAndroidVersion);
            editor.putString("m", currCarrier);
            editor.putString("g", currRam);
            editor.putString("h", currDpi);
            editor.putString("i", currResolution);
            editor.putString("j", currManufacturer);
            Helper.commitQuietly(editor);

            // Token and status resets are independent; a changed IMEI together with a changed
            // carrier triggers both.
            if (!isEquals(preSN, currSN) || !isEquals(preIMEI, currIMEI)) {
                TokenManager.getInstance(mContext).resetToken();
            }
            if (!isEquals(preCarrier, currCarrier) || !isEquals(preHwID, currHwID)
                    || !isEquals(preHash, currHash) || !isEquals(preAndroidVersion, currAndroidVersion)
                    || !isEquals(preRam, currRam) || !isEquals(preDpi, currDpi)
                    || !isEquals(preResolution, currResolution) || !isEquals(preManufacturer, currManufacturer)) {
                TokenManager.getInstance(mContext).resetStatus();
            }
        }
    }

    /**
     * Null-safe: two nulls compare equal, and a null never equals an empty string.
     */
    private boolean isEquals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /**
     * Compares against stored digests because the stored value is already hashed and the fresh
     * reading is hashed here.
     */
    private String filterData(String oldData, String currData) {
        return Helper.isNotEmpty(currData) ? hashData(currData) : oldData;
    }

    /**
     * A 16-byte MD5 digest encodes to a 24-character Base64 string. If either lookup throws, the
     * raw input is returned unhashed.
     */
    private String hashData(String data) {
        String ret;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data.getBytes("UTF-8"));
            byte[] log = digest.digest();
            ret = new String(Base64.encodeBase64(log), "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            ret = data;
        } catch (UnsupportedEncodingException e) {
            ret = data;
        }

        return ret;
    }
}
