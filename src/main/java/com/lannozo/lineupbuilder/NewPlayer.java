/*
 * Edits one player for MainActivity, which opens it with request code 1 and the extras "textName",
 * "textMemo" and "img_url". The kit image shows the passed URL or the default kit, and a kit
 * picked through LeaguesActivity replaces it and is kept in kit. saveClick returns state "save"
 * with the edited texts and kit, while onDelete returns state "delete"; both finish the screen.
 */
package com.lannozo.lineupbuilder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

public class NewPlayer extends AppCompatActivity {

    private ImageView selected_player_kit;
    private EditText textName;
    private EditText textMemo;
    /**
     * Stays null until LeaguesActivity returns a kit, so saving without picking one leaves the
     * player's image unchanged in MainActivity.
     */
    String kit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_player);

        selected_player_kit = findViewById(R.id.player_image);
        textName = findViewById(R.id.textName);
        textMemo = findViewById(R.id.textMemo);

        textName.setText(getIntent().getExtras().getString("textName"));
        textMemo.setText(getIntent().getExtras().getString("textMemo"));

        String url = getIntent().getExtras().getString("img_url");
        // An empty URL, which MainActivity sends for a player without a kit, shows the default kit
        // drawable.
        if (!url.equals("")) {
            Picasso.get().load(url).into(selected_player_kit);
        } else {
            selected_player_kit.setImageResource(R.drawable.default_kit);
        }



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 here is this screen's kit picker, separate from MainActivity's code 1.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                kit = data.getStringExtra("kit");
                Picasso.get().load(kit).into(selected_player_kit);
            }
        }
    }

    public void saveClick(View view) {

        Intent resultIntent = new Intent();
        resultIntent.putExtra("state", "save");
        resultIntent.putExtra("textName", textName.getText().toString());
        resultIntent.putExtra("textMemo", textMemo.getText().toString());
        resultIntent.putExtra("kit", kit);

        setResult(RESULT_OK, resultIntent);
        finish();

    }

    public void shirtsClick(View view) {

        Intent i = new Intent(this, LeaguesActivity.class);
        startActivityForResult(i,1);

    }

    /**
     * MainActivity treats any state other than "save" as a delete.
     */
    public void onDelete(View view) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("state", "delete");

        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
