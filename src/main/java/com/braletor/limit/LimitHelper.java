/*
 * Static helpers for the limit package: an event-name table whose labels are reported through
 * LimitUtils, parsers for "H:M:S" time strings, and extraction of the birth-date digits from an ID
 * number string.
 */
package com.braletor.limit;

import org.json.JSONException;
import org.json.JSONObject;

public class LimitHelper {
    /**
     * Each constant's label becomes the operation_name value that sendEvent reports.
     */
    public enum EventName{
        CHILD_STATEMENT("儿童声明"),
        CHILD_STATEMENT_NOT("儿童声明-拒绝"),
        GUIDIAN_REAL("监护人实名"),
        GUIDIAN_REAL_SUCCESS("监护人实名成功"),
        GUIDIAN_REAL_FAILE("监护人实名失败"),
        REALNAME("实名"),
        REALNAME_SUBMIT("实名-确认"),
        CHANGE_REAL_NAME_SHOW("实名认证弹窗——用户中心按钮点击"),
        CHANGE_CHILD_FORBID_SHOW("未成年禁玩弹窗——用户中心按钮点击"),
        CHANGE_CHIDL_PRIVACE_SHOW("儿童隐私保护弹窗——用户中心按钮点击"),
        CHANGE_GUADIAN_REAL_SHOW("监护人实名弹窗——用户中心按钮点击"),
        CHILD_TIME_LIMIT_SHOW("弹出未成年禁玩弹窗");
        public String label;
        EventName(String label){
            this.label =  label;
        }
    }
    /**
     * 获取时间戳(单位 S)
     */
    public static int parseSeconds(String endTime) {
        // Needs exactly three colon-separated integers. "01:30:05" gives 3600 + 1800 + 5 = 5405,
        // while "01:30" or a non-number gives -1. Fields are not range-checked, and a null string
        // throws from split before the try.
        String[] sourceStrArr = endTime.split(":");
        if (sourceStrArr.length != 3) return -1;
        int time = 0;
        try {
            int hour = Integer.parseInt(sourceStrArr[0]);
            int min = Integer.parseInt(sourceStrArr[1]);
            int sec = Integer.parseInt(sourceStrArr[2]);
            time = hour * 3600 + min * 60 + sec;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return time;
    }

    /**
     * 去掉秒，返回 "时:分"
     */
    public static String trimTime(String trimTime) {
        // Keeps hour and minute as written and only checks that the seconds field is an integer.
        // "08:05:59" gives "08:05"; "08:05:xx" or a two-field string gives "".
        String[] sourceStrArr = trimTime.split(":");
        if (sourceStrArr.length != 3) return "";
        String time = "";
        try {
            String hour = sourceStrArr[0];
            String min = sourceStrArr[1];
            Integer.parseInt(sourceStrArr[2]);
            time = hour + ":" + min;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return time;
    }

    public final static String[] dateFormats = {
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "EEE, dd-MMM-yy HH:mm:ss zzz",
            "EEE MMM d HH:mm:ss yyyy"
    };
    /**
     * For 18 characters, positions 6 to 13 are returned as yyyyMMdd. Otherwise positions 6 to 11
     * get the prefix "20" when the two-digit year is below 30 and "19" otherwise. A null or short
     * id returns null, but a non-numeric year returns the six digits without a prefix.
     */
    public static String extractBirthDate(String userId) {
        String birthDateStr = null;
        try {
            if(userId.length() == 18) {
                birthDateStr = userId.substring(6, 14);
            } else{
                birthDateStr = userId.substring(6, 12);
                int year = Integer.valueOf(userId.substring(6, 8));
                if( year < 30) {
                    birthDateStr = "20"+ birthDateStr;
                } else {
                    birthDateStr = "19"+ birthDateStr;
                }
            }
        } catch (Exception e) {
        }
        return birthDateStr;
    }
    public static void sendEvent(EventName eventName){
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("operation_name", eventName.label);
            // The label is sent under operation_name in a JSON object, as event id 155.
            LimitUtils.getInstance().sendEventId(155, eventJson.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
