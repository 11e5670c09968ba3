/*
 * One pitch background, an image url and a color, as read from the database list in pitchActivity.
 */
package com.lannozo.lineupbuilder.Model;

public class Pitch {

    private String url;
    private String color;
    public Pitch(){

    }
    public Pitch(String url, String color){
        this.url = url;
        this.color = color;
    }


    public String getUrl() {
        return url;
    }

    /**
     * Prefixes '#' to the stored value, so "1b5e20" is returned as "#1b5e20".
     */
    public String getColor() {
        return "#"+color;
    }
}
