/*
 * Lists the leagues of one region and forwards a chosen kit back to its caller. onCreate reads the
 * region extra and attaches a realtime listener on that region's leagues, ordered by their year
 * child; every snapshot rebuilds the list and a fresh adapter. Clicking a league opens
 * KitsActivity with request code 1, and onActivityResult passes the returned kit up unchanged
 * before finishing.
 */
package com.lannozo.lineupbuilder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lannozo.lineupbuilder.Adapter.LeagueAdapter;
import com.lannozo.lineupbuilder.Model.League;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeagueActivity extends AppCompatActivity {

    private ListView leagueView;
    private String selected_region;
    private List<League> league;
    private Query leagueQuery;
    /**
     * Kept together with leagueQuery so onDestroy can remove this exact listener from the same
     * query.
     */
    private ValueEventListener leagueListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league);
        leagueView = findViewById(R.id.list_league);

        selected_region = getIntent().getExtras().getString("selected_region");

        iniLeague();
    }

    @Override
    protected void onDestroy() {
        leagueQuery.removeEventListener(leagueListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the KitsActivity request is relayed; a cancelled pick leaves
        // this list open.
        if(requestCode == 1 && resultCode == RESULT_OK){
            String kit = data.getStringExtra("kit");

            Intent returnIntent = new Intent();
            returnIntent.putExtra("kit", kit);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    private void iniLeague(){
        league = new ArrayList<>();
        DatabaseReference regRef = FirebaseDatabase.getInstance().getReference("regions")
                .child(selected_region).child("leagues");

        // Children arrive sorted ascending by year, e.g. 2019, 2020, 2021, so the later reverse
        // yields 2021, 2020, 2019.
        leagueQuery = regRef.orderByChild("year");
        leagueListener = leagueQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each change delivers the full list again
                league.clear();
                for(DataSnapshot leagueSnapshot : dataSnapshot.getChildren()){
                    League leagueItem = leagueSnapshot.getValue(League.class);

                    league.add(leagueItem);
                }
                // Newest year first
                Collections.reverse(league);

                // A new adapter is built on each snapshot so the list view reflects the rebuilt
                // list.
                LeagueAdapter adapter = new LeagueAdapter(LeagueActivity.this, league);
                leagueView.setAdapter(adapter);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    public void leagueClick(View view) {
        // The league name comes from the clicked row's txt_name text and becomes the kits path
        // segment in KitsActivity.
        TextView leagueName = view.findViewById(R.id.txt_name);
        String name = leagueName.getText().toString();

        Intent kitsIntent = new Intent(this, KitsActivity.class);
        kitsIntent.putExtra("selected_region", selected_region);
        kitsIntent.putExtra("league_name", name);
        startActivityForResult(kitsIntent, 1);
    }

}
