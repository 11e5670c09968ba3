/*
 * Tests saved teams through the board and TeamsActivity. The default store lists the team ids in
 * "Teams", joined by "-", and keeps each team's JSON under its id. The state store holds the
 * current id, which savedId reads back. A new team or a deleted team resets the board to its
 * default eleven under a new id, and that id is stored only when the board is next saved.
 */
package com.lannozo.lineupbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

/** Saved teams: opening one, a new one and deleting the current one. */
public class TeamsTest extends AppTest {

    /** Saves the board as team "Alpha" with twelve players. */
    private static void saveAlpha(MainActivity board) {
        ((EditText) board.findViewById(R.id.teamName)).setText("Alpha");
        // Adding one player before saving makes twelve, so a restored Alpha can be told apart from
        // the default eleven.
        board.onAdd(null);
        board.onSave(null);
    }

    private static void newTeam(MainActivity board) {
        board.teamsClick(null);
        TeamsActivity teams = next(board, TeamsActivity.class);
        // newTeamClick finishes the teams screen with a result, which back then hands to the
        // board.
        teams.newTeamClick(null);
        back(teams, board);
    }

    @Test
    public void savedTeamOpensFromTheTeamsList() {
        MainActivity board = board();
        ((TextView) players(board).get(0).findViewById(R.id.text_name)).setText("Keeper");
        saveAlpha(board);
        newTeam(board);

        board.teamsClick(null);
        TeamsActivity teams = next(board, TeamsActivity.class);
        // Only Alpha is listed, because the new team was never saved.
        assertEquals(Arrays.asList("Alpha"), texts(teams, R.id.list_team, R.id.txt_name));
        ListView list = teams.findViewById(R.id.list_team);
        // The position and id are both 0, which opens the first saved team.
        list.performItemClick(row(teams, R.id.list_team, 0), 0, 0);
        back(teams, board);
        assertEquals("Alpha", teamName(board));
        // Twelve players show that the board was rebuilt from the saved team, not left at its
        // defaults.
        assertEquals(12, players(board).size());
        assertEquals("Keeper", text(players(board).get(0), R.id.text_name));
    }

    @Test
    public void newTeamGivesTheDefaultBoardUnderAFreshId() {
        MainActivity board = board();
        saveAlpha(board);
        String first = savedId();
        newTeam(board);
        assertEquals(11, players(board).size());
        assertEquals("Team Name", teamName(board));
        board.onSave(null);
        // The new team was saved under an id of its own.
        assertNotEquals(first, savedId());
        // Ids are appended in the order teams were first saved, joined by "-".
        assertEquals(first + "-" + savedId(), prefs().getString("Teams", ""));
    }

    @Test
    public void deletingTheOnlyTeamDropsItAndTakesAFreshId() {
        MainActivity board = board();
        saveAlpha(board);
        String id = savedId();
        board.onTeamDelete(null);
        assertEquals(11, players(board).size());
        assertEquals("Team Name", teamName(board));
        // Deleting the only team leaves "Teams" as an empty string, not as a missing key.
        assertEquals("", prefs().getString("Teams", null));
        assertFalse(prefs().contains(id));
        board.onSave(null);
        assertNotEquals(id, savedId());
        // Saving again uses the new id and does not bring back the deleted key.
        assertFalse(prefs().contains(id));
    }

    @Test
    public void deleteKeepsTheOtherTeamsInOrder() {
        // Each case pairs the current id with the list that should remain: deleting the first id,
        // then a middle one.
        String[][] cases = {{"Team 1", "Team 2-Team 3"}, {"Team 2", "Team 1-Team 3"}};
        for (String[] c : cases) {
            // Each case rewrites both stores, so it does not depend on the case before it.
            prefs().edit().putString("Teams", "Team 1-Team 2-Team 3").putString(c[0], "{}").commit();
            snapshot().edit().putString("team id", "\"" + c[0] + "\"").commit();
            // The new board reads the current id from the state store, and that id is the one
            // deleted.
            board().onTeamDelete(null);
            assertEquals(c[1], prefs().getString("Teams", null));
            assertFalse(prefs().contains(c[0]));
        }
    }
}
