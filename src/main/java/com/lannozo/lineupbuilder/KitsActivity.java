/*
 * Shows the kit strings stored under one region's league in a grid and returns the one the user
 * picks to the caller. The region and league names arrive as intent extras; onCreate attaches a
 * realtime listener that fills the grid once, onDestroy detaches it, and kitClick finishes with
 * the chosen kit under the "kit" extra.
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

import com.lannozo.lineupbuilder.Adapter.KitAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class KitsActivity extends AppCompatActivity {

    private GridView kitView;
    private List<String> Kits;
    private String selected_region;
    private DatabaseReference kitRef;
    private ValueEventListener kitListener;
    /**
     * Guards the grid fill; iniKits sets it before attaching the listener, and the first snapshot
     * clears it.
     */
    private boolean isIniKits = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kits);
        kitView = findViewById(R.id.kit_view);

        // Stored in a field because iniKits builds the database path from it.
        selected_region = getIntent().getExtras().getString("selected_region");

        iniKits(getIntent().getExtras().getString("league_name"));
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener stored by iniKits so snapshots stop arriving after the activity is
        // gone.
        kitRef.removeEventListener(kitListener);
        super.onDestroy();
    }

    private void iniKits(String league_name){
        Kits = new ArrayList<>();
        isIniKits = true;
        // The path is regions/<region>/leagues/<league>/kits, and each child value is read as a
        // String.
        kitRef = FirebaseDatabase.getInstance().getReference("regions").child(selected_region).child("leagues")
                .child(league_name).child("kits");

        kitListener = kitRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Only fill the grid on the first delivery
                if (isIniKits) {
                    for (DataSnapshot kitSnapshot : dataSnapshot.getChildren()) {
                        String kit = kitSnapshot.getValue(String.class);
                        Kits.add(kit);
                    }
                    KitAdapter kitAdapter = new KitAdapter(KitsActivity.this, Kits);
                    kitView.setAdapter(kitAdapter);
                    isIniKits = false;
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


    /**
     * Takes the text of the kit_url TextView inside the given view as the result, so that text
     * must hold the kit value.
     */
    public void kitClick(View view){
        Intent returnIntent = new Intent();
        TextView kit_url = view.findViewById(R.id.kit_url);
        String kit = kit_url.getText().toString();
        returnIntent.putExtra("kit", kit);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

}
