/*
 * Tests the leaderboard screen for both boards. The weekly board ranks users by coin balance and
 * keeps the top ten. The rapid board ranks game totals and relabels its headers. Rows are read by
 * asking the list's adapter for a view directly, so the test does not depend on which rows the
 * ListView has drawn.
 */
package com.melnofen.viewandearn;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class WeeklyLeaderBoardTest extends AppTest {

    private static String row(WeeklyLeaderBoard board, int position, int id) {
        ListView list = (ListView) board.findViewById(R.id.listViewLeaderBoard);
        // A null convertView makes the adapter build a new row.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void weeklyBoardShowsTheTenHighestBalancesFirst() {
        for (int user = 1; user <= 12; user++) {
            // Users 1 to 12 get 10 to 120 coins, so the top ten are users 12 down to 3, and users
            // 1 and 2 drop off.
            server("addCoins/" + KEY + "/user" + user + "@example.com/" + user * 10);
        }
        WeeklyLeaderBoard board = open(WeeklyLeaderBoard.class, R.id.weeklyMain, "user1@example.com");
        assertEquals(10, ((ListView) board.findViewById(R.id.listViewLeaderBoard)).getAdapter().getCount());
        assertEquals("user12@example.com", row(board, 0, R.id.txtid));
        assertEquals("120", row(board, 0, R.id.txtScore));
        assertEquals("user3@example.com", row(board, 9, R.id.txtid));
        assertEquals("Coins", text(board, R.id.chancesLeaderboard));
    }

    @Test
    public void rapidBoardListsGameTotalsUnderRelabelledHeaders() {
        server("submitUserGameScore/" + KEY + "/ann@example.com/12");
        server("submitUserGameScore/" + KEY + "/bob@example.com/30");
        // ann's 500 coins must not count on the rapid board, where bob's 30 beats her 12.
        server("addCoins/" + KEY + "/ann@example.com/500");
        WeeklyLeaderBoard board = open(WeeklyLeaderBoard.class, R.id.rapidMain, "ann@example.com");
        assertEquals("Rapid Number LeaderBoard", text(board, R.id.topUsersList));
        assertEquals("Score", text(board, R.id.chancesLeaderboard));
        assertEquals("bob@example.com", row(board, 0, R.id.txtid));
        assertEquals("30", row(board, 0, R.id.txtScore));
    }
}
