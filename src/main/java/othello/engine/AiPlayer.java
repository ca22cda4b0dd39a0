package othello.engine;

import java.util.List;
import java.util.Random;

import othello.model.Board;
import othello.model.Disc;
import othello.model.Move;

/**
 * The computer opponent. It reads only the board it is handed (a copy of the
 * game's) and keeps no state between calls beyond its random generator, so
 * it may run on a background thread.
 */
public class AiPlayer {

    /**
     * Worth of each square: corners most, the squares beside a corner least,
     * since taking them lets the opponent into the corner.
     */
    private static final int[][] WEIGHTS = {
        {100, -20, 10, 5, 5, 10, -20, 100},
        {-20, -50, 1, 1, 1, 1, -50, -20},
        {10, 1, 3, 2, 2, 3, 1, 10},
        {5, 1, 2, 1, 1, 2, 1, 5},
        {5, 1, 2, 1, 1, 2, 1, 5},
        {10, 1, 3, 2, 2, 3, 1, 10},
        {-20, -50, 1, 1, 1, 1, -50, -20},
        {100, -20, 10, 5, 5, 10, -20, 100}
    };

    /** Plies searched at DIFFICILE; answers in well under a second. */
    private static final int SEARCH_DEPTH = 4;
    /** Worth of each legal move more than the opponent has. */
    private static final int MOBILITY = 5;
    /** A won final position, above any heuristic score. */
    private static final int WIN = 100000;
    /** Beyond any score, and still safe to negate. */
    private static final int INFINITY = 1000000;

    /** Chooses FACILE's moves. */
    private final Random random = new Random();

    /**
     * Chooses a move for a colour.
     *
     * @param board the position, which is not changed.
     * @param color the colour to move.
     * @param difficulty how strongly to play.
     * @return a legal move, or null when the colour has none.
     */
    public Move chooseMove(Board board, Disc color, Difficulty difficulty) {
        List<Move> moves = board.legalMoves(color);
        if (moves.isEmpty()) {
            return null;
        }
        if (difficulty == Difficulty.FACILE) {
            return moves.get(random.nextInt(moves.size()));
        }
        Move best = null;
        int alpha = -INFINITY;
        for (Move m : moves) {
            Board next = board.copy();
            GameEngine.place(next, color, m.row, m.col);
            int score = difficulty == Difficulty.MOYEN
                    ? positional(next, color)
                    : -search(next, color.opponent(), SEARCH_DEPTH - 1, -INFINITY, -alpha);
            if (best == null || score > alpha) {
                best = m;
                alpha = score;
            }
        }
        return best;
    }

    /**
     * Negamax with alpha-beta pruning.
     *
     * @return the position's score for {@code side}, the colour to move.
     */
    private int search(Board board, Disc side, int depth, int alpha, int beta) {
        List<Move> moves = board.legalMoves(side);
        List<Move> replies = board.legalMoves(side.opponent());
        if (moves.isEmpty() && replies.isEmpty()) {
            // The game is over: its real result counts, whatever the depth.
            int diff = board.count(side) - board.count(side.opponent());
            return Integer.signum(diff) * WIN + diff;
        }
        if (depth == 0) {
            return positional(board, side) + MOBILITY * (moves.size() - replies.size());
        }
        if (moves.isEmpty()) {
            // A side with no move passes; the opponent plays on the same board.
            return -search(board, side.opponent(), depth - 1, -beta, -alpha);
        }
        for (Move m : moves) {
            Board next = board.copy();
            GameEngine.place(next, side, m.row, m.col);
            alpha = Math.max(alpha, -search(next, side.opponent(), depth - 1, -beta, -alpha));
            if (alpha >= beta) {
                break;
            }
        }
        return alpha;
    }

    /** @return the worth of the squares {@code color} holds, less the opponent's. */
    private int positional(Board board, Disc color) {
        int score = 0;
        for (int r = 0; r < Board.SIZE; r++) {
            for (int c = 0; c < Board.SIZE; c++) {
                Disc d = board.get(r, c);
                if (d == null) {
                    continue;
                }
                int w = WEIGHTS[r][c];
                // Beside a corner that is already taken, a square no longer gives it away.
                if (w < 0 && board.get(r < 4 ? 0 : 7, c < 4 ? 0 : 7) != null) {
                    w = 0;
                }
                score += d == color ? w : -w;
            }
        }
        return score;
    }
}
