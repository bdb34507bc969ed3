/*
 * Reads a push data map into public fields, turning missing values and the text "null" into Java
 * null.
 */
package com.linecorp.foodcam.android.infra.push;

import java.util.Map;

public final class NotificationData {
    public String icon;
    public String title;
    public String content;
    public String badge;
    public String image;
    public String bigImage;
    public String mid;

    public NotificationData(Map<String, String> map){
        this.icon = normalize(map.get("ic"));
        this.title = normalize(map.get("tlt"));
        this.content = normalize(map.get("content"));
        this.badge = normalize(map.get("badge"));
        this.image = normalize(map.get("img"));
        this.bigImage = normalize(map.get("img_b"));
        this.mid = normalize(map.get("mId"));
    }

    /**
     * The comparison ignores case, so "NULL" or "Null" also become null; any other string is kept
     * as it is.
     */
    private static String normalize(String string) {
        if (string == null || string.equalsIgnoreCase("null"))
            return null;

        return string;
    }

}
