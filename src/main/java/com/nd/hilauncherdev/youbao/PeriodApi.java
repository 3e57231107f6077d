/*
 * Fetches periods from the server and turns the JSON replies into Period, Goods, PrizeMsg,
 * UserParticipate and UserInfo objects. Both fetch methods build a JSON body, add the shared
 * headers through ServerRequest.addHeaders and post it. They collect the parsed items into a
 * ShopResponse and set result code 8800 when parsing throws. fetchPeriodList writes the last
 * period of each page to a cache file, and loadCache reads that file back into a single Period.
 * Every date field goes through parseDate, which reuses one static formatter.
 */
package com.nd.hilauncherdev.youbao;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.net.ServerResult;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.shop.api.model.ShopResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 期API列表.
 * 
 */
public class PeriodApi {
    
    /**
     * Built with the default pattern; parseDate applies its own pattern before each parse, so no
     * result depends on the pattern left by an earlier call.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat();
    
    /** 期缓存文件*/
    private static final String cachePath = LauncherPaths.getBaseDir() + "/caches/period";

    /** 默认分类ID.*/
    public static int defaultCategoryId = 1;
    
    /**
     * fetchLatestPeriods passes this to buildProductUrl, so that request goes to the path ending
     * in 40.
     */
    public static int defaultListSize = 40 ;
    
    /**
     * 获取全部夺宝商品.
     */
    public static ShopResponse fetchPeriodList(Context context, int pageNo, int pageSize, int type,int orderType,int order, Map map) {

        // The body holds the five paging and ordering fields, then every entry of map. Map entries
        // are put last, so a key such as PageNo in map replaces the matching argument. A null or
        // empty map adds nothing.
        org.json.JSONObject jsonObject=new org.json.JSONObject();
        String params="";
         try {

            jsonObject.put("PageNo",pageNo);
            jsonObject.put("PageSize",pageSize);
            jsonObject.put("Type",type);
            jsonObject.put("OrderType",orderType);
            jsonObject.put("Order",order);
            if(map!=null&&map.size()>0){
                Set<String> set=map.keySet();
                for(String key:set){
                    jsonObject.put(key,map.get(key));
                }
            }

           params=jsonObject.toString();

        } catch (Exception e) {
            // If building the body throws, params keeps the empty string and the request below is
            // still posted with it.
            e.printStackTrace();
        }
        //添加全局参数
        HashMap headers = new HashMap();
        // addHeaders receives the finished body, so the body has to be complete before this call.
        ServerRequest.addHeaders(headers,context,params);

        // Posts to the default category path. A null result returns the empty ShopResponse with no
        // items.
        ServerResult response = new ServerRequest(buildProductUrl(defaultCategoryId)).post(headers, params);
        ShopResponse goodsResponse = new ShopResponse();
        if (response != null) {
            goodsResponse.setResponse(response);
            // Only a successful result with a non-empty JSON string is parsed; otherwise the
            // response is returned with no items.
            if (goodsResponse.getResult().isSuccess()) {
                String jsonString = goodsResponse.getResult().getResponseJson();
                if (!StringUtils.isEmpty((CharSequence) jsonString)) {
                    try {
                        Period period;
                        JSONObject jsonObj = new JSONObject(jsonString);
                        // A missing totalRecord gives 0.
                        goodsResponse.getPageInfo().recordCount=jsonObj.optInt("totalRecord");
                        // A missing or non-array goodsPeriodList is skipped and yields no items.
                        JSONArray jsonArray = jsonObj.optJSONArray("goodsPeriodList");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                period = parsePeriod(jsonArray.getJSONObject(i));
                                if(period != null) {
                                    goodsResponse.items.add(period);
                                }

                                // Only the last element of the page is cached, and each fetch
                                // overwrites the earlier cache. loadCache therefore returns the
                                // final period of the most recent page.
                                if(i == jsonArray.length()-1) {
                                    saveCache(jsonArray.getJSONObject(i).toString());
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Items parsed before the exception stay in the list, so a caller can get
                        // code 8800 together with a partial page.
                        goodsResponse.getResult().setResultCode(8800);
                        e.printStackTrace();
                    }
                }
            }
        }
        return goodsResponse;
    }

    /**
     * 获取最新的夺宝期列表.
     */
    public static ShopResponse fetchLatestPeriods(Context context) {

        // Requests page 1 with size 1 and type 0. Unlike fetchPeriodList, it sends no ordering
        // fields and no extra keys.
        org.json.JSONObject jsonObject=new org.json.JSONObject();
        String params="";
        try {
            jsonObject.put("PageNo",1);
            jsonObject.put("PageSize",1);
            jsonObject.put("Type",0);
            params=jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        //添加全局参数
        HashMap headers = new HashMap();
        ServerRequest.addHeaders(headers,context,params);

        // The path segment here comes from defaultListSize, 40.
        ServerResult response = new ServerRequest(buildProductUrl(defaultListSize)).post(headers, params);
        ShopResponse periodResponse = new ShopResponse();
        if (response != null) {
            periodResponse.setResponse(response);
            if (periodResponse.getResult().isSuccess()) {
                String jsonString = periodResponse.getResult().getResponseJson();
                if (!StringUtils.isEmpty((CharSequence) jsonString)) {
                    try {
                        // Here the reply body is itself a JSON array, not an object that holds
                        // goodsPeriodList.
                        JSONArray jsonArray = new JSONArray(jsonString);
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                Period period=new Period();
                                // Only the id, bid count, end time and basic goods fields are
                                // filled. totalBidNumber, prizeMsg and the other fields keep their
                                // defaults.
                                period.id=jsonObject1.optLong("goodsperiodid");
                                period.bidNumber=jsonObject1.optInt("bidnumber");
                                Date date = parseDate("yyyy-MM-dd HH:mm:ss", jsonObject1.optString("enddatetime"));
                                // enddatetime is stored as prizeTime; an empty or unparsable value
                                // gives 0.
                                period.prizeTime = date == null ? 0l : date.getTime();
                                Goods goods=new Goods();
                                goods.picUrl=jsonObject1.optString("goodspicurl");
                                goods.goodsName=jsonObject1.optString("goodsname");
                                goods.goodsId=jsonObject1.optLong("goodsid");

                                period.goods=goods;

                                //状态为正在揭晓
                                period.status = -1;

                                if(period != null) {
                                    periodResponse.items.add(period);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // As in fetchPeriodList, periods added before the exception remain in the
                        // items.
                        periodResponse.getResult().setResultCode(8800);
                        e.printStackTrace();
                    }
                }
            }
        }
        return periodResponse;
    }
    
    /**
     * Returns null for an empty string, or when parsing fails, in which case the error is only
     * printed. The formatter is one shared static instance, so applyPattern and parse run as a
     * pair on it.
     */
    public static Date parseDate(String pattern, String dateString) {
        Date date = null;
        if(!StringUtils.isEmpty((CharSequence) dateString)) {
            try {
                dateFormat.applyPattern(pattern);
                date = dateFormat.parse(dateString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date ;
    }
    
    /**
     * parse period json object
     */
    private static Period parsePeriod(JSONObject jsonObject) {
        
        // A null object gives null. This happens, for example, when optJSONObject found no such
        // key, and each nested helper below follows the same rule.
        if(jsonObject == null) 
            return null ;
        
        Period period = new Period();
        period.goods = parseGoods(jsonObject.optJSONObject("goods"));
        period.bidNumber = jsonObject.optInt("bidnumber");
        period.totalBidNumber = jsonObject.optInt("totalbidnumber");
        // Dates use the pattern yyyy-MM-dd HH:mm:ss. A missing, empty or malformed value becomes 0
        // instead of failing the whole period.
        Date date = parseDate("yyyy-MM-dd HH:mm:ss", jsonObject.optString("createdatetime"));
        period.createTime = date == null ? 0l : date.getTime();
        period.id = jsonObject.optLong("goodsperiodid");
        date = parseDate("yyyy-MM-dd HH:mm:ss", jsonObject.optString("prizedatetime"));
        period.prizeTime = date == null ? 0l : date.getTime();
        period.prizeNumber = jsonObject.optString("prizenumber");
        // The server's prizestatus goes straight into status; fetchLatestPeriods sets -1 instead.
        period.status = jsonObject.optInt("prizestatus");
        period.prizeMsg = parsePrizeMsg(jsonObject.optJSONObject("prizemsg"));
        period.sscPeriod = jsonObject.optString("sscperiod");
        period.intervalTime = jsonObject.optLong("intervaltime");
        // The local interval starts as a copy of the server interval and is kept in a separate
        // field.
        period.localIntervalTime = period.intervalTime;
        period.userParticipate = parseUserParticipate(jsonObject.optJSONObject("userparticipateinfo"));
        return period;
    }
    
    private static PrizeMsg parsePrizeMsg(JSONObject jsonObject) {
        
        if(jsonObject == null) 
            return null;
        
        PrizeMsg prizeMsg = new PrizeMsg();
        prizeMsg.participateNum = jsonObject.optInt("participatenum");
        prizeMsg.goodsPeriodId = jsonObject.optLong("goodsperiodid");
        prizeMsg.goodsId = jsonObject.optLong("goodsid");
        prizeMsg.prizeNumber = jsonObject.optString("prizenumber");
        prizeMsg.ipAddress = jsonObject.optString("ipaddress");
        prizeMsg.user = parseUserInfo(jsonObject.optJSONObject("user"));
        
        /* userid不为空，但user对象为空，这时则取userid为用户id.*/
        if (prizeMsg.user == null) {
            String userid = jsonObject.optString("userid", "");
            if (!StringUtils.isEmpty((CharSequence) userid)) {
                // The fallback UserInfo carries only userId. Its userBase stays null, unlike a
                // UserInfo built by parseUserInfo.
                prizeMsg.user = new UserInfo();
                prizeMsg.user.userId = userid;
            }
        }
        
        Date date = parseDate("yyyy-MM-dd HH:mm:ss", jsonObject.optString("prizedatetime"));
        prizeMsg.prizeTime = date == null ? 0l : date.getTime();
        // A missing isprizenormal gives false.
        prizeMsg.prizeNormal = jsonObject.optBoolean("isprizenormal");
        prizeMsg.errorMsg = jsonObject.optString("errormsg");
        return prizeMsg;
    }
    
    private static Goods parseGoods(JSONObject jsonObject) {
        
        if(jsonObject == null) 
            return null;
        
        Goods goods = new Goods();

        // pictureUrls gets a single entry: the same goodspicurl value that also fills picUrl.
        goods.pictureUrls = new ArrayList<String>();
        goods.pictureUrls.add(jsonObject.optString("goodspicurl"));

        goods.picUrl = jsonObject.optString("goodspicurl");
        
        goods.goodsName = jsonObject.optString("goodsname");
        goods.describe=jsonObject.optString("goodsdescribe");
        goods.goodsId = jsonObject.optLong("goodsid");
        // No score is read from the reply, so score is always 0 here.
        goods.score = 0f;
        
        goods.teletext = jsonObject.optString("goodsteletext");
        
        return goods;
    }
    
    private static UserParticipate parseUserParticipate(JSONObject jsonObject) {
        
        if(jsonObject == null) 
            return null;
        
        UserParticipate userParticipate = new UserParticipate();
        userParticipate.user = parseUserInfo(jsonObject.optJSONObject("user"));
        userParticipate.participateNum = jsonObject.optInt("userparticipatenum");
        return userParticipate;
    }
    
    private static UserInfo parseUserInfo(JSONObject jsonObject) {
        
        if(jsonObject == null) 
            return null;
        
        UserInfo userInfo = new UserInfo();
        userInfo.userId = jsonObject.optString("userid");
        // userBase is always created here, so a UserInfo from this helper never has a null
        // userBase.
        userInfo.userBase = new UserBase();
        userInfo.userBase.nickName = jsonObject.optString("nickname");
        userInfo.userBase.headUrl = jsonObject.optString("headurl");
        return userInfo;
    }
    
    /**
     * 制作分类商品请求地址.
     */
    public static String buildProductUrl(int categoryId) {
        // Appends the number as the last path segment, so categoryId 1 gives a path ending in
        // /product/1.
        return "http://duobao.example/action/product/" + categoryId;
    }
    
    /**
     * The cache is a single file at cachePath under the launcher base directory, so it holds at
     * most one period's JSON at a time.
     */
    private static void saveCache(String json) {
        // Missing parent directories are created first so that FileOutputStream can open the file.
        File f = new File(cachePath);
        if(!f.getParentFile().exists())
            f.getParentFile().mkdirs();
        try {
            // Overwrites any earlier cache, encoding the text with the platform default charset.
            // Errors are only printed.
            FileOutputStream fos = new FileOutputStream(f) ;
            fos.write(json.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static Period loadCache() {
        Period period = null;
        File f = new File(cachePath);
        // Returns null when no cache file exists yet.
        if(!f.exists())
            return null;
        try{
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            FileInputStream fis = new FileInputStream(f);
            // Reads the file into memory in 1024-byte chunks until the end of the stream.
            byte[] buf = new byte[1024] ;
            int readBytes = 0 ;
            while((readBytes = fis.read(buf)) != -1) {
                bos.write(buf, 0, readBytes);
            }
            fis.close();
            // Decodes with the default charset, the same one saveCache used to encode.
            String json = new String(bos.toByteArray());
            if(!TextUtils.isEmpty(json))
                period = parsePeriod(new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the file is empty, unreadable or not valid JSON.
        return period;
    }
}
