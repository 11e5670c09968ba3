/*
 * Shows the pitch backgrounds stored under the "pitchs" node of the Firebase Realtime Database and
 * returns the tapped one to the caller. iniPitches registers a listener that refills pitch_list
 * and sets a new PitchAdapter on each update. The click handler reads from that same list, so a
 * row index maps to the pitch at that position after the latest update.
 */
package com.lannozo.lineupbuilder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannozo.lineupbuilder.Adapter.PitchAdapter;
import com.lannozo.lineupbuilder.Model.Pitch;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class pitchActivity extends AppCompatActivity {

    private ListView list_pitch;
    private ArrayList<Pitch> pitch_list;
    private DatabaseReference pitchRef;
    private ValueEventListener pitchListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pitch);

        iniPitches();

        list_pitch=findViewById(R.id.list_pitch);

        list_pitch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent returnIntent = new Intent();
                // Both extras are read from the same list entry, using the index of the tapped
                // row.
                returnIntent.putExtra("url_bg",pitch_list.get(i).getUrl());
                // txt_color carries the color with the '#' that getColor prepends.
                returnIntent.putExtra("txt_color",pitch_list.get(i).getColor());

                setResult(RESULT_OK,returnIntent);
                finish();
            }
        });


    }

    @Override
    protected void onDestroy() {
        pitchRef.removeEventListener(pitchListener);
        super.onDestroy();
    }

    /*Get Pitch list from firebase */
    public void iniPitches(){
        pitch_list=new ArrayList<Pitch>();
        // addValueEventListener fires once with the current data and again on every change. It is
        // removed in onDestroy.
        pitchRef = FirebaseDatabase.getInstance().getReference("pitchs");
        pitchListener = pitchRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Each change delivers the full list again
                pitch_list.clear();
                for(DataSnapshot postSnapshot : dataSnapshot.getChildren()){
                    // Each child of the node becomes one Pitch, in the order the snapshot lists
                    // them, so list positions match the rows shown.
                    Pitch p = postSnapshot.getValue(Pitch.class);

                    pitch_list.add(p);
                }


                // A new adapter is set after every update, so the ListView shows the list that was
                // just refilled.
                PitchAdapter pitchAdapter = new PitchAdapter(pitchActivity.this,pitch_list);
                list_pitch.setAdapter(pitchAdapter);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
