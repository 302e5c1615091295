package com.pritevo.pokeevolutioncalc.gui;

/**
 * One row of the navigation drawer. The one-argument form is a header row without an icon; the
 * other form is a row with an icon, a title and a counter that is shown only when asked for.
 */
public class NavItemModel {

    private int icon;
    private String title;
    private String counter;
    private boolean isHeader;
    private boolean counterVisible;

    public NavItemModel(String title) {
        this.title = title;
        this.isHeader = true;
    }

    public NavItemModel(int icon, String title, String counter, boolean counterVisible) {
        this.icon = icon;
        this.title = title;
        this.counter = counter;
        this.counterVisible = counterVisible;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getCounter() {
        return counter;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isCounterVisible() {
        return counterVisible;
    }
}
