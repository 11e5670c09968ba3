/*
 * Drives MainActivity through its public handlers and through raw touch events. The tests check
 * the player views, the two preference stores and the image files written under Pictures/Lineups.
 * Some tests build a second board in the same test, and that board starts from whatever the first
 * one saved. This is how restoring a saved board is tested. Permission and editor results are
 * delivered by hand, in the order the system would deliver them.
 */
package com.lannozo.lineupbuilder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannozo.lineupbuilder.Model.Player;
import com.lannozo.lineupbuilder.Model.Team;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** What the board does: players, saving, restoring and the download. */
public class BoardTest extends AppTest {

    private static void touch(View view, int action, int x, int y) {
        // Both the down time and the event time are 0, and the event goes straight to the view,
        // with x and y given in pixels.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void boardOpensWithTheDefaultEleven() {
        MainActivity board = board();
        View bg = board.findViewById(R.id.bg);
        // Coordinates are taken as fractions of the width on both axes, which matches the square
        // background checked here.
        assertEquals(bg.getWidth(), bg.getHeight());
        List<View> players = players(board);
        assertEquals(11, players.size());
        // The single spot at bottom centre: 43.5% and 78% of the width.
        assertEquals(bg.getWidth() * 0.435f, players.get(10).getX(), 0.01);
        // The y of 78% is also measured against the width.
        assertEquals(bg.getWidth() * 0.78f, players.get(10).getY(), 0.01);
    }

    @Test
    public void dragMovesAPlayerOnTheGridOnceThePressIsOlderThan100Ms() throws Exception {
        View player = players(board()).get(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) player.getLayoutParams();
        touch(player, MotionEvent.ACTION_DOWN, 100, 100);
        // This move comes less than 100 ms after the press, so it must leave the player where it
        // stands.
        touch(player, MotionEvent.ACTION_MOVE, 187, 243);
        assertEquals(0, params.leftMargin);
        // A real sleep is used because both events carry time 0, so the press age cannot come from
        // event times.
        Thread.sleep(150);
        touch(player, MotionEvent.ACTION_MOVE, 187, 243);
        // A move of 87 by 143 px gives margins of 80 and 140, so the drag is applied only in whole
        // grid steps, rounded down.
        assertEquals(80, params.leftMargin);
        assertEquals(140, params.topMargin);
    }

    @Test
    public void editorShowsNameAndMemoOnThatPlayer() {
        MainActivity board = board();
        View player = players(board).get(3);
        // The click starts NewPlayer for a result, and next picks up that request.
        player.performClick();
        NewPlayer editor = next(board, NewPlayer.class);
        ((EditText) editor.findViewById(R.id.textName)).setText("Silva");
        ((EditText) editor.findViewById(R.id.textMemo)).setText("captain");
        editor.saveClick(null);
        back(editor, board);
        assertEquals("Silva", text(player, R.id.text_name));
        assertEquals("captain", text(player, R.id.text_memo));
        // The player next to the edited one keeps its default name, so the result changes only the
        // player that was clicked.
        assertEquals("Player", text(players(board).get(4), R.id.text_name));
    }

    @Test
    public void deletedPlayerLeavesTheBoard() {
        MainActivity board = board();
        View player = players(board).get(0);
        player.performClick();
        NewPlayer editor = next(board, NewPlayer.class);
        editor.onDelete(null);
        back(editor, board);
        assertEquals(10, players(board).size());
        // The board removes the very view that was clicked, not just some player.
        assertFalse(players(board).contains(player));
        board.onSave(null);
        // The team saved under the current id in the default store also holds 10 players.
        assertEquals(10, new Gson().fromJson(prefs().getString(savedId(), ""), Team.class).getListPlayer().size());
    }

    @Test
    public void addedPlayerStandsTopLeftWithTheTeamKit() {
        MainActivity board = board();
        board.onAdd(null);
        View added = players(board).get(11);
        // An added player has no margins yet, so it stands at the top left.
        assertEquals(0, added.getX(), 0);
        assertEquals(0, added.getY(), 0);
        assertEquals("", text(added, R.id.player_url));

        // The kit is written JSON-quoted into the state store, where a new board reads it when it
        // starts.
        snapshot().edit().putString("selected kit", "\"" + PickerTest.AWAY + "\"").commit();
        // This second board starts from the same stores as the first.
        board = board();
        board.onAdd(null);
        assertEquals(PickerTest.AWAY, text(players(board).get(11), R.id.player_url));
    }

    @Test
    public void saveStoresTheBoardAndListsTheTeamOnce() {
        MainActivity board = board();
        ((EditText) board.findViewById(R.id.teamName)).setText("Alpha");
        board.onSave(null);
        // Saving twice must list the team id in "Teams" only once.
        board.onSave(null);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        List<Player> snapshot = new Gson().fromJson(snapshot().getString("player list", null),
                new TypeToken<List<Player>>() {}.getType());
        assertEquals(11, snapshot.size());
        String id = savedId();
        // Exactly one id is listed, with no separator, because the second save did not append it
        // again.
        assertEquals(id, prefs().getString("Teams", ""));
        Team team = new Gson().fromJson(prefs().getString(id, ""), Team.class);
        assertEquals("Alpha", team.getTeamName());
        assertEquals(11, team.getListPlayer().size());
    }

    /** Puts the board below a 24 px status bar, as on a device. */
    private static MainActivity belowStatusBar(MainActivity board) {
        // The decor view is padded so that the content sits 24 px lower, as it would below a
        // status bar.
        board.getWindow().getDecorView().setPadding(0, 24, 0, 0);
        // Idling lets the new padding be laid out before any positions are read.
        idle();
        return board;
    }

    @Test
    public void restartBringsTheSavedBoardBack() throws Exception {
        MainActivity board = belowStatusBar(board());
        ((EditText) board.findViewById(R.id.teamName)).setText("Alpha");
        ((TextView) players(board).get(1).findViewById(R.id.text_name)).setText("Silva");
        ((TextView) players(board).get(1).findViewById(R.id.text_memo)).setText("captain");
        ((TextView) players(board).get(1).findViewById(R.id.player_url)).setText(PickerTest.AWAY);
        View dragged = players(board).get(2);
        touch(dragged, MotionEvent.ACTION_DOWN, 100, 100);
        Thread.sleep(150);
        // A move of 60 by -40 px, made after the press has aged.
        touch(dragged, MotionEvent.ACTION_MOVE, 160, 60);
        // 60 is already a whole number of grid steps, so it stays exact.
        assertEquals(60, ((RelativeLayout.LayoutParams) dragged.getLayoutParams()).leftMargin);
        idle();
        board.onPitchClick(null);
        Intent pitch = shadowOf(board).getNextStartedActivityForResult().intent;
        // The pitch result is delivered directly: a background url and a team name colour.
        shadowOf(board).receiveResult(pitch, MainActivity.RESULT_OK,
                new Intent().putExtra("url_bg", PickerTest.HOME).putExtra("txt_color", "#d32f2f"));
        board.onSave(null);

        // This board is built fresh and restores from the state store saved above.
        MainActivity restored = belowStatusBar(board());
        assertEquals("Alpha", teamName(restored));
        assertEquals(Color.parseColor("#d32f2f"), ((TextView) restored.findViewById(R.id.teamName)).getCurrentTextColor());
        List<View> before = players(board);
        List<View> after = players(restored);
        assertEquals(11, after.size());
        assertEquals("Silva", text(after.get(1), R.id.text_name));
        assertEquals("captain", text(after.get(1), R.id.text_memo));
        assertEquals(PickerTest.AWAY, text(after.get(1), R.id.player_url));
        for (int i = 0; i < 11; i++) {
            int[] was = new int[2];
            int[] is = new int[2];
            before.get(i).getLocationOnScreen(was);
            after.get(i).getLocationOnScreen(is);
            // Positions are compared on screen with the same 24 px offset on both boards, so a
            // restore that shifted players by the offset would fail here.
            assertArrayEquals(was, is);
        }
        restored.onSave(null);
        // Saving the restored board writes the background again, so the url carries through a
        // restore.
        assertEquals(PickerTest.HOME, new Gson().fromJson(snapshot().getString("bg", null), String.class));
    }

    private static File[] lineups() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Lineups").listFiles();
        // listFiles returns null when the directory does not exist, which counts here as no files.
        return files == null ? new File[0] : files;
    }

    private static void assertOnePng() throws Exception {
        assertEquals(1, lineups().length);
        byte[] head = Arrays.copyOf(Files.readAllBytes(lineups()[0].toPath()), 4);
        // The first four bytes of a PNG signature.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWithPermissionSavesTheBoardAsPng() throws Exception {
        // With the permission already granted, onDownload writes the file without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        board().onDownload(null);
        assertOnePng();
    }

    @Test
    public void downloadAsksForPermissionAndSavesOnlyOnAGrant() throws Exception {
        MainActivity board = board();
        board.onDownload(null);
        String[] asked = shadowOf(board).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // Request code 2 is the code that the board is expected to check; a denial must write
        // nothing.
        board.onRequestPermissionsResult(2, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(0, lineups().length);
        // A grant delivered afterwards, with the same code, triggers the save.
        board.onRequestPermissionsResult(2, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertOnePng();
    }
}
