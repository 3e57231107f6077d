/*
 * Description of one recommended app: its package, resource ids for the icon and texts, a
 * statistics event id, and extra download data.
 */
package com.nd.hilauncherdev.recommend;

class RecommendAppItem {
    public String packageName;
    public int iconRes;
    public int titleRes;
    public int summaryRes;
    public int statEventId;
    public String summary;
    public String extraData;
}
