/*
 * Immutable value object for one adventure row: the constructor takes all four values, the fields
 * are final and only getters read them, so a row never changes after it is built.
 */
package com.lordanex.places.tourism.discover.explore.Models;

/** One adventure: its id, title, one-line detail and icon. */
public class AdventureMainModel {
    private final int id;
    private final String title;
    private final String detail;
    private final int icon;

    public AdventureMainModel(int id, String title, String detail, int icon) {
        this.id = id;
        this.title = title;
        this.detail = detail;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public int getIcon() {
        return icon;
    }
}
