/*
 * Gson-mapped record describing one theme by id, name, folder name, thumbnail and URL, each read
 * from the snake_case JSON key in its annotation and reached only through its getter and setter.
 * The id is a boxed Integer, so a missing theme_id leaves it null, and unboxing that result into
 * an int throws NullPointerException.
 */
package com.dk.urdukeyboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThemeItem {

    @SerializedName("theme_id")
    @Expose
    private Integer themeId;
    @SerializedName("theme_name")
    @Expose
    private String themeName;
    @SerializedName("theme_folder_name")
    @Expose
    private String themeFolderName;
    @SerializedName("theme_thumb")
    @Expose
    private String themeThumb;

    @SerializedName("theme_url")
    @Expose
    private String themeUrl;

    public Integer getThemeId() {
        return themeId;
    }

    public void setThemeId(Integer themeId) {
        this.themeId = themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeFolderName() {
        return themeFolderName;
    }

    public void setThemeFolderName(String themeFolderName) {
        this.themeFolderName = themeFolderName;
    }

    public String getThemeThumb() {
        return themeThumb;
    }

    public void setThemeThumb(String themeThumb) {
        this.themeThumb = themeThumb;
    }

    public String getThemeUrl() {
        return themeUrl;
    }

    public void setThemeUrl(String themeUrl) {
        this.themeUrl = themeUrl;
    }

}
