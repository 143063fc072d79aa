/*
 * Screen description serialized by Gson: brand, size, whether there is a notch and its size, and a
 * list of cut-out rectangles. fromRects converts Android Rect objects into the serializable
 * ScreenRect form. It touches neither hasRects nor rects, so a caller sets both and keeps them
 * consistent.
 */
package com.evlato.sdk.model.result;

import android.graphics.Rect;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ScreenInfo {
    @SerializedName("brand")
    public String brand;
    @SerializedName("screen_width")
    public int screenWidth;
    @SerializedName("screen_height")
    public int screenHeight;
    @SerializedName("is_notch_screen")
    public boolean notchScreen;
    @SerializedName("notch_width")
    public int notchWidth;
    @SerializedName("notch_height")
    public int notchHeight;
    // 多边形，摄像头，听筒等的屏幕区域集合
    @SerializedName("has_rects")
    public boolean hasRects = false;
    /**
     * Starts as an empty list, so serialization writes [] rather than leaving rects out.
     */
    @SerializedName("rects")
    public ArrayList<ScreenRect> rects = new ArrayList<ScreenRect>();

    public static ArrayList<ScreenRect> fromRects(List<Rect> rects) {
        // A null input yields a new empty list instead of null.
        if (rects == null) {
            return new ArrayList<ScreenRect>();
        }
        ArrayList<ScreenRect> result = new ArrayList<ScreenRect>();
        for (Rect r : rects) {
            // Copies the four edges as ints; for example, Rect(0, 0, 120, 80) becomes left 0, top
            // 0, right 120, bottom 80. A null element throws NullPointerException.
            result.add(new ScreenRect(r.left, r.top, r.right, r.bottom));
        }
        return result;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public boolean isNotchScreen() {
        return notchScreen;
    }

    public void setNotchScreen(boolean notchScreen) {
        this.notchScreen = notchScreen;
    }

    public int getNotchWidth() {
        return notchWidth;
    }

    public void setNotchWidth(int notchWidth) {
        this.notchWidth = notchWidth;
    }

    public int getNotchHeight() {
        return notchHeight;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }

    /**
     * Plain int copy of a Rect's four edges, written by Gson under left, top, right and bottom.
     */
    public static class ScreenRect {
        @SerializedName("left")
        public int left;
        @SerializedName("top")
        public int top;
        @SerializedName("right")
        public int right;
        @SerializedName("bottom")
        public int bottom;

        public ScreenRect(int sl, int st, int sr, int sb) {
            left = sl;
            top = st;
            right = sr;
            bottom = sb;
        }
    }
}
