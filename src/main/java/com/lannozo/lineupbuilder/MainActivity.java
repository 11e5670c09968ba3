/*
 * Shows a football lineup board: player views laid over a square pitch image, dragged by touch and
 * edited, restyled or swapped through other screens that report back through onActivityResult by
 * request code. Board state lives in fields such as views, selected_kit, url_bg, text_color and
 * teamID. saveData snapshots that state into a private "shared preferences" file, which loadData
 * reads back at start, and saveTeam also stores it as Team JSON in the default preferences under
 * teamID, with the known IDs joined by "-" under "Teams". updateTeam and iniTeam rebuild the board
 * from that store, while createNewTeam and onTeamDelete reset it to the eleven default positions.
 * onDownload renders the board to a picture once storage permission is held.
 */
package com.lannozo.lineupbuilder;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lannozo.lineupbuilder.Model.Player;
import com.lannozo.lineupbuilder.Model.Team;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private ViewGroup mainLayout;
    private ImageView bg;
    /**
     * Player views currently on mainLayout; every loop that saves, restyles or clears the board
     * walks this list, so a view must be added to both this list and the layout, or removed from
     * both.
     */
    private List<View> views;
    /**
     * Player snapshot built by saveData or read by loadData; saveTeam stores whatever this holds,
     * so it relies on saveData having filled it just before.
     */
    private ArrayList<Player> listPlayer;
    /**
     * View whose editor is open; playerClick sets it, the request 1 result reads it, and
     * saveNewPlayer clears it.
     */
    private View selected_player = null;
    /**
     * Offset between the touch point and the view's margins at ACTION_DOWN, kept so a drag moves
     * the view without jumping it under the finger.
     */
    private int xDelta;
    private int yDelta;
    /**
     * start is the ACTION_DOWN time; elapsedTime is the length of the last finished press, set
     * only on ACTION_UP.
     */
    private long start = 0;
    private long elapsedTime = 0;
    /**
     * Screen width in pixels; getRatio scales percentages by it, so every player size and default
     * position follows the device width.
     */
    private int width;
    private String kit;
    /**
     * Team-wide kit URL, or null for the layout's own image; it is applied to added players and to
     * stored players without a URL.
     */
    private String selected_kit = null;
    private ProgressDialog pd;
    private EditText teamName;
    /**
     * Team name colour in "#RRGGBB" form, as Color.parseColor needs.
     */
    private String text_color = "#283047";
    private String url_bg = null;
    private boolean first = false;
    /**
     * Default positions in percent of the screen width, filled by iniList.
     */
    private ArrayList<DoublePoint> list;
    private boolean isUpdating = false;
    private AdView mAdView;

    private DatabaseReference mDatabase;
    private String teamID;

    private SharedPreferences mPrefs;
    private boolean initialiser = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        mDatabase = FirebaseDatabase.getInstance().getReference();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        teamName = findViewById(R.id.teamName);
        bg = findViewById(R.id.bg);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        // Makes the pitch as tall as the screen is wide, so the background is square like the
        // percentage grid, which measures both x and y against width.
        bg.getLayoutParams().height = width;


        mainLayout = findViewById(R.id.main);
        pd = new ProgressDialog(this);

        // Must run after width, mainLayout, bg and teamName are set, since it places views with
        // getRatio and writes into those widgets.
        loadData();


    }

    /**
     * Request codes: 1 comes from NewPlayer via playerClick, 2 from LeaguesActivity via
     * onKitsClick, 3 from TeamsActivity via teamsClick, 4 from pitchActivity via onPitchClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                String state = data.getStringExtra("state");
                if (state.equals("save")) {
                    saveNewPlayer(data);

                } else {
                    // Any state other than "save", such as NewPlayer's "delete", drops the edited
                    // player from both views and the layout.
                    views.remove(selected_player);
                    mainLayout.removeView(selected_player);
                }
            }
        }

        else if (requestCode == 2) {

            // team jersey
            if (resultCode == RESULT_OK) {

                selected_kit = data.getStringExtra("kit");

                // The picked kit replaces every player's image and player_url text, so a later
                // saveData stores it with each player.
                for (int i=0; i<views.size(); i++) {

                    ImageView player_img = views.get(i).findViewById(R.id.player_img);
                    TextView player_url = views.get(i).findViewById(R.id.player_url);

                    Picasso.get().load(selected_kit).into(player_img);
                    player_url.setText(selected_kit);

                }

            }



        }

        else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                String state = data.getStringExtra("state");

                if (state.equals("newTeam")) {
                    createNewTeam();
                }
                else  if (state.equals("updateTeam")) {
                    // The Team is rebuilt from the extras without a player list, because
                    // updateTeam reads the players back from preferences by team_id.
                    String team_name = data.getStringExtra("teamName");
                    String kit_url = data.getStringExtra("selected_kit");
                    String bg_url = data.getStringExtra("url_bg");
                    String color = data.getStringExtra("text_color");
                    String team_id = data.getStringExtra("team_id");
                    Team newTeam = new Team(team_name, kit_url, bg_url, color, team_id);
                    updateTeam(newTeam);
                }

            }
        }

        else if (requestCode == 4) {
            // pitch design
            if (resultCode == RESULT_OK) {

                url_bg = data.getStringExtra("url_bg");
                Picasso.get().load(url_bg).into(bg);

                String col = data.getStringExtra("txt_color");

                // Color.parseColor throws IllegalArgumentException for strings it cannot parse,
                // such as anything not in "#RRGGBB" form.
                if (!col.equals(text_color)) {
                    text_color = col;
                    int color = Color.parseColor(text_color);
                    teamName.setTextColor(color);
                }


            }

        }

    }

    /**
     * Copies the edited name and memo into selected_player; the image changes only when NewPlayer
     * returned a kit, since its "kit" extra is null when none was picked.
     */
    private void saveNewPlayer(Intent data) {

        TextView text_name = selected_player.findViewById(R.id.text_name);
        TextView text_memo = selected_player.findViewById(R.id.text_memo);
        text_name.setText(data.getStringExtra("textName"));
        text_memo.setText(data.getStringExtra("textMemo"));

        kit = data.getStringExtra("kit");
        if (kit != null) {

            ImageView player_img = selected_player.findViewById(R.id.player_img);
            TextView player_url = selected_player.findViewById(R.id.player_url);
            Picasso.get().load(kit).into(player_img);
            player_url.setText(kit);
            kit = null;
        }

        selected_player = null;
    }


    /**
     * Removes all players, lays down the eleven default players and resets kit, colour, name and
     * pitch, then gives the board a fresh ID of the form "Team N" with N from 0 to 999998.
     */
    public void createNewTeam() {

        // remove every player
        for (int i=0;i<views.size(); i++) {

            mainLayout.removeView(views.get(i));

        }
        views.clear();

        // initialise team
        iniList();
        iniViews();


        selected_kit = null;
        text_color = "#283047";
        int color = Color.parseColor(text_color);
        teamName.setTextColor(color);
        teamName.setText("Team Name");
        url_bg = null;
        bg.setImageResource(R.drawable.formation);
        Random rand = new Random();
        teamID = "Team " + rand.nextInt(999999);

        // Builds the "Teams" value with the new ID after a "-", the same format saveTeam and
        // onTeamDelete use.
        SharedPreferences.Editor mEditor = mPrefs.edit();
        String teamIDs = mPrefs.getString("Teams", "");
        if ( !teamIDs.equals("") ) {
            teamIDs = teamIDs +"-"+teamID;
            mEditor.putString("Teams", teamIDs);
        } else {
            mEditor.putString("Teams", teamID);
        }


    }


    /**
     * Switches the board to a stored team: clears the players, takes ID, kit, colour (defaulting
     * to "#283047" when null), name and pitch from team, then lets iniTeam recreate the players
     * from the JSON stored under that ID.
     */
    public void updateTeam(Team team) {

        // remove every player
        for (int i=0;i<views.size(); i++) {
            mainLayout.removeView(views.get(i));

        }
        views.clear();
        teamID = team.getTeam_id();
        selected_kit = team.getSelected_kit();
        text_color = team.getText_color();
        if (text_color == null) {
            text_color = "#283047";
        }

        int color = Color.parseColor(text_color);
        teamName.setTextColor(color);
        teamName.setText(team.getTeamName());
        url_bg = team.getUrl_bg();
        // A null background URL means the default formation drawable.
        if (url_bg == null) {
            bg.setImageResource(R.drawable.formation);
        } else {
            Picasso.get().load(url_bg).into(bg);
        }

        iniTeam(team.getTeam_id());

    }


    /**
     * Eleven default positions, x and y both in percent of the screen width; the last point, at y
     * 78, sits alone below the ten others.
     */
    private void iniList() {
        /******* initialisation *******/
        list = new ArrayList<>();

        list.add(new DoublePoint(30.5, 18.0));
        list.add(new DoublePoint(56.5, 18.0));
        list.add(new DoublePoint(11.5, 36.0));
        list.add(new DoublePoint(30.5, 43.0));
        list.add(new DoublePoint(56.5, 43.0));
        list.add(new DoublePoint(75.5, 36.0));



        list.add(new DoublePoint(11.5, 56.0));
        list.add(new DoublePoint(30.5, 63.0));
        list.add(new DoublePoint(56.5, 63.0));
        list.add(new DoublePoint(75.5, 56.0));


        list.add(new DoublePoint(43.5, 78.0));

    }

    /**
     * Inflates one player view per point in list, places it with setPosition and adds it to
     * mainLayout and views; iniList must have filled list first.
     */
    private void iniViews() {

        for (int i=0; i<list.size(); i++) {

            View view = LayoutInflater.from(this).inflate(R.layout.player, null);
            LinearLayout layout_player = view.findViewById(R.id.player);
            ImageView player = view.findViewById(R.id.player_img);
            setPosition(layout_player, player, list.get(i).x, list.get(i).y);

            layout_player.setOnTouchListener(onTouchListener());

            mainLayout.addView(view);
            views.add(view);
        }

    }

    /**
     * Sizes the image to 13% of the width and puts the player's top-left corner at x and y percent
     * of it; with width 1080, x 30.5 gives setX(329.4) and a 140 px square image.
     */
    private void setPosition(LinearLayout layout_player, ImageView player, double x, double y) {


        ViewGroup.LayoutParams params = player.getLayoutParams();
        params.height = (int) getRatio(13);
        params.width = params.height;
        player.setLayoutParams(params);
        layout_player.setX(getRatio((float) x));
        layout_player.setY(getRatio((float) y));




    }

    /**
     * Converts a percentage of the screen width to pixels: width 1080 and r 13 give 140.4.
     */
    float getRatio (float r) {

        return width * r / 100;

    }

    /**
     * Drags a player by changing its layout margins, snapping to a 20 px grid of raw screen
     * coordinates; a move only takes effect once the finger has been down more than 100 ms.
     */
    private View.OnTouchListener onTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The cast throws ClassCastException unless the view's layout params are
                        // RelativeLayout.LayoutParams.
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        xDelta = X - lParams.leftMargin;
                        yDelta = Y - lParams.topMargin;
                        start = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        elapsedTime = System.currentTimeMillis() - start;

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

                        if (System.currentTimeMillis() - start > 100) {
                            // Integer division rounds down to a multiple of 20: a raw X of 347
                            // becomes 340, so the view moves in 20 px steps.
                            int X1 = (X / 20) * 20;
                            int Y1 = (Y / 20) * 20;

                            layoutParams.leftMargin = X1 - xDelta;
                            layoutParams.topMargin = Y1 - yDelta;
                            layoutParams.rightMargin = 0;
                            layoutParams.bottomMargin = 0;
                            view.setLayoutParams(layoutParams);

                        }
                        break;
                }
                mainLayout.invalidate();
                // Returning true consumes the event and keeps it from the view's own click
                // handling. elapsedTime changes only on ACTION_UP, so the UP of a press held 200
                // ms or more is consumed while a shorter tap passes on; other actions use the
                // value left by the previous press.
                return (elapsedTime >= 200);

            }
        };
    }




    /**
     * Opens NewPlayer for the tapped player with its name, memo and player_url text, which is
     * empty when no kit was set, and keeps the view in selected_player for the request 1 result.
     */
    public void playerClick(View view) {

        selected_player = view;
        TextView text_name = view.findViewById(R.id.text_name);
        TextView text_memo = view.findViewById(R.id.text_memo);

        Intent i = new Intent(this, NewPlayer.class);
        i.putExtra("textName", text_name.getText().toString());
        i.putExtra("textMemo", text_memo.getText().toString());
        TextView player_url = view.findViewById(R.id.player_url);
        String url = player_url.getText().toString();
        i.putExtra("img_url", url);
        startActivityForResult(i, 1);

    }

    public void teamsClick(View view) {

        Intent i = new Intent(this, TeamsActivity.class);
        startActivityForResult(i, 3);
    }

    public void onKitsClick(View view) {
        Intent i = new Intent(this, LeaguesActivity.class);
        startActivityForResult(i,2);

    }


    public void onPitchClick(View view) {
        Intent i = new Intent(this, pitchActivity.class);
        startActivityForResult(i,4);
    }

    /**
     * Adds one more player at the board's top-left corner (0%, 0%), wearing selected_kit when one
     * is set.
     */
    public void onAdd(View view) {

        View v = LayoutInflater.from(this).inflate(R.layout.player, null);
        LinearLayout player_layout = v.findViewById(R.id.player);
        ImageView player_img = v.findViewById(R.id.player_img);
        TextView player_url = v.findViewById(R.id.player_url);

        if (selected_kit != null) {
            Picasso.get().load(selected_kit).into(player_img);
            player_url.setText(selected_kit);
        }

        setPosition(player_layout, player_img,0.0,0.0);



        player_layout.setOnTouchListener(onTouchListener());

        mainLayout.addView(v);
        views.add(v);

    }

    /**
     * saveData also writes the team entry through saveTeam, so one tap updates both stores.
     */
    public void onSave(View view) {

        saveData();

        Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
    }


    /**
     * Writes the view as PNG data to Pictures/Lineups, named by the current time. It returns null
     * when the folder cannot be created or the write fails; a failed write is logged.
     */
    private File saveBitMap(Context context, View drawView){
        File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"Lineups");
        if (!pictureFileDir.exists()) {
            boolean isDirectoryCreated = pictureFileDir.mkdirs();
            if(!isDirectoryCreated) {
                Log.i("TAG", "Can't create directory to save the image");
                return null;
            }
        }
        String filename = pictureFileDir.getPath() +File.separator+ System.currentTimeMillis()+".jpg";
        File pictureFile = new File(filename);
        Bitmap bitmap = getBitmapFromView(drawView);
        try {
            pictureFile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
            oStream.flush();
            oStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
            return null;
        }
        // Scanning the new file lets the media store and gallery list it.
        scanGallery( context,pictureFile.getAbsolutePath());
        return pictureFile;
    }

    /**
     * Paints the view's background, or white when it has none, and then the view onto an ARGB_8888
     * bitmap of its current size; the view must be laid out with nonzero width and height, as
     * Bitmap.createBitmap rejects zero sizes.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    // used for scanning gallery
    private void scanGallery(Context cntx, String path) {
        try {
            MediaScannerConnection.scanFile(cntx, new String[] { path }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue scanning gallery.");
        }
    }




    /**
     * Asks for write storage with code 2; onRequestPermissionsResult checks that code and calls
     * saveBoardImage when granted. This code is separate from activity-result request code 2.
     */
    private  void askForPermission(){
        String permission=Manifest.permission.WRITE_EXTERNAL_STORAGE;
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, 2);
    }

    /**
     * Renders mainLayout to a picture file on the calling thread while the progress dialog shows;
     * both outcomes cancel the dialog, but only success shows a toast.
     */
    private void saveBoardImage() {

        pd.setMessage("saving your image");
        pd.show();

        File file = saveBitMap(MainActivity.this,mainLayout);
        if(file !=null){
            pd.cancel();
            Log.i("TAG", "Drawing saved to the gallery!");
            Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
        }else{
            pd.cancel();
            Log.i("TAG", "Oops! Image could not be saved.");
        }
    }

    /**
     * Stores the current board in the private "shared preferences" file, each value Gson-encoded
     * as JSON, so strings gain quotes and null becomes "null", which loadData decodes back to
     * null. saveTeam then writes the team entry from listPlayer.
     */
    private void saveData() {

        listPlayer = new ArrayList<>();
        int [] origin = new int[2];
        mainLayout.getLocationOnScreen(origin);

        for (int i=0; i<views.size(); i++) {

            TextView text_name = views.get(i).findViewById(R.id.text_name);
            TextView text_memo = views.get(i).findViewById(R.id.text_memo);
            TextView player_url = views.get(i).findViewById(R.id.player_url);



            // Positions are stored as pixels inside mainLayout, not percentages. loadData and
            // iniTeam pass them straight to setX and setY, so mainLayout's own place on screen is
            // taken off.
            int [] position = new int[2];
            views.get(i).getLocationOnScreen(position);


            // A view at screen (400, 600) with mainLayout at (0, 300) is stored as (400, 300).
            Player player = new Player(text_name.getText().toString(), text_memo.getText().toString(), player_url.getText().toString(), position[0] - origin[0], position[1] - origin[1]);

            listPlayer.add(player);

        }


        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(listPlayer);
        editor.putString("player list", json);

        json = gson.toJson(text_color);
        editor.putString("text color", json);

        json = gson.toJson(selected_kit);
        editor.putString("selected kit", json);

        json = gson.toJson(url_bg);
        editor.putString("bg", json);

        String name = teamName.getText().toString();
        json = gson.toJson(name);
        editor.putString("team name", json);

        json = gson.toJson(teamID);
        editor.putString("team id", json);

        editor.apply();


        saveTeam();


    }

    /**
     * Writes a Team with the current name, kit, background, colour, ID and listPlayer as JSON
     * under teamID in the default preferences.
     */
    private void saveTeam() {


        // Read before the write below, so an empty result means this ID had no entry yet and still
        // needs adding to "Teams".
        String  json= mPrefs.getString(teamID,"");
        Team team = new Team(teamName.getText().toString(), selected_kit, url_bg, text_color, teamID, listPlayer);



        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String teamJson = gson.toJson(team);
        prefsEditor.putString(teamID, teamJson);
        // commit writes the team synchronously before the "Teams" index is touched.
        prefsEditor.commit();


        // register the team id only if it was not saved before
        if ( json.equals("")) {
            String teamIDs = mPrefs.getString("Teams", "");
            if ( !teamIDs.equals("") ) {
                // With "Teams" at "Team 5" and teamID "Team 9", the index becomes "Team 5-Team 9".
                teamIDs = teamIDs +"-"+teamID;
                prefsEditor.putString("Teams", teamIDs);
            } else {
                prefsEditor.putString("Teams", teamID);
            }

            prefsEditor.apply();
        }

    }


    /**
     * Restores the board saved by saveData: player views from "player list" or, when no list was
     * saved, the eleven defaults; then colour, background, name, team ID and kit.
     */
    private void loadData() {
        views = new ArrayList<>();

        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("player list", null);
        Type type = new TypeToken<ArrayList<Player>>() {}.getType();
        // Gson returns null for a null string, which selects the default lineup below.
        listPlayer = gson.fromJson(json, type);

        if (listPlayer == null) {
            // initialization
            iniList();
            iniViews();

        } else {
            for (int i=0; i<listPlayer.size(); i++) {

                View v = LayoutInflater.from(this).inflate(R.layout.player, null);
                LinearLayout player_layout = v.findViewById(R.id.player);
                ImageView player_img = v.findViewById(R.id.player_img);

                // check the Image
                if (!listPlayer.get(i).getUrl().equals("")) {
                    Picasso.get().load(listPlayer.get(i).getUrl()).into(player_img);
                    TextView player_url = v.findViewById(R.id.player_url);
                    player_url.setText(listPlayer.get(i).getUrl());
                }

                TextView text_name = v.findViewById(R.id.text_name);
                text_name.setText(listPlayer.get(i).getName());

                TextView text_memo = v.findViewById(R.id.text_memo);
                text_memo.setText(listPlayer.get(i).getMemo());

                ViewGroup.LayoutParams params = player_img.getLayoutParams();
                params.height = (int) getRatio(13);
                params.width = params.height;
                player_img.setLayoutParams(params);

                // Stored x and y are pixels relative to mainLayout, applied directly without
                // getRatio.
                player_layout.setX(listPlayer.get(i).getX());
                player_layout.setY(listPlayer.get(i).getY());

                player_layout.setOnTouchListener(onTouchListener());

                mainLayout.addView(v);
                views.add(v);

            }
        }


        // load text color
        type = new TypeToken<String>() {}.getType();
        // One String token serves every remaining value, since saveData encoded each of them as a
        // JSON string.
        text_color = gson.fromJson(sharedPreferences.getString("text color", null), type);
        // With no stored colour, text_color stays null here and the name keeps the layout's
        // colour.
        if (text_color != null) {
            int color = Color.parseColor(text_color);
            teamName.setTextColor(color);
        }


        // load Background
        url_bg = gson.fromJson(sharedPreferences.getString("bg", null), type);
        if (url_bg != null) {
            Picasso.get().load(url_bg).into(bg);
        }


        String name = gson.fromJson(sharedPreferences.getString("team name", null), type);
        teamName.setText(name);

        teamID = gson.fromJson(sharedPreferences.getString("team id", null), type);
        // A board with no stored ID gets a random one in the same "Team N" form as createNewTeam.
        if (teamID == null) {
            Random rand = new Random();
            teamID = "Team " + rand.nextInt(999999);
        }

        selected_kit = gson.fromJson(sharedPreferences.getString("selected kit", null), type);



    }



    /**
     * Saves a picture of the board at once when write storage permission is granted; otherwise it
     * asks, and onRequestPermissionsResult continues.
     */
    public void onDownload(View view) {

        if ( ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ) {
            askForPermission();
        }
        else {
            saveBoardImage();
        }

    }





    /**
     * Resets the board like createNewTeam, then removes teamID from the "Teams" index and deletes
     * its stored JSON.
     */
    public void onTeamDelete(View view) {

        for (int i=0;i<views.size(); i++) {
            mainLayout.removeView(views.get(i));
        }
        views.clear();

        // initialise team
        iniList();
        iniViews();


        selected_kit = null;
        text_color = "#283047";
        int color = Color.parseColor(text_color);
        teamName.setTextColor(color);
        teamName.setText("Team Name");
        url_bg = null;
        bg.setImageResource(R.drawable.formation);


        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        String teams = mPrefs.getString("Teams", "");
        try {
            // rebuild the id list without the current team
            String [] ss = teams.split("-");
            int i = 1;
            String s = "";
            // The first kept id starts the string without a leading "-". If ss[0] is the current
            // team, the rebuild starts from ss[1], or is empty when it was the only id.
            if (!ss[0].equals(teamID)) {
                s = ss[0];
            } else {
                s = ss.length > 1 ? ss[1] : "";
                i = 2;
            }
            // With "Team 1-Team 2-Team 3" and teamID "Team 2", s starts as "Team 1", "Team 2" is
            // skipped, and the result is "Team 1-Team 3".
            for (; i < ss.length; i++) {
                if (!ss[i].equals(teamID)) {
                    s = s + "-" + ss[i];
                }
            }

            prefsEditor.putString("Teams", s);
            prefsEditor.remove(teamID).commit();

            // generate new TeamID
            Random rand = new Random();
            // A new ID keeps the next save from writing under the deleted one.
            teamID = "Team " + rand.nextInt(999999);

        }catch (Exception e){
            // cannot delete
        }


    }


    /**
     * Creates player views from the Team JSON stored under team_id. Null or empty names and memos
     * leave the layout text, and a player without a URL falls back to selected_kit, so updateTeam
     * sets selected_kit before calling this.
     */
    private void iniTeam(String team_id) {
        String json= mPrefs.getString(team_id,"");
        Gson gson = new Gson();
        Team t = gson.fromJson(json, Team.class);
        List<Player> players = t.getListPlayer();

        for (int i=0; i<players.size(); i++) {

            View v = LayoutInflater.from(this).inflate(R.layout.player, null);
            LinearLayout player_layout = v.findViewById(R.id.player);

            if ( players.get(i).getName() != null && players.get(i).getName().length() > 0) {
                TextView t1 = v.findViewById(R.id.text_name);
                t1.setText(players.get(i).getName());
            }

            if ( players.get(i).getMemo() != null && players.get(i).getMemo().length() > 0) {
                TextView t1 = v.findViewById(R.id.text_memo);
                t1.setText(players.get(i).getMemo());
            }

            ImageView player_img = v.findViewById(R.id.player_img);
            TextView player_url = v.findViewById(R.id.player_url);
            if ( players.get(i).getUrl() != null && players.get(i).getUrl().length() > 0) {
                Picasso.get().load(players.get(i).getUrl()).into(player_img);
                player_url.setText(players.get(i).getUrl());
            } else {
                if (selected_kit != null) {
                    Picasso.get().load(selected_kit).into(player_img);
                    player_url.setText(selected_kit);

                }
            }




            ViewGroup.LayoutParams params = player_img.getLayoutParams();
            params.height = (int) getRatio(13);
            params.width = params.height;
            player_img.setLayoutParams(params);

            // Same pixel coordinates relative to mainLayout that saveData stored.
            player_layout.setX(players.get(i).getX());
            player_layout.setY(players.get(i).getY());


            player_layout.setOnTouchListener(onTouchListener());
            mainLayout.addView(v);
            views.add(v);

        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        // Code 2 here is the storage permission asked for by askForPermission.
        if ( requestCode == 2) {
            if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveBoardImage();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
