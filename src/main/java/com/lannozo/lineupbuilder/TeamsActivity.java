/*
 * Lists the teams saved in shared preferences and returns the user's choice to the calling screen
 * as an activity result. The "Teams" preference holds team keys joined by "-", and each key names
 * a second preference that holds one team as JSON; iniTeams parses these into the list behind the
 * ListView. Tapping a row sends that team's fields back with state "updateTeam", while the
 * new-team handler sends state "newTeam", and both then finish the screen.
 */
package com.lannozo.lineupbuilder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannozo.lineupbuilder.Adapter.TeamAdapter;
import com.lannozo.lineupbuilder.Model.Team;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TeamsActivity extends AppCompatActivity {
    private ListView teamView;
    private List<Team> team;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teams);
        teamView = findViewById(R.id.list_team);
        teamView.setOnItemClickListener(new       AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,         int position, long id) {

                updateTeam(team.get(position));

            }
        });

        iniTeams();
    }

    private void iniTeams() {
        try {
            team = new ArrayList<>();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String team_keys = prefs.getString("Teams", "");
            if(!team_keys.equals("")){

                // Keys are split on "-", so "t1-t2" gives the two keys "t1" and "t2"; a key that
                // itself contains "-" would be broken apart.
                String[] team_key = team_keys.split("-");

                for(String teamKey:team_key){
                    Gson gson = new Gson();
                    // A key with no stored value yields "", which Gson parses to null, so the null
                    // check skips it.
                    Team t = gson.fromJson(prefs.getString(teamKey,""), Team.class);
                    if(t!=null)team.add(t);

                }
            }

            TeamAdapter teamAdapter = new TeamAdapter(this, team);
            teamView.setAdapter(teamAdapter);

        }catch (Exception e){

        }
    }

    /* New Team*/
    public void newTeamClick(View view){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("state","newTeam");
        setResult(RESULT_OK,returnIntent);
        finish();
    }
    /* Update Team*/
    public void updateTeam(Team item){
        Intent returnIntent = new Intent();
        // The player list is not put in the result; only the team's string fields travel back.
        returnIntent.putExtra("state","updateTeam");
        returnIntent.putExtra("teamName",item.getTeamName());
        returnIntent.putExtra("selected_kit",item.getSelected_kit());
        returnIntent.putExtra("url_bg",item.getUrl_bg());
        returnIntent.putExtra("text_color",item.getText_color());
        returnIntent.putExtra("team_id",item.getTeam_id());
        setResult(RESULT_OK,returnIntent);
        finish();
    }

}
