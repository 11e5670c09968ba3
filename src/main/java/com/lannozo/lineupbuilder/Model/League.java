package com.lannozo.lineupbuilder.Model;

/**
 * One league of a region, mapped from the database like Pitch. year is shown as text.
 */
public class League {

    private String name;
    private String image;
    private String year;

    public League(){

    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getYear() {
        return year;
    }
}
