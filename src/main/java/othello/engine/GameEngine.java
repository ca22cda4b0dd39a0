package othello.engine;

import java.util.ArrayList;
import java.util.List;

import othello.model.Board;
import othello.model.Disc;
import othello.model.Move;

/**
 * One game of Othello: the board, whose turn it is, and the rules that move
 * from one turn to the next (captures, passes, end of game).
 */
public class GameEngine {

    /** The live board; the computer thinks on copies of it. */
    private final Board board = new Board();
    /** Colour to move. */
    private Disc current = Disc.BLACK;
    /** Set once neither colour can move. */
    private boolean gameOver = false;

    /** @return the live board of this game. */
    public Board getBoard() {
        return board;
    }

    /** @return the colour to move. */
    public Disc getCurrentPlayer() {
        return current;
    }

    /** @return whether neither colour can move any more. */
    public boolean isGameOver() {
        return gameOver;
    }

    /** @return the legal moves of this colour, in row-then-column order. */
    public List<Move> legalMoves(Disc disc) {
        return board.legalMoves(disc);
    }

    /** @return the player's name of a colour: "Noir" or "Blanc". */
    public static String displayName(Disc disc) {
        return disc == Disc.BLACK ? "Noir" : "Blanc";
    }

    /**
     * Plays a move for the current player. The opponent moves next if it can;
     * else, if the mover still can, the opponent passes; else the game is over.
     *
     * @return what the move did, or null when it is refused (not legal, or the
     *         game is over), in which case nothing changes.
     */
    public MoveResult playMove(int row, int col) {
        if (gameOver) {
            return null;
        }
        Disc mover = current;
        List<Move> flips = place(board, mover, row, col);
        if (flips.isEmpty()) {
            return null;
        }
        Move move = new Move(row, col);
        List<String> messages = new ArrayList<String>();
        messages.add(displayName(mover) + " joue " + move + " (" + flips.size()
                + (flips.size() > 1 ? " pions retournés)." : " pion retourné)."));
        Disc other = mover.opponent();
        if (!board.legalMoves(other).isEmpty()) {
            current = other;
        } else if (!board.legalMoves(mover).isEmpty()) {
            messages.add(displayName(other) + " ne peut pas jouer et passe son tour.");
        } else {
            gameOver = true;
        }
        return new MoveResult(move, flips, messages, gameOver,
                board.count(Disc.BLACK), board.count(Disc.WHITE));
    }

    /**
     * Puts a disc on a square and turns over every line it brackets, if the
     * move is legal; the computer uses it on its copies too.
     *
     * @return the turned-over squares; empty, with the board unchanged, when
     *         the move is not legal.
     */
    static List<Move> place(Board board, Disc disc, int row, int col) {
        List<Move> flips = board.flipsFor(disc, row, col);
        if (!flips.isEmpty()) {
            board.set(row, col, disc);
            for (Move f : flips) {
                board.set(f.row, f.col, disc);
            }
        }
        return flips;
    }
}
