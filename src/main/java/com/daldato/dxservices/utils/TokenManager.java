package com.daldato.dxservices.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemProperties;
import java.security.MessageDigest;

import com.daldato.dxservices.stat.EncryptionUtil;
import com.daldato.dxservices.stat.EventConfig;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class TokenManager {
    private Context mContext;
    private String mToken = "";
    private boolean mStatus = false;
    private Object mLock = new Object();

    private final long mInitTime = System.currentTimeMillis();

    private static TokenManager smInstance = null;

    private TokenManager(Context c) {
        mContext = c.getApplicationContext();
        loadTokenAndStatus();
    }

    public static TokenManager getInstance(Context c) {
        synchronized (TokenManager.class) {
            if (smInstance == null) {
                smInstance = new TokenManager(c);
            }
            return smInstance;
        }
    }

    public String getToken() {
        synchronized (mLock) {
            if (mToken.length() == 0) {
                mToken = generateToken();
                if (mToken.length() != 0) {
                    saveToken();
                }
            }
            return mToken;
        }
    }

    public String getAndReportToken() {
        synchronized (mLock) {
            if (mToken.length() == 0) {
                mToken = generateToken();
                if (mToken.length() != 0) {
                    saveToken();
                }
            }

            if (mToken.length() != 0 && mStatus != true) {
                mStatus = reportToken(mToken);
                if (mStatus == true) {
                    saveStatus();
                }
            }

            return mToken;
        }
    }

    public void resetStatus() {
        synchronized (mLock) {
            mStatus = false;
            saveStatus();
        }
    }

    public void resetToken() {
        synchronized (mLock) {
            mToken  = generateToken();
            saveToken();

            mStatus = false;
            saveStatus();
        }
    }

    private boolean reportToken(String token) {
        if (!Helper.isNetworkAvailable(mContext)) {
            return false;
        }

        try {
            String tokenApiUrl =  SystemProperties.get("ro.daldato.core.tokurl");
            if (Helper.isEmpty(tokenApiUrl)) {
                tokenApiUrl = "http://tokens.example/api/tokens";
            }

            JSONObject mhw = new JSONObject();
            Map<String, String> hwInfo = HwInfoManager.getHwInfo(mContext);
            Iterator<Map.Entry<String, String>> iter = hwInfo.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                mhw.put(entry.getKey(), entry.getValue());
            }

            List<NameValuePair> infoList = new ArrayList<NameValuePair>();
            infoList.add(new BasicNameValuePair("token", token));

            String publicKey = EventConfig.getPublicKey(mContext);
            String encryptAESKeyToken = EncryptionUtil.encryptRSA(EventConfig.getAESKeyStr(), publicKey);
            infoList.add(new BasicNameValuePair("pu", publicKey));
            infoList.add(new BasicNameValuePair("ci", encryptAESKeyToken));

            String upMsg = mhw.toString();
            upMsg = EncryptionUtil.encryptAES(upMsg, EventConfig.getAESKey());
            infoList.add(new BasicNameValuePair("hw", upMsg));

            HttpPostHelper httpPostHelper = new HttpPostHelper(mContext, tokenApiUrl, "DXServiceToken", "TokenManager");
            return httpPostHelper.requestHttpPost(infoList);
        } catch (Exception e) {
            return false;
        }
    }

    private String generateToken() {
        String imei = HwInfoManager.getIMEI(mContext);
        String sn = HwInfoManager.getSN(mContext);

        if (Helper.isEmpty(imei)) {
            // without an IMEI, fall back to the wifi MAC only after ten minutes since init
            if (System.currentTimeMillis() > (mInitTime + 10 * 60 * 1000)) {
                String mac = HwInfoManager.getWifiMac(mContext);
                if (Helper.isNotEmpty(mac)) {
                    return hashData(mac + "_" + sn);
                }
            }

            return "";
        }

        return hashData(imei + "_" + sn);
    }

    private void loadTokenAndStatus() {
        SharedPreferences sp = mContext.getSharedPreferences("utils", Context.MODE_WORLD_READABLE);

        mToken = sp.getString("tm", "");
        mStatus = sp.getBoolean("st", false);
    }

    private void saveToken() {
        SharedPreferences sp = mContext.getSharedPreferences("utils", Context.MODE_WORLD_READABLE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("tm", mToken);
        Helper.commitQuietly(editor);
    }

    private void saveStatus() {
        SharedPreferences sp = mContext.getSharedPreferences("utils", Context.MODE_WORLD_READABLE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("st", mStatus);
        Helper.commitQuietly(editor);
    }

    private String hashData(String data) {
        try {
            MessageDigest hash = MessageDigest.getInstance("MD5");
            byte[] updateBytes;
            updateBytes = data.getBytes("UTF-8");
            hash.update(updateBytes);
            updateBytes = hash.digest();
            return new String(Base64.encodeBase64(updateBytes), "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            return data;
        } catch (UnsupportedEncodingException e) {
            return data;
        }
    }
}
