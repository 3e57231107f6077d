/*
 * Obtains a session id from the content server and keeps it for later calls. fetchSessionId builds
 * a small JSON body holding a timestamp and a token, encrypts it with a fixed RSA public key,
 * Base64-encodes it and POSTs it. The reply, gunzipped when the server says so, carries a Base64
 * session field. That field is decrypted with the same public key, and its "sid" becomes the
 * cached id. The key and the id live in static fields shared by every caller.
 */
package com.daldato.launcher2.dxhot;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.online.HttpHelper;
import com.daldato.launcher2.util.Base64;
import com.daldato.launcher2.util.UrlBuilder;

public class DXHotSecurity {
    /**
     * Built lazily by getPublicKey and then reused for the life of the process.
     */
    private static PublicKey publicKey;
    /**
     * Null until a fetch completes. A fetch that throws leaves the previous value in place.
     */
    private static String sessionId = null;

    /**
     * Builds an RSA public key from a fixed modulus and the exponent 65537 through KeyFactory. The
     * declared exceptions can only arise while the key is still null; later calls just return the
     * cached key.
     */
    public static PublicKey getPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        // the key is built once and cached
        if (publicKey == null) {
            BigInteger modulus = new BigInteger("91984037215497453715695537150101136180891052789697033543194092619618648264321686995125910645918307527361902207937849374278999247610081485346792920961341041235187112556183400885916498929543480156108595411929206248207390582439108464025592253754008974647620342386179132598251271296121068499378920392705867355039");
            BigInteger exponent = new BigInteger("65537");

            RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(modulus, exponent);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(rsaPublicKeySpec);
        }
        return publicKey;
    }

    /**
     * Encrypts the UTF-8 bytes of content in a single doFinal. The input must therefore fit in one
     * PKCS#1 v1.5 block, which is the key size in bytes minus 11.
     */
    private static byte[] encryptRsa(String content, final Key key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1PADDING";
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(content.getBytes("UTF-8"));
    }

    /**
     * A null input returns null before any cipher is created. The decrypted bytes become a String
     * using the platform default charset, not the explicit UTF-8 used when encrypting.
     */
    private static String decryptRsa(byte[] rsaEncrypted, final Key key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (rsaEncrypted == null) return null;
        final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1PADDING";
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        String content = new String(cipher.doFinal(rsaEncrypted));
        return content;
    }
    /**
     * Chains the steps of reading a reply: take "response.session", Base64-decode it, RSA-decrypt
     * it with the public key, then read the top-level "sid" from the decrypted JSON. Crypto
     * failures propagate to fetchSessionId. Decrypted text without "sid" yields null.
     */
    private static String parseSessionResponse(String result) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (ServerEnvironment.debugEnabled) {
            Log.e("DXHotSecurity", "content length:" + (result != null ? result.length() : 0));
        }
        String session = DXHotParser.getSession(result);
        byte[] b = Base64.decode(session, 0);
        String content = decryptRsa(b,getPublicKey());
        String sessionID = DXHotParser.getSid(content);
        return sessionID;
    }


    /**
     * Produces a JSON object with "ms" set to the given milliseconds and "tk" set to the token. If
     * a put fails, the partially filled object is still returned.
     */
    private static String buildRequestBody(Context context, long ms) {
        JSONObject body = new JSONObject();
        try {
            body.put("ms", ms);
            body.put("tk", UrlBuilder.getToken(context));
        } catch (JSONException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }
        if (ServerEnvironment.debugEnabled) {
            Log.e("DXHotSecurity", "request body built, ms=" + ms);
        }
        return body.toString();
    }

    /**
     * Returns the cached id unless forceupdate is set or no id is cached yet. Otherwise it makes a
     * blocking HTTP round trip on the calling thread. Every failure is swallowed, and whatever
     * sessionId then holds is returned.
     */
    public static String fetchSessionId(Context context,boolean forceupdate) {
        if (forceupdate || sessionId==null) {

            String url = ServerEnvironment.cmsRsUrl;
            url = UrlBuilder.appendCommonParams(context, url);
            if (ServerEnvironment.debugEnabled) {
                Log.i("DXHotSecurity", "getSessionID url = " + url);
            }

            HttpPost post = (HttpPost) HttpHelper.createRequest(context, url, false);
            HttpParams params = post.getParams();
            // Sets the socket read timeout to 20000 ms, which is 20 seconds without data.
            params.setParameter(HttpConnectionParams.SO_TIMEOUT, Integer.valueOf(20000));
            // Advertises compressed encodings. The reply is unzipped below only when its
            // Content-Encoding names gzip.
            post.addHeader("Accept-Encoding", "gzip, deflate");

            HttpClient client = HttpHelper.getHttpClient();
            InputStream is = null;
            try {
                byte[] rsaEncrypted = encryptRsa(buildRequestBody(context,System.currentTimeMillis()), getPublicKey());
                // The encrypted block is sent as Base64 text, and that text is the whole request
                // body.
                String json = new String(Base64.encode(rsaEncrypted,0));

                StringEntity body = new StringEntity(json, "UTF-8");
                post.setEntity(body);
                if (ServerEnvironment.debugEnabled) {
                    Log.e("DXHotSecurity", "Post Data:" + json);
                }

                HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();

                Header contentEncoding = entity.getContentEncoding();
                String content = "";
                if (contentEncoding != null) {
                    content = contentEncoding.getValue();
                }
                // A missing Content-Encoding leaves content empty, so isZipped is false and the
                // stream is read as is. Any value containing "gzip", such as "gzip" or "x-gzip",
                // matches.
                boolean isZipped = content != null && content.indexOf("gzip") != -1;

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Wrapping reassigns is, so the finally block closes the GZIP stream, and closing
                // it also closes the entity stream beneath it.
                if (isZipped) {
                    is = new GZIPInputStream(is);
                }
                // Copies the whole reply in chunks of up to 1024 bytes until read returns -1 at
                // the end of the stream.
                byte[] buf = new byte[1024];
                int size = -1;
                while ((size = is.read(buf)) != -1) {
                    baos.write(buf, 0, size);
                }
                baos.close();
                // baos.toString() decodes the bytes with the platform default charset.
                content = baos.toString();
                sessionId = parseSessionResponse(content);


            } catch (ClientProtocolException e) {
                if (ServerEnvironment.debugEnabled) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                if (ServerEnvironment.debugEnabled) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // This catch also covers the crypto and JSON exceptions from encryptRsa and
                // parseSessionResponse, so sessionId keeps its earlier value.
                if (ServerEnvironment.debugEnabled) {
                    e.printStackTrace();
                }
            } finally {
                // is stays null when the request failed before the entity stream was opened, so
                // only an opened stream is closed.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        if (ServerEnvironment.debugEnabled) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (ServerEnvironment.debugEnabled) {
            Log.e("DXHotSecurity","SESSION_ID set:"+(sessionId != null));
        }
        return sessionId;

    }
}
