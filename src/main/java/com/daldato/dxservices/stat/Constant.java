/*
 * Groups the integer codes used when collecting data: how events are reported, what Java type a
 * value has, and how data is stored and processed. Each nested class pairs its codes with a
 * contains check that accepts only its own listed constants. DataType.getTypeFromValue maps a
 * runtime value to a type code and consults the data policy, so shuffled data is typed only when
 * it is a number or a JSON object.
 */
package com.daldato.dxservices.stat;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.json.JSONObject;

/**
 * 数据收集要使用到的常量定义。
 */
public interface Constant {

    /**
     * 报告策略。即指定数据的发送策略。
     */
    public static class ReportPolicy {
        /**
         * 只在开机时进行数据发送。
         */
        public static final int ONLY_ON_BOOT = 0;

        /**
         * WIFI开机时进行数据发送。
         */
        public static final int BOOT_IN_WIFI = 1;

        /**
         * 实时发送。
         */
        public static final int REALTIME = 2;

        /**
         * 定制发送。
         */
        public static final int CUSTOM_SPECIFIED = 3;

        /**
         * 判断指定值是否为有效值
         * 
         * @param value
         *            要判断的数值
         * @return 如果值有效，则返回true，否则返回 false
         */
        public static boolean contains(int value) {
            // Accepts exactly the four codes 0 to 3; any other int, such as -1 or 4, yields false.
            return value == ONLY_ON_BOOT || BOOT_IN_WIFI == value
                    || REALTIME == value || CUSTOM_SPECIFIED == value;
        }
    }

    /**
     * 对应每个数据值的数据类型。
     */
    public static class DataType {
        /**
         * Byte数据类型。
         */
        public static final int BYTE = 0;

        /**
         * Short数据类型。
         */
        public static final int SHORT = 1;

        /**
         * Integer数据类型。
         */
        public static final int INT = 2;

        /**
         * Long数据类型。
         */
        public static final int LONG = 3;

        /**
         * 浮点数据类型。
         */
        public static final int FLOAT = 4;

        /**
         * Double数据类型。
         */
        public static final int DOUBLE = 5;

        /**
         * Biginteger数据类型。
         */
        public static final int BIGINTEGER = 6;

        /**
         * Bigdecimal数据类型。
         */
        public static final int BIGDECIMAL = 7;

        /**
         * 字符串数据类型。
         */
        public static final int STRING = 8;

        /**
         * JSONObject数据类型。
         */
        public static final int JSON = 9;

        /**
         * byte[]数据类型。
         */
        public static final int BYTE_ARRAY = 10;

        /**
         * 判断指定值是否为有效值
         * 
         * @param value
         *            要判断的数值
         * @return 如果值有效，则返回true，否则返回 false
         */
        public static boolean contains(int value) {
            // Accepts the eleven codes 0 through 10, which is the same as the check 0 <= value <=
            // 10 while the codes stay contiguous; a newly added type constant must also be added
            // here or it is rejected.
            return value == BYTE || SHORT == value || INT == value
                    || LONG == value || FLOAT == value || DOUBLE == value
                    || BIGINTEGER == value || BIGDECIMAL == value
                    || STRING == value || JSON == value || BYTE_ARRAY == value;

        }

        /**
         * 返回指定值对应的事件数据类型
         * 
         * @param dataPolicy
         *            数据策略
         * @param value
         *            数据值。
         * @return 数据类型，如果value无法识别则返回-1
         */
        public static int getTypeFromValue(int dataPolicy, Object value) {
            // -1 stays the result when the value is null, is of an unlisted class, or is rejected
            // by the shuffle rule below.
            int result = -1;
            // Under NEED_SHUFFLE only JSONObject and Number values pass, so (NEED_SHUFFLE, "abc")
            // gives -1 while (NORMAL, "abc") gives STRING. NEED_SHUFFLE_ENCRYPT is not tested
            // here, so it accepts every type just as NORMAL does.
            if (DataPolicy.NEED_SHUFFLE != dataPolicy || value instanceof JSONObject
                    || value instanceof Number) {
                // Each branch tests one named class; a Number subclass not listed, such as
                // AtomicInteger, passes the guard above yet still returns -1. instanceof is false
                // for null, so null also ends at -1.
                if (value instanceof String) {
                    result = DataType.STRING;
                } else if (value instanceof byte[]) {
                    result = DataType.BYTE_ARRAY;
                } else if (value instanceof JSONObject) {
                    result = DataType.JSON;
                } else if (value instanceof java.lang.Byte) {
                    result = DataType.BYTE;
                } else if (value instanceof java.lang.Short) {
                    result = DataType.SHORT;
                } else if (value instanceof java.lang.Integer) {
                    result = DataType.INT;
                } else if (value instanceof java.lang.Long) {
                    result = DataType.LONG;
                } else if (value instanceof java.lang.Float) {
                    result = DataType.FLOAT;
                } else if (value instanceof java.lang.Double) {
                    result = DataType.DOUBLE;
                } else if (value instanceof BigInteger) {
                    result = DataType.BIGINTEGER;
                } else if (value instanceof BigDecimal) {
                    result = DataType.BIGDECIMAL;
                }
            }
            return result;
        }
    }

    /**
     * 数据策略。即指定数据的保存与处理策略。
     */
    public static class DataPolicy {
        /**
         * 正常数据。
         */
        public static final int NORMAL = 0;

        /**
         * 需要对数据进行随机化处理的数据
         */
        public static final int NEED_SHUFFLE = 1;

        /**
         * 需要对数据进行加密
         */
        public static final int NEED_ENCRYPT = 3;

        /**
         * 需要随机化并且加密
         */
        public static final int NEED_SHUFFLE_ENCRYPT = 4;

        /**
         * 判断指定值是否为有效值
         * 
         * @param value
         *            要判断的数值
         * @return 如果值有效，则返回true，否则返回 false
         */
        public static boolean contains(int value) {
            // The valid codes are 0, 1, 3 and 4; no constant has the value 2, so contains(2)
            // returns false.
            return value == NORMAL || NEED_SHUFFLE == value
                    || NEED_ENCRYPT == value || NEED_SHUFFLE_ENCRYPT == value;
        }
    }

}
