/*
 * Tests the kit and pitch pickers over the JSON database that the lineup.database property names.
 * pickAwayKit walks from a caller through the region, league and kit screens, picking rows by
 * their shown text rather than by position. It then hands each result back up the chain in reverse
 * order. Each screen in the chain must finish once its child's result arrives, because back
 * requires every screen to be finishing. Other tests open the picker screens directly with the
 * extras their caller would set.
 */
package com.lannozo.lineupbuilder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The kit and pitch pickers over the sample database in stubs/. */
public class PickerTest extends AppTest {

    /**
     * Drawable resource URIs, which the sample data uses as kit and pitch image urls.
     */
    static final String HOME = "android.resource://com.lannozo.lineupbuilder/drawable/default_kit";
    static final String AWAY = "android.resource://com.lannozo.lineupbuilder/drawable/formation";

    /** Goes through the picker chain that from started and taps the second Premier kit. */
    static void pickAwayKit(Activity from) {
        LeaguesActivity regions = next(from, LeaguesActivity.class);
        // The region row is chosen by its name, so the test does not depend on the grid's order.
        row(regions, R.id.grid_view, texts(regions, R.id.grid_view, R.id.txt_league).indexOf("Europe")).performClick();
        LeagueActivity leagues = next(regions, LeagueActivity.class);
        row(leagues, R.id.list_league, texts(leagues, R.id.list_league, R.id.txt_name).indexOf("Premier")).performClick();
        KitsActivity kits = next(leagues, KitsActivity.class);
        row(kits, R.id.kit_view, 1).performClick();
        // Results travel up one screen at a time; leagues has to be finishing before the next
        // back.
        back(kits, leagues);
        back(leagues, regions);
        back(regions, from);
    }

    static List<String> urls(Activity board) {
        // An empty text means a player has no kit of its own.
        return players(board).stream().map(p -> text(p, R.id.player_url)).toList();
    }

    @Test
    public void teamKitGoesToEveryPlayer() {
        MainActivity board = board();
        // onKitsClick starts the region picker, whose result goes back to the board.
        board.onKitsClick(null);
        pickAwayKit(board);
        assertEquals(Collections.nCopies(11, AWAY), urls(board));
    }

    @Test
    public void playerKitGoesToThatPlayerOnly() {
        MainActivity board = board();
        players(board).get(2).performClick();
        NewPlayer editor = next(board, NewPlayer.class);
        editor.shirtsClick(null);
        // This time the chain is started from the editor, so the kit comes back to the editor, not
        // to the board.
        pickAwayKit(editor);
        editor.saveClick(null);
        back(editor, board);
        List<String> urls = urls(board);
        assertEquals(AWAY, urls.get(2));
        // The other ten players keep no kit.
        assertEquals(10, Collections.frequency(urls, ""));
    }

    @Test
    public void pitchDesignSetsBackgroundAndTeamNameColour() {
        MainActivity board = board();
        board.onPitchClick(null);
        pitchActivity pitches = next(board, pitchActivity.class);
        ListView list = pitches.findViewById(R.id.list_pitch);
        assertEquals(2, list.getAdapter().getCount());
        // The position and id are both 1, which selects the second pitch.
        list.performItemClick(row(pitches, R.id.list_pitch, 1), 1, 1);
        back(pitches, board);
        assertEquals(Color.parseColor("#d32f2f"), ((TextView) board.findViewById(R.id.teamName)).getCurrentTextColor());
        board.onSave(null);
        // The second pitch's image is HOME, and it is saved JSON-encoded as the background.
        assertEquals(HOME, new Gson().fromJson(snapshot().getString("bg", null), String.class));
    }

    @Test
    public void regionsComeByPriorityAndLeaguesNewestFirst() {
        LeaguesActivity regions = Robolectric.buildActivity(LeaguesActivity.class).setup().get();
        idle();
        // Regions follow their priority, not their key order.
        assertEquals(Arrays.asList("Europe", "Africa", "World"), texts(regions, R.id.grid_view, R.id.txt_league));
        assertEquals(Arrays.asList("Premier", "Classic", "Cup"), texts(leagues("Europe"), R.id.list_league, R.id.txt_name));
        // A league without a year shows as empty text and comes last.
        assertEquals(Arrays.asList("2023", "1999", ""), texts(leagues("Europe"), R.id.list_league, R.id.txt_year));
        // A region with no leagues gives an adapter with no rows.
        assertEquals(0, ((ListView) leagues("World").findViewById(R.id.list_league)).getAdapter().getCount());
    }

    private static LeagueActivity leagues(String region) {
        // The extra that the region picker would pass on, set here without a caller.
        Intent intent = new Intent().putExtra("selected_region", region);
        LeagueActivity leagues = Robolectric.buildActivity(LeagueActivity.class, intent).setup().get();
        idle();
        return leagues;
    }

    @Test
    public void kitsGridIsFilledFromTheFirstDeliveryOnly() throws Exception {
        Intent intent = new Intent().putExtra("selected_region", "Europe").putExtra("league_name", "Premier");
        KitsActivity kits = Robolectric.buildActivity(KitsActivity.class, intent).setup().get();
        idle();
        GridView grid = kits.findViewById(R.id.kit_view);
        assertEquals(2, grid.getAdapter().getCount());
        // A later change of the data reaches the screen's listener again.
        DataSnapshot[] change = new DataSnapshot[1];
        // The test's own listener on the same path captures a snapshot of the data.
        FirebaseDatabase.getInstance().getReference("regions/Europe/leagues/Premier/kits").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                change[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        // Builds KitsActivity's first anonymous class, which is a ValueEventListener, bound to
        // kits. The snapshot is then fed to it as a second delivery.
        ValueEventListener listener = (ValueEventListener) Class.forName(KitsActivity.class.getName() + "$1")
                .getDeclaredConstructor(KitsActivity.class).newInstance(kits);
        listener.onDataChange(change[0]);
        // The grid still has two rows, so the second delivery added nothing.
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void backingOutOfAPickerChangesNothing() {
        MainActivity board = board();
        board.onKitsClick(null);
        LeaguesActivity regions = next(board, LeaguesActivity.class);
        // Finishing without setting a result cancels the screen, and the board must then change
        // nothing.
        regions.finish();
        back(regions, board);
        assertEquals(Collections.nCopies(11, ""), urls(board));
        board.onPitchClick(null);
        pitchActivity pitches = next(board, pitchActivity.class);
        pitches.finish();
        back(pitches, board);
        board.onSave(null);
        // The background was never set, and Gson encodes that null as the text "null".
        assertEquals("null", snapshot().getString("bg", null));
    }
}
