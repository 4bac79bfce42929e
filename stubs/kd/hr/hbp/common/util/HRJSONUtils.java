// Stand-in for the platform's HRJSONUtils: a custom parameter read as a Long.
package kd.hr.hbp.common.util;

public class HRJSONUtils {

    public static Long getLongValOfCustomParam(Object param) {
        if (param == null || String.valueOf(param).trim().isEmpty()) {
            return null;
        }
        return param instanceof Number ? ((Number) param).longValue() : Long.valueOf(String.valueOf(param).trim());
    }
}
