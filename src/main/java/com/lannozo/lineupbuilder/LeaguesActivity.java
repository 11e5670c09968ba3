/*
 * Shows every region from the database in a grid and, through two nested screens, returns a chosen
 * kit. A realtime listener on "regions" ordered by priority rebuilds the grid on each snapshot;
 * onDestroy removes it. Clicking a region starts LeagueActivity with request code 1, and a
 * RESULT_OK reply carrying "kit" is copied into this activity's own result before it finishes.
 */
package com.lannozo.lineupbuilder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lannozo.lineupbuilder.Adapter.RegionAdapter;
import com.lannozo.lineupbuilder.Model.Item;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class LeaguesActivity extends AppCompatActivity  {


    /**
     * Set only by regionClick from the tapped cell; it is passed on as an extra rather than used
     * for queries here.
     */
    private String selected_region;
    private List<Item> mItems;
    private Query regionQuery;
    private ValueEventListener regionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leagues);

        iniRegion();
    }

    @Override
    protected void onDestroy() {
        regionQuery.removeEventListener(regionListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of LeagueActivity, leaves the region grid
        // showing.
        if(requestCode == 1 && resultCode == RESULT_OK){
            String kit = data.getStringExtra("kit");

            Intent returnIntent = new Intent();
            returnIntent.putExtra("kit", kit);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }


    private void iniRegion(){
        mItems = new ArrayList<>();
        DatabaseReference regRef = FirebaseDatabase.getInstance().getReference("regions");

        // Children come back in ascending priority order and, unlike the league list, are shown
        // without reversing.
        regionQuery = regRef.orderByChild("priority");
        regionListener = regionQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each change delivers the full list again
                mItems.clear();
                for(DataSnapshot regSnapshot : dataSnapshot.getChildren()){
                    Item regItem = regSnapshot.getValue(Item.class);

                    mItems.add(regItem);
                }
                // The grid is looked up inside the callback each time rather than cached in a
                // field.
                GridView gridView = findViewById(R.id.grid_view);

                RegionAdapter adapter = new RegionAdapter(LeaguesActivity.this, mItems);
                gridView.setAdapter(adapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    public void regionClick(View view) {
        TextView selected_txt = view.findViewById(R.id.txt_league);
        // The region label's text doubles as the database key that LeagueActivity uses under
        // regions.
        selected_region =  selected_txt.getText().toString();

        Intent leaguesIntent = new Intent(this, LeagueActivity.class);
        leaguesIntent.putExtra("selected_region", selected_region);
        startActivityForResult(leaguesIntent, 1);
    }
}
