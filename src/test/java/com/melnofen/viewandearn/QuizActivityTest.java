/*
 * Tests the number-tapping game. After the opening ad the grid holds 60 cells, and tapping the
 * numbers from 1 upwards scores. A wrong tap or the end of the timer ends the game and shows the
 * score, rank and total, and leaving the screen must stop the timer. Cells are found by their
 * text, so the tests do not depend on cell order.
 */
package com.melnofen.viewandearn;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class QuizActivityTest extends AppTest {

    /** Starts the game: the opening rewarded ad shows after five seconds and fills the grid once it closes. */
    private static QuizActivity startGame(String email) {
        QuizActivity quiz = open(QuizActivity.class, R.id.quizMain, email);
        idle(5);
        assertEquals(60, grid(quiz).getAdapter().getCount());
        return quiz;
    }

    private static GridView grid(QuizActivity quiz) {
        return (GridView) quiz.findViewById(R.id.gridLayoutQuiz);
    }

    private static void tap(QuizActivity quiz, String number) {
        GridView grid = grid(quiz);
        for (int position = 0; position < grid.getAdapter().getCount(); position++) {
            // Items are compared as strings: a cell holds its number as text, and a tapped cell
            // holds a blank.
            if (grid.getAdapter().getItem(position).equals(number)) {
                // With a null view, this calls the grid's item listener with that position as both
                // position and id.
                grid.performItemClick(null, position, position);
                return;
            }
        }
        // A number that is not in the grid, such as one already tapped and blanked, fails the test
        // here.
        throw new AssertionError("no cell " + number);
    }

    @Test
    public void tappingAllSixtyInOrderScoresSixtyAndBlanksTappedCells() {
        QuizActivity quiz = startGame("ann@example.com");
        tap(quiz, "1");
        assertEquals("Score : 1", text(quiz, R.id.score));
        tap(quiz, " "); // the blanked cell is ignored
        // Taps 2 through 60 in order, so the game ends on the last cell with no wrong tap.
        for (int number = 2; number <= 60; number++) {
            tap(quiz, String.valueOf(number));
        }
        assertEquals("Scored : 60", text(quiz, R.id.scoreText));
        // ann is the only player on this new backend, so her rank is 1 and her total equals this
        // game's 60.
        assertEquals("My Rank : 1", text(quiz, R.id.rankQuiz));
        assertEquals("Total Score : 60", text(quiz, R.id.coinsQuiz));
        assertEquals(View.GONE, grid(quiz).getVisibility());
    }

    @Test
    public void wrongTapEndsTheGameAndRanksTheTotal() {
        // bob's 5 beats ann's total of 2, so her rank becomes 2.
        server("submitUserGameScore/" + KEY + "/bob@example.com/5");
        QuizActivity quiz = startGame("ann@example.com");
        tap(quiz, "1");
        tap(quiz, "2");
        // Skipping 3 is the wrong tap, and it ends the game at a score of 2.
        tap(quiz, "4");
        assertEquals("Scored : 2", text(quiz, R.id.scoreText));
        assertEquals("My Rank : 2", text(quiz, R.id.rankQuiz));
        assertEquals("Total Score : 2", text(quiz, R.id.coinsQuiz));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.rankQuiz).getVisibility());
    }

    @Test
    public void timeUpOffersThirtySecondsOnceThenEndsTheGame() {
        QuizActivity quiz = startGame("ann@example.com");
        tap(quiz, "1");
        // Runs the looper past the countdown, which brings up the Time's Up dialog.
        idle(60);
        assertEquals("Time's Up!", text(quiz, R.id.timer));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Watch Ad to get 30 Sec", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Accepting adds 30 seconds. At 29 seconds the score view is still hidden, and at 30 the
        // game ends with the 1 point scored.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(29);
        assertEquals(View.GONE, quiz.findViewById(R.id.scoreText).getVisibility());
        idle(1);
        assertEquals("Scored : 1", text(quiz, R.id.scoreText));
        // Only one AlertDialog was ever shown, so the extra 30 seconds are offered just once.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof AlertDialog).count());
    }

    @Test
    public void leavingTheGameStopsItsTimerAndShowsNoMoreDialogs() {
        // Destroyed before the 5 seconds after which the game starts.
        Robolectric.buildActivity(QuizActivity.class, fromStartScreen(R.id.quizMain, "ann@example.com"))
                .setup().pause().stop().destroy(); // left before the game starts
        ActivityController<QuizActivity> playing = Robolectric.buildActivity(QuizActivity.class,
                fromStartScreen(R.id.quizMain, "ann@example.com")).setup();
        idle(5);
        playing.pause().stop().destroy(); // left while the countdown runs
        // This runs well past when the countdown would have ended, and still neither destroyed
        // screen may show a dialog.
        idle(60);
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof AlertDialog).count());
    }
}
