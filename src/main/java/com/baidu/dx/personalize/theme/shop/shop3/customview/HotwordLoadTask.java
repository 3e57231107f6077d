/*
 * Loads hot words with an AsyncTask: the loading indicator is shown on the UI thread, the cloud
 * box's provider is asked for words in the background, and the result goes to the hot word view
 * after loading is hidden.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.os.AsyncTask;

/**
 * 加载热词的task
 * 
 */
class HotwordLoadTask extends AsyncTask<Integer, Void, String[]> {

    final ThemeShopHotwordCloudBox mCloudBox;

    HotwordLoadTask(ThemeShopHotwordCloudBox themeShopHotwordsCloudBox) {
        this.mCloudBox = themeShopHotwordsCloudBox;
    }

    @Override
    protected void onPreExecute() {
        mCloudBox.showLoading();
        super.onPreExecute();
    }

    @Override
    protected String[] doInBackground(Integer... params) {
        String[] result = loadHotwords(params);
        return result;
    }

    @Override
    protected void onPostExecute(String[] result) {
        showHotwords(result);
    }

    /**
     * The Integer parameters are ignored here; subclasses may override this and showHotwords to
     * change the source or the display.
     */
    protected String[] loadHotwords(Integer... params) {
        return mCloudBox.hotwordProvider.getHotwords();
    }

    protected void showHotwords(String[] hotwords) {
        mCloudBox.hideLoading();
        mCloudBox.hotwordView.setHotwords(hotwords);
    }
}
