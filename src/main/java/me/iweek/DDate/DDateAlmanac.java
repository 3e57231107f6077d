/*
 * Produces Chinese almanac labels for a Gregorian year, month and day; each method returns a name,
 * or null when the date has none. Solar terms come from the native library loaded on class init.
 * Lunar festivals convert the date through DDate.toLunarDate and match the lunar month and day.
 * Mother's Day, Father's Day and Thanksgiving test a day range plus the native weekday, and
 * getSolarFestival is a fixed month-day table.
 */
package me.iweek.DDate;

public class DDateAlmanac {
    static {
        System.loadLibrary("me_iweek_lib");
    }

    /**
     * 获取节气, 无则返回null
     */
    public static String getSolarTerm(int y, int m, int d) {
        // The native result is -1 or an index from 0 to 23, so the array order must match the
        // native numbering exactly.
        int day = DDateAlmanac.has_solar_term(y, m, d);
        String solarTerms[] = { "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
                "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分",
                "寒露", "霜降", "立冬", "小雪", "大雪", "冬至" };
        return day == -1 ? null : solarTerms[day];
    }

    /** 返回与 lunarFestival中下标对应的农历节日下标 无则为-1. */
    private static int getLunarFestivalIndex(int m, int d) {
        // Takes a lunar month and day, and each index must line up with the lunarFestival array.
        // For example, m 8 and d 15 give 5, the sixth entry.
        return m == 1 && d == 1 ? 0 : m == 1 && d == 15 ? 1
                : m == 2 && d == 2 ? 2
                : m == 5 && d == 5 ? 3
                : m == 7 && d == 7 ? 4
                : m == 8 && d == 15 ? 5
                : m == 9 && d == 9 ? 6
                : m == 12 && d == 8 ? 7
                : m == 12 && d == 23 ? 8
                : m == 7 && d == 15 ? 9
                : -1;
    }
    
    /**
     * 获取农历节日名称
     */
    public static String getLunarFestival(int y, int m, int d) {
        DDate date = DDate.create(y, m, d, 0, 0, 0);
        // The date is taken at midnight and converted to the lunar calendar before matching; a
        // date with no festival gives -1 and so null.
        int i = getLunarFestivalIndex(date.toLunarDate().month, date.toLunarDate().day);
        String lunarFestival[] = { "春节", "元宵节", "龙抬头", "端午节", "七夕", "中秋节", "重阳节",
                "腊八", "小年", "中元节" };
        return i == -1 ? null : lunarFestival[i];
    }

    /**
     * 获得母亲节或父亲节
     */
    public static String getMothersOrFathersDay(int y, int m, int d) {
        DDate date = DDate.create(y, m, d, 0, 0, 0);
        // The second Sunday of May always falls on the 8th to 14th: if May 1 is a Sunday it is May
        // 8, and if May 1 is a Monday it is May 14. dateWeekday gives 7 for Sunday.
        if (m == 5 && d >= 8 & d <= 14) {
            if (date.dateWeekday() == 7) // 周日
                return "母亲节";
        } else if (m == 6 && d >= 15 & d <= 21) {
            // Only a Sunday from June 15 to 21 counts.
            if (date.dateWeekday() == 7) // 周日
                return "父亲节";
        }
        return null;
    }

    /** 感恩节 11月 第四个周四 */
    public static String getThanksgiving(int y, int m, int d) {
        DDate date = DDate.create(y, m, d, 0, 0, 0);
        // The fourth Thursday always falls on the 22nd to 28th. With November 1 on a Thursday it
        // is the 22nd; with November 1 on a Friday the first Thursday is the 7th and the fourth is
        // the 28th.
        if (m == 11 && d >= 22 && d <= 28) { // 感恩节
            if (date.dateWeekday() == 4) // 周四
                return "感恩节";
        }
        return null;
    }

    /**
     * 获取公历节日名称
     */
    public static String getSolarFestival(int m, int d) {
        // No year is taken, so each label sits on one month and day in every year. No month-day
        // pair repeats, so at most one label matches and any other date gives null. The 2nd and
        // 23rd of April carry the same label.
        return m == 1 && d == 1 ? "元旦"
                : m == 1 && d == 26 ? "海关日"
                : m == 1 && d == 27 ? "麻风节"
                : m == 2 && d == 2 ? "湿地日"
                : m == 2 && d == 14 ? "情人节"
                : m == 3 && d == 3 ? "爱耳日"
                : m == 3 && d == 5 ? "学雷锋日"
                : m == 3 && d == 8 ? "妇女节"
                : m == 3 && d == 12 ? "植树节"
                : m == 3 && d == 14 ? "白色情人节"
                : m == 3 && d == 15 ? "3.15"
                : m == 3 && d == 20 ? "无肉日"
                : m == 3 && d == 21 ? "睡眠日"
                : m == 3 && d == 22 ? "水日"
                : m == 3 && d == 23 ? "气象日"
                : m == 3 && d == 29 ? "耶稣受难"
                : m == 3 && d == 31 ? "复活节"
                : m == 4 && d == 1 ? "愚人节"
                : m == 4 && d == 2 ? "读书日"
                : m == 4 && d == 7 ? "卫生日"
                : m == 4 && d == 11 ? "帕金森病日"
                : m == 4 && d == 22 ? "地球日"
                : m == 4 && d == 23 ? "读书日"
                : m == 4 && d == 26 ? "知识产权日"
                : m == 5 && d == 1 ? "劳动节"
                : m == 5 && d == 4 ? "青年节"
                : m == 5 && d == 8 ? "红十字日"
                : m == 5 && d == 12 ? "护士节"
                : m == 5 && d == 15 ? "家庭日"
                : m == 5 && d == 17 ? "佛诞"
                : m == 5 && d == 18 ? "博物馆日"
                : m == 5 && d == 20 ? "助残日"
                : m == 5 && d == 30 ? "五卅运动日"
                : m == 5 && d == 31 ? "无烟日"
                : m == 6 && d == 1 ? "儿童节"
                : m == 6 && d == 5 ? "环境日"
                : m == 6 && d == 6 ? "爱眼日"
                : m == 6 && d == 20 ? "难民日"
                : m == 6 && d == 26 ? "禁毒日"
                : m == 7 && d == 1 ? "香港回归"
                : m == 7 && d == 6 ? "接吻日"
                : m == 7 && d == 7 ? "七七事变"
                : m == 7 && d == 11 ? "人口日"
                : m == 8 && d == 1 ? "建军节"
                : m == 8 && d == 15 ? "日本投降"
                : m == 9 && d == 3 ? "抗日胜利"
                : m == 9 && d == 8 ? "扫盲日"
                : m == 9 && d == 10 ? "教师节"
                : m == 9 && d == 12 ? "示爱节"
                : m == 9 && d == 20 ? "爱牙日"
                : m == 9 && d == 21 ? "和平日"
                : m == 9 && d == 22 ? "无车日"
                : m == 9 && d == 23 ? "聋人节"
                : m == 9 && d == 27 ? "旅游日"
                : m == 9 && d == 28 ? "孔子诞辰"
                : m == 10 && d == 1 ? "国庆节"
                : m == 10 && d == 9 ? "邮政日"
                : m == 10 && d == 16 ? "粮食日"
                : m == 10 && d == 31 ? "万圣夜"
                : m == 11 && d == 1 ? "万圣节"
                : m == 11 && d == 8 ? "记者日"
                : m == 11 && d == 11 ? "光棍节"
                : m == 11 && d == 14 ? "糖尿病日"
                : m == 11 && d == 17 ? "大学生节"
                : m == 11 && d == 21 ? "问候日"
                : m == 12 && d == 1 ? "艾滋病日"
                : m == 12 && d == 3 ? "残疾人日"
                : m == 12 && d == 10 ? "人权日"
                : m == 12 && d == 13 ? "南京大屠杀"
                : m == 12 && d == 20 ? "澳门回归"
                : m == 12 && d == 24 ? "平安夜"
                : m == 12 && d == 25 ? "圣诞节" : null;
    }

    /**
     * @return 节气下标, 无则为-1
     */
    public static native int has_solar_term(int y, int m, int d);
}
