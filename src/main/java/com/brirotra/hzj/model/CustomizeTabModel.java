/*
 * Holds what one customizable tab shows: an icon resource, a title, a text color state list and a
 * final flag. The constructor is private, so instances come only from newCustomize, but the
 * setters stay public and can change a tab after it is created.
 */
package com.brirotra.hzj.model;

import android.content.res.ColorStateList;

public class CustomizeTabModel {

    private boolean isFinal;

    private int iconRes;

    private ColorStateList textColor;

    private String title;

    private CustomizeTabModel() {
    }

    /**
     * Copies the four arguments into a fresh instance through the setters. Nothing is checked, so
     * a null title or textColor, or an iconRes of 0, is stored exactly as given.
     */
    public static CustomizeTabModel newCustomize(boolean isFinal, int iconRes, String title,
            ColorStateList textColor) {
        CustomizeTabModel customizeTapModel = new CustomizeTabModel();
        customizeTapModel.setFinal(isFinal);
        customizeTapModel.setIconRes(iconRes);
        customizeTapModel.setTitle(title);
        customizeTapModel.setTextColor(textColor);
        return customizeTapModel;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public void setFinal(boolean aFinal) {
        isFinal = aFinal;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public ColorStateList getTextColor() {
        return textColor;
    }

    public void setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
