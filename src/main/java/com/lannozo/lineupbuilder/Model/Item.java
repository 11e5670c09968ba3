/*
 * Plain holder with public fields for a name, an image string and a drawable resource id, set
 * directly or through the three-argument constructor.
 */
package com.lannozo.lineupbuilder.Model;

public class Item {
    public String name;
    public String image;
    public int drawableId;

    public Item() {

    }

    public Item(String name, String image, int drawableId) {
        this.name = name;
        this.drawableId = drawableId;
        this.image = image;
    }
}
