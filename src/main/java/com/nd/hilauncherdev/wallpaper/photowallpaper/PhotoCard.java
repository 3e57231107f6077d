package com.nd.hilauncherdev.wallpaper.photowallpaper;

import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;

/**
 * A card a photo wallpaper is framed in: its picture (resName), the size it is designed at, where
 * the photo sits in it (offset) and its mask ("mask_default" for none).
 */
public class PhotoCard implements SlidingItem {

    private String resName;
    private String maskName;
    float cardWidth;
    float cardHeight;
    float offsetX;
    float offsetY;
    float imageWidth;
    float imageHeight;

    public String getResName() { return resName; }
    public void setResName(String resName) { this.resName = resName; }
    public String getMaskName() { return maskName; }
    public void setMaskName(String maskName) { this.maskName = maskName; }
    public float getCardWidth() { return cardWidth; }
    public float getCardHeight() { return cardHeight; }
    public float getOffsetX() { return offsetX; }
    public float getOffsetY() { return offsetY; }

    /** Width over height of the card. */
    public float getAspectRatio() {
        return cardWidth / cardHeight;
    }
}
