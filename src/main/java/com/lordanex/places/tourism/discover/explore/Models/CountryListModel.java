/*
 * Immutable row for the top-destination list, set once by the constructor and read only through
 * getters. Nothing here checks that the int fields hold usable values.
 */
package com.lordanex.places.tourism.discover.explore.Models;

/** One top destination: its rank, flag image, name and rank image. */
public class CountryListModel {
    private final int id;
    private final int flag;
    private final String country_name;
    private final int number_img;

    public CountryListModel(int id, int flag, String country_name, int number_img) {
        this.id = id;
        this.flag = flag;
        this.country_name = country_name;
        this.number_img = number_img;
    }

    public int getId() {
        return id;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * The getter names keep the fields' underscores, so callers must write getCountry_name and
     * getNumber_img.
     */
    public String getCountry_name() {
        return country_name;
    }

    public int getNumber_img() {
        return number_img;
    }
}
