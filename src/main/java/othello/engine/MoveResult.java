package othello.engine;

import java.util.List;

import othello.model.Disc;
import othello.model.Move;

/**
 * What one call to {@link GameEngine#playMove(int, int)} did: the move, the
 * discs it turned over, the lines for the move log, and the score, winner
 * and end of game that followed.
 */
public class MoveResult {

    private final Move move;
    private final List<Move> flips;
    private final List<String> messages;
    private final boolean gameOver;
    private final int blackCount;
    private final int whiteCount;

    /** Built by the engine once the move and any pass are applied. */
    MoveResult(Move move, List<Move> flips, List<String> messages, boolean gameOver,
            int blackCount, int whiteCount) {
        this.move = move;
        this.flips = flips;
        this.messages = messages;
        this.gameOver = gameOver;
        this.blackCount = blackCount;
        this.whiteCount = whiteCount;
    }

    /** @return the square played. */
    public Move getMove() {
        return move;
    }

    /** @return the squares whose discs turned to the mover's colour. */
    public List<Move> getFlips() {
        return flips;
    }

    /** @return French lines for the move log, in play order. */
    public List<String> getMessages() {
        return messages;
    }

    /** @return whether this move ended the game. */
    public boolean isGameOver() {
        return gameOver;
    }

    /** @return black discs on the board after the move. */
    public int getBlackCount() {
        return blackCount;
    }

    /** @return white discs on the board after the move. */
    public int getWhiteCount() {
        return whiteCount;
    }

    /** @return the colour with more discs once the game is over, else null. */
    public Disc getWinner() {
        if (!gameOver || blackCount == whiteCount) {
            return null;
        }
        return blackCount > whiteCount ? Disc.BLACK : Disc.WHITE;
    }

    /** @return whether the game ended with as many discs of each colour. */
    public boolean isTie() {
        return gameOver && blackCount == whiteCount;
    }
}
