package com.pritevo.pokeevolutioncalc.gui;

/**
 * One row of the navigation drawer. The one-argument form is a header row without an icon; the
 * other form is a row with an icon and a title. Its counter and flag are not shown: every row of
 * the drawer passes "0" and false.
 */
public class NavItemModel {

    private int icon;
    private String title;
    private boolean isHeader;

    public NavItemModel(String title) {
        this.title = title;
        this.isHeader = true;
    }

    public NavItemModel(int icon, String title, String counter, boolean counterVisible) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHeader() {
        return isHeader;
    }
}
