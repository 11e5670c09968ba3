/*
 * Holder for one player: a name, a memo, an image url and two floats, x and y. All values are
 * fixed by the constructor because there are no setters, and the empty constructor leaves the
 * strings null and both floats at 0.
 */
package com.lannozo.lineupbuilder.Model;

/**
 *Player data
 */
public class Player {

    private String name,memo,url;
    private float x,y;

    public Player(){

    }

    public Player(String name, String memo,String url, float x,float y){
        this.name=name;
        this.memo=memo;
        this.url=url;
        this.x=x;
        this.y=y;
    }

    public String getName() {
        return name;
    }

    public String getMemo() {
        return memo;
    }

    public String getUrl() {
        return url;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
