// Stand-in for Baidu's closed client-update SDK: the callback of an update check.
package com.baidu.clientupdate;

import org.json.JSONObject;

public interface b_2 {

    void onFetchError(JSONObject response);

    void onFetchFailed(JSONObject response);

    void onFetched(JSONObject response);

    void onUpdateFound(com.baidu.clientupdate.b.c info, com.baidu.clientupdate.b.d result, com.baidu.clientupdate.b.b_2 callback);
}
