/*
 * Checks AiPlayer on positions built through GameEngine. Each difficulty must return a legal move
 * and leave the copy it is given unchanged. A colour with no move gets null, and MOYEN and
 * DIFFICILE must take a free corner. midGame replays a fixed move list, so these tests share one
 * known position.
 */
package othello.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import othello.model.Board;
import othello.model.Disc;
import othello.model.Move;

/** The computer opponent, handed board copies as the window hands them. */
public class AiPlayerTest {

    private final AiPlayer ai = new AiPlayer();

    /** A game after twelve moves; Black, to move, may take the corner a8. */
    private static GameEngine midGame() {
        GameEngine engine = new GameEngine();
        for (String square : "f5 d6 c5 f4 e7 b5 a5 c6 d7 b7 b6 g5".split(" ")) {
            // A square name such as "a5" becomes row '5'-'1' = 4 and column 'a'-'a' = 0, matching
            // the names Move.toString writes.
            engine.playMove(square.charAt(1) - '1', square.charAt(0) - 'a');
        }
        return engine;
    }

    @Test
    public void everyDifficultyAnswersALegalMoveAndLeavesTheBoard() {
        GameEngine engine = midGame();
        Board board = engine.getBoard().copy();
        Disc side = engine.getCurrentPlayer();
        for (Difficulty d : Difficulty.values()) {
            Move m = ai.chooseMove(board, side, d);
            assertTrue(d + " " + m, board.isLegalMove(side, m.row, m.col));
            // The counts are compared against the engine's live board, so a disc placed on the
            // copy by chooseMove would make them differ.
            assertEquals(engine.getBoard().count(side), board.count(side));
            assertEquals(engine.getBoard().count(side.opponent()), board.count(side.opponent()));
        }
    }

    @Test
    public void noMoveForAColourThatCannotPlay() {
        Board board = new Board();
        // Both white discs become black, so White has nothing to bracket and has no legal move.
        board.set(3, 3, Disc.BLACK);
        board.set(4, 4, Disc.BLACK);
        assertNull(ai.chooseMove(board, Disc.WHITE, Difficulty.DIFFICILE));
    }

    @Test
    public void strongerLevelsTakeAFreeCorner() {
        Board board = midGame().getBoard();
        // (7, 0) is the corner a8.
        assertEquals(new Move(7, 0), ai.chooseMove(board, Disc.BLACK, Difficulty.MOYEN));
        assertEquals(new Move(7, 0), ai.chooseMove(board, Disc.BLACK, Difficulty.DIFFICILE));
    }
}
