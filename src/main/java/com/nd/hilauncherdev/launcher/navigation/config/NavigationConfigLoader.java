/*
 * Loads the navigation tab configuration and turns it into NavigationGroup trees that are handed
 * to a TabsListener. fetchRemote downloads JSON, requires a version header, then stores the body
 * and the version in LauncherPrefs and schedules a notify task. loadCached parses the stored body
 * and falls back to loadDefaultZip, which reads a bundled asset and, when that fails, falls back
 * to a remote fetch. parseTabs is the shared parser: tabs hold categories, categories hold items,
 * and categories are ordered by the numeric suffix of their JSON keys.
 */
package com.nd.hilauncherdev.launcher.navigation.config;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.dx.personalize.theme.shop.ShopSigner;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.net.HttpRequest;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.navigation.model.NavigationGroup;
import com.nd.hilauncherdev.launcher.navigation.model.NavigationItem;
import com.nd.hilauncherdev.launcher.support.startup.LauncherStartListener;
import com.nd.hilauncherdev.response.ResponseValidator;
import com.nd.hilauncherdev.settings.LauncherSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationConfigLoader implements LauncherStartListener {

    public interface TabsListener {
        void onTabsLoaded(List<NavigationGroup> tabs);
    }

    private static NavigationConfigLoader instance = null;
    /**
     * Response header that carries the content version; a response without it is ignored entirely.
     */
    private final String headerName = "Ver";
    /**
     * Receives parsed tabs from parseTabs and is checked by notifyTabsLoaded; while it is null,
     * parsing still runs but nobody is told.
     */
    private TabsListener listener = null;

    private NavigationConfigLoader() {
    }

    /**
     * Lazily creates the shared instance, checking again inside the class lock so that two threads
     * racing on first use still get one object.
     */
    public static NavigationConfigLoader getInstance() {
        if (instance == null) {
            synchronized (NavigationConfigLoader.class) {
                if (instance == null) {
                    instance = new NavigationConfigLoader();
                }
            }
        }
        return instance;
    }

    public void notifyTabsLoaded() {
        if (listener != null) {
            ThreadUtil.execute(new NotifyTabsRunnable(this));
        }
    }


    private String buildUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("http://launcher-config.example/commonuse/clientconfig.ashx?cname=DianxinScreenZero");
        sb.append("&ver=");
        // The stored version is sent as the ver query parameter, and fetchRemote only replaces it
        // after a successful download.
        sb.append(LauncherPrefs.getInstance().getNavigationVersionCode());
        return sb.toString();
    }

    public void fetchAsync() {
        ThreadUtil.execute(new FetchRemoteRunnable(this));
    }

    /**
     * Blocking network call, so it is normally reached through fetchAsync. It returns silently
     * when navigation is disabled, when there is no response or version header, or when the body
     * fails ResponseValidator.
     */
    protected void fetchRemote() {
        String url = buildUrl();
        if (!LauncherSettings.getInstance().isNavigationEnabled()) {
            return;
        }
        //拉取数据
        HttpResponse resp = new HttpRequest(url).getResponse((HashMap<String, String>) null);
        if (resp == null) {
            return;
        }
        Header contentVer = resp.getLastHeader(headerName);
        if (contentVer == null) {
            return;
        }
        String ver = contentVer.getValue();
        String jsonResp = "";
        // A read failure leaves jsonResp as the empty string or whatever readStream returned, and
        // the validator check below decides what happens next.
        try {
            jsonResp = readStream(resp.getEntity().getContent());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!ResponseValidator.isResponseOk(jsonResp)) {
            return;
        }

        //首次拉取到设置为启用
        if (!LauncherPrefs.getInstance().isNavigationPullDataSuccess()) {
            LauncherPrefs.getInstance().setNavigationPullDataSuccess(true);
        }
        // The order matters: the content is saved before the notify task is scheduled, and the
        // version is written last, so the next request only advertises a version whose content is
        // already stored.
        LauncherPrefs.getInstance().setNavigationContent(jsonResp);
        notifyTabsLoaded();
        LauncherPrefs.getInstance().setNavigationLastPullDataTime(System.currentTimeMillis());
        LauncherPrefs.getInstance().setNavigationVersionCode(ver);

    }

    /**
     * Reads only the first zip entry, and only if it is named default_navigation.txt. Only the
     * first line of that entry is parsed, so the asset must hold the whole JSON on one line. Any
     * exception, including an empty entry that makes readLine return null, closes the reader and
     * triggers a remote fetch. The zip stream is closed in every case.
     */
    protected void loadDefaultZip() {
        BufferedReader reader = null;
        ZipInputStream zin = null;
        try {
            zin = new ZipInputStream(ThemeDataManager.getContext().getAssets().open("default_navigation.zip"));
            ZipEntry ze = zin.getNextEntry();
            if (ze == null || !"default_navigation.txt".equals(ze.getName()))
                return;

            reader = new BufferedReader(new InputStreamReader(zin));
            String json = reader.readLine().trim();
            parseTabs(json);
            zin.closeEntry();
        } catch (Exception e) {
            e.printStackTrace();
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            fetchAsync();
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null stored string makes parseTabs return without calling the listener. Only a
     * JSONException switches to the bundled default.
     */
    protected void loadCached() {
        String json = LauncherPrefs.getInstance().getNavigationContent();

        try {
            parseTabs(json);
        } catch (JSONException e) {
            loadDefaultZip();
        }
    }

    /**
     * Expects {"response":{"tabs":[...]}}. Each tab has title, type, id and a datas object whose
     * values are categories; each category has info (title, id, images) and its own datas array of
     * items.
     */
    private void parseTabs(String jsonStr) throws JSONException {
        if (jsonStr == null) return;
        try {
            JSONObject root = (JSONObject) new JSONObject(jsonStr).opt("response");
            JSONArray tabs = root.optJSONArray("tabs");
            int tabSize = tabs.length();
            List<NavigationGroup> tabsList = new ArrayList<NavigationGroup>();
            for (int i = 0; i < tabSize; i++) {
                NavigationGroup tab = new NavigationGroup();
                JSONObject tabJson = (JSONObject) tabs.get(i);
                String title = tabJson.optString("title");
                String typeStr = tabJson.optString("type");
                // Unknown type strings map to -1, and the tab's type is then left unset.
                int type = parseType(typeStr);
                if (type != -1) {
                    tab.setType(type);
                }
                tab.setTitle(title);
                tab.setId(tabJson.optInt("id"));

                JSONObject datas = (JSONObject) tabJson.opt("datas");
                Iterator<String> catIter = datas.keys();
                Map<String, NavigationGroup> catsMap = new HashMap<String, NavigationGroup>();

                while (catIter.hasNext()) {
                    //处理单个分类
                    String key = catIter.next();
                    JSONObject catJson = (JSONObject) datas.opt(key);
                    JSONArray items = (JSONArray) catJson.opt("datas");
                    int size = items.length();
                    JSONObject info = (JSONObject) catJson.opt("info");
                    String catTitle = info.optString("title");

                    int catId = info.optInt("id");
                    //分类
                    NavigationGroup category = new NavigationGroup();
                    // Categories always get type 5, unlike tabs, whose type comes from parseType.
                    category.setType(5);//分类
                    category.setId(catId);
                    category.setTitle(catTitle);
                    category.setId(catId);

                    //设置分类图标
                    JSONArray catIcons = (JSONArray) info.opt("images");
                    if (catIcons != null) {
                        int icSize = catIcons.length();
                        for (int z = 0; z < icSize; z++) {
                            JSONObject ic = (JSONObject) catIcons.get(z);
                            //仅获取分辨率为72*72的icon url
                            if (ic != null && "72*72".equals(ic.optString("resolution"))) {
                                String url = ic.optString("url");
                                if (url != null) {
                                    category.setIconUrl(url);
                                }
                                break;
                            }
                        }
                    }

                    for (int j = 0; j < size; j++) {
                        JSONObject item = (JSONObject) items.get(j);
                        // Items whose adType is not 3 are skipped entirely.
                        if (item.optInt("adType") != 3) {
                            continue;
                        }
                        NavigationItem navItem = new NavigationItem();
                        navItem.setId(item.optString("id"));
                        navItem.setContent(item.optString("content"));

                        JSONObject countObj = (JSONObject) item.opt("category");
                        String labelTmp = item.optString("title");
                        // An empty item title falls back to the title of the item's category
                        // object.
                        navItem.setTitle(TextUtils.isEmpty(labelTmp) ? countObj.optString("title") : labelTmp);
                        navItem.setHighlight(item.optBoolean("aDhighlight", false));
                        //设置项目图标
                        JSONArray images = (JSONArray) item.opt("images");
                        if (images != null) {
                            int imageCount = images.length();
                            // There is no break here, so if several 72*72 images exist, the last
                            // one wins for an item.
                            for (int z = 0; z < imageCount; z++) {
                                JSONObject ic = (JSONObject) images.get(z);
                                //仅获取分辨率为72*72的icon url
                                if (ic != null && "72*72".equals(ic.optString("resolution"))) {
                                    String url = ic.optString("url");
                                    if (url != null) {
                                        navItem.setIconUrl(url);
                                    }
                                }
                            }
                        }
                        if (category != null) {
                            category.addItem(navItem);
                            // The map key is the text after the last colon in the category key.
                            // That suffix must parse as an integer further down. A category is
                            // stored only once it has at least one accepted item, so categories
                            // with no adType 3 items are dropped.
                            catsMap.put(key.substring(key.lastIndexOf(":") + 1), category);
                        }
                    }
                }

                //根据分类的顺序重新排列
                Set<String> items = catsMap.keySet();
                int[] arr = new int[items.size()];
                Iterator<String> it = items.iterator();
                int kk = 0;
                while (it.hasNext()) {
                    String str = it.next();
                    arr[kk] = Integer.parseInt(str);
                    kk++;
                }

                // Ids are sorted in ascending order and then added from the end, so groups appear
                // by descending id. For example, keys a:3, a:10 and a:7 give [3, 7, 10], and the
                // groups are added as 10, 7, 3.
                sortIds(arr);
                for (int z = arr.length - 1; z >= 0; z--) {
                    tab.addGroup(catsMap.get(String.valueOf(arr[z])));
                }
                tabsList.add(tab);
            }
            // The listener is called synchronously on the parsing thread, and only when at least
            // one tab was built.
            if (tabsList.size() > 0 && listener != null) {
                listener.onTabsLoaded(tabsList);
            }
        } catch (JSONException e) {
            throw e;
        }
    }

    /**
     * An in-place ascending bubble sort. Each outer pass moves the largest remaining value to
     * position i.
     */
    public void sortIds(int arr[]) {
        int i, j, temp, len = arr.length;
        for (i = len - 1; i > 0; i--) {
            for (j = 0; j < i; j++) {
                if (arr[j + 1] < arr[j]) {
                    temp = arr[j];
                    arr[j] = arr[j + 1];
                    arr[j + 1] = temp;
                }
            }
        }
    }

    /**
     * Matching ignores case, and the spelling recomment is what the data uses for type 1.
     */
    private int parseType(String typeStr) {
        int type = -1;
        if ("recomment".equalsIgnoreCase(typeStr)) {
            type = 1;
        } else if ("association".equalsIgnoreCase(typeStr)) {
            type = 2;
        } else if ("website".equalsIgnoreCase(typeStr)) {
            type = 3;
        } else if ("navigation".equalsIgnoreCase(typeStr)) {
            type = 4;
        }
        return type;
    }

    /**
     * Concatenates all lines without separators. This is fine for JSON but would join words that
     * sit across line breaks.
     */
    private static String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(is));
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Socket-level failures return null. Any other read error instead returns a minimal
            // object whose responseHeader has status 200, without the partly read text.
            if (e instanceof SocketException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                return null;
            }
            JSONObject result = new JSONObject();
            JSONObject responseHeader = new JSONObject();
            try {
                responseHeader.put("status", 200);
                result.put("responseHeader", responseHeader);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return result.toString();
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * A remote refresh on launcher start happens only when ShopSigner.shouldRefresh approves it
     * for this context.
     */
    @Override
    public void onLauncherStart(Context context) {
        if (ShopSigner.shouldRefresh(context)) {
            fetchAsync();
        }
    }

}
