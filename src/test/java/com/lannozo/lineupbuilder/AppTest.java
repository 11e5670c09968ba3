/*
 * Base class for Robolectric tests that walk the app's screens as the system links them. next
 * follows the intent that the last screen started for a result and builds the target screen from
 * it. back hands that screen's result to the screen that started it. Every step ends with idle, so
 * that posted work, such as database deliveries, has already run when assertions read views. The
 * remaining helpers read player views and list rows, and open the two SharedPreferences stores
 * that the app writes.
 */
package com.lannozo.lineupbuilder;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app's screens as the system joins them: a started screen is built from the intent its
 * caller started, and its result is handed back to that caller.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startHost() {
        // The host creates the manifest's provider, which Picasso.get() needs.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lannozo.lineupbuilder.com.squareup.picasso");
    }

    static void idle() {
        // Runs every task queued on the main looper, including each listener delivery that
        // Query.addValueEventListener posts there.
        shadowOf(getMainLooper()).idle();
    }

    static MainActivity board() {
        // setup takes the board through create, start and resume; the idle that follows lets its
        // posted deliveries fill the screen.
        MainActivity board = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return board;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next started-for-result intent off the shadow's queue, so each call follows
        // the call that started the screen.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building the screen with the very same intent gives it the extras its caller put in.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    static void back(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        // Robolectric matches from.getIntent() against the intents that to started for a result,
        // which gives it the request code to deliver with from's result code and data.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    static List<View> players(Activity board) {
        ViewGroup main = board.findViewById(R.id.main);
        List<View> players = new ArrayList<>();
        // Only direct children of main with the player id count, and they keep child order, so an
        // index here is a player's place on the board.
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i).getId() == R.id.player) {
                players.add(main.getChildAt(i));
            }
        }
        return players;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String teamName(Activity board) {
        return text(board.findViewById(R.id.main), R.id.teamName);
    }

    static View row(Activity screen, int listId, int position) {
        AdapterView<?> list = screen.findViewById(listId);
        // Asks the adapter for a new row with no view to recycle, so clicks on it reach the
        // listeners that row was given.
        return list.getAdapter().getView(position, null, list);
    }

    static List<String> texts(Activity screen, int listId, int textId) {
        AdapterView<?> list = screen.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // A list with no adapter yet yields an empty list rather than failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(text(row(screen, listId, i), textId));
        }
        return texts;
    }

    static SharedPreferences snapshot() {
        // The board's state store, which holds the current team id, the player list, the kit and
        // the background.
        return RuntimeEnvironment.getApplication().getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
    }

    /** The id of the team on the last saved board. */
    static String savedId() {
        // The value is stored as Gson JSON, so the id is kept quoted and decoding returns it bare;
        // the result is null when nothing was saved.
        return new Gson().fromJson(snapshot().getString("team id", null), String.class);
    }

    static SharedPreferences prefs() {
        // Holds "Teams" and, under each team id, that team as JSON.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
