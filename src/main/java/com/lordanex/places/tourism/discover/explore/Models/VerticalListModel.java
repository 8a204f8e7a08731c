/*
 * Immutable list entry fixed at construction. type is stored exactly as given, with no check that
 * it names a known list_type, and a null passed in is returned unchanged.
 */
package com.lordanex.places.tourism.discover.explore.Models;

/** One place of a list: its id within the list, its image and the list_type it belongs to. */
public class VerticalListModel {
    private final int id;
    private final int image;
    private final String type;

    public VerticalListModel(int id, int image, String type) {
        this.id = id;
        this.image = image;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getImage() {
        return image;
    }

    public String getType() {
        return type;
    }
}
