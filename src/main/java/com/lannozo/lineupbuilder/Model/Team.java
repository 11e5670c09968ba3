/*
 * A saved team: its name, chosen kit, background url, text color, an id and, optionally, a player
 * list. TeamsActivity turns instances back from the JSON held in shared preferences using Gson,
 * then passes their fields on to the calling screen.
 */
package com.lannozo.lineupbuilder.Model;

import java.util.ArrayList;

public class Team {

    private String teamName;
    private String selected_kit;
    private String url_bg;
    private String text_color;
    private String team_id;
    private ArrayList<Player> listPlayer;

    public Team(){

    }

    public Team(String teamName, String selected_kit, String url_bg,String text_color, String team_id,ArrayList<Player> listPlayer){
        this.teamName = teamName;
        this.selected_kit = selected_kit;
        this.url_bg = url_bg;
        this.text_color=text_color;
        this.team_id = team_id;
        this.listPlayer=listPlayer;
    }

    /**
     * This constructor leaves listPlayer null, so callers of getListPlayer must handle null.
     */
    public Team(String teamName, String selected_kit, String url_bg,String text_color, String team_id){
        this.teamName = teamName;
        this.selected_kit = selected_kit;
        this.url_bg = url_bg;
        this.text_color=text_color;
        this.team_id = team_id;

    }

    public String getTeamName() {
        return teamName;
    }

    public String getSelected_kit() {
        return selected_kit;
    }

    public String getUrl_bg() {
        return url_bg;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getText_color() {
        return text_color;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * team.
     */
    public ArrayList<Player> getListPlayer() {
        return listPlayer;
    }
}
