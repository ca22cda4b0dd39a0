/*
 * Drives GameEngine through playMove, as the window does. The tests cover the opening move list,
 * captures along several lines, refused moves, a pass, the end of the game, the winner and a tie.
 * position() clears the engine's live board and lays out discs by hand, while the engine keeps
 * Black as the colour to move.
 */
package othello.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import othello.model.Board;
import othello.model.Disc;
import othello.model.Move;

/** The rules, through the engine as the window drives it. */
public class GameEngineTest {

    /** Empties the engine's board, then puts discs given as "b0,0 w0,1 ...". */
    private static GameEngine position(String discs) {
        GameEngine engine = new GameEngine();
        Board board = engine.getBoard();
        for (int r = 0; r < Board.SIZE; r++) {
            for (int c = 0; c < Board.SIZE; c++) {
                board.set(r, c, null);
            }
        }
        for (String d : discs.split(" ")) {
            // Each entry is colour, row digit, comma, column digit. For example, "b2,5" puts Black
            // on row 2, column 5; only single-digit indices fit.
            board.set(d.charAt(1) - '0', d.charAt(3) - '0', d.charAt(0) == 'b' ? Disc.BLACK : Disc.WHITE);
        }
        return engine;
    }

    @Test
    public void openingMovesAndFirstCapture() {
        GameEngine engine = new GameEngine();
        // The list is in row-then-column order: d3 is (2,3), c4 is (3,2), f5 is (4,5) and e6 is
        // (5,4).
        assertEquals("[d3, c4, f5, e6]", engine.legalMoves(Disc.BLACK).toString());

        // Playing d3 turns over the white disc on d4, (3,3). Black then has 2 + 1 placed + 1
        // flipped = 4 discs, and White has 1.
        MoveResult r = engine.playMove(2, 3);
        assertEquals(Arrays.asList(new Move(3, 3)), r.getFlips());
        assertEquals(Disc.BLACK, engine.getBoard().get(3, 3));
        assertEquals(Arrays.asList("Noir joue d3 (1 pion retourné)."), r.getMessages());
        assertEquals(4, r.getBlackCount());
        assertEquals(1, r.getWhiteCount());
        assertEquals(Disc.WHITE, engine.getCurrentPlayer());
    }

    @Test
    public void moveFlipsEveryBracketedLine() {
        // From c3: a run of two along row 3, and one disc on the diagonal.
        GameEngine engine = position("w2,3 w2,4 b2,5 w3,3 b4,4 w5,2");
        // The run (2,3), (2,4) is closed by (2,5), and (3,3) is closed by (4,4). The disc at (5,2)
        // is not reached, because (3,2) is empty. Black ends with 2 + 1 + 3 = 6.
        MoveResult r = engine.playMove(2, 2);
        assertEquals(new HashSet<Move>(Arrays.asList(new Move(2, 3), new Move(2, 4), new Move(3, 3))),
                new HashSet<Move>(r.getFlips()));
        assertEquals(6, engine.getBoard().count(Disc.BLACK));
        assertEquals("Noir joue c3 (3 pions retournés).", r.getMessages().get(0));
    }

    @Test
    public void illegalMovesAreRefused() {
        GameEngine engine = new GameEngine();
        // Each refusal must leave both counts and the colour to move unchanged.
        assertNull(engine.playMove(0, 0));   // brackets nothing
        assertNull(engine.playMove(3, 3));   // occupied
        assertEquals(2, engine.getBoard().count(Disc.BLACK));
        assertEquals(2, engine.getBoard().count(Disc.WHITE));
        assertEquals(Disc.BLACK, engine.getCurrentPlayer());
    }

    @Test
    public void passThenEndOfGame() {
        GameEngine engine = position("b0,0 w0,1 w7,6 b7,7");
        // After c1 takes (0,1), White's discs are (7,6) alone and bracket nothing, while Black can
        // still play (7,5). So White passes and Black moves again.
        MoveResult pass = engine.playMove(0, 2);
        assertEquals("Blanc ne peut pas jouer et passe son tour.", pass.getMessages().get(1));
        assertEquals(Disc.BLACK, engine.getCurrentPlayer());
        assertFalse(pass.isGameOver());
        assertNull(pass.getWinner());

        // Taking (7,6) leaves six black discs and no white, so neither colour can move. The game
        // ends with only the move's log line, and any later move is refused.
        MoveResult end = engine.playMove(7, 5);
        assertTrue(end.isGameOver());
        assertTrue(engine.isGameOver());
        assertEquals(1, end.getMessages().size());
        assertEquals(6, end.getBlackCount());
        assertEquals(0, end.getWhiteCount());
        assertEquals(Disc.BLACK, end.getWinner());
        assertFalse(end.isTie());
        assertNull(engine.playMove(0, 3));
    }

    @Test
    public void tieWhenCountsAreEqual() {
        GameEngine engine = position("b0,0 w0,1 w7,5 w7,6 w7,7");
        // After (0,1) is taken, the count is three discs each and neither colour can bracket
        // anything, so the game ends tied.
        MoveResult end = engine.playMove(0, 2);
        assertTrue(end.isGameOver());
        assertTrue(end.isTie());
        assertNull(end.getWinner());
    }
}
