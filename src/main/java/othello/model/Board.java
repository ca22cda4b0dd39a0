package othello.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The 8 x 8 board: which disc stands on each square, and which squares a
 * colour may play from the current position.
 *
 * <p>Rows and columns run from 0 to 7; row 0 is the top row.
 */
public class Board {

    /** Number of rows, and of columns. */
    public static final int SIZE = 8;

    /** The eight directions a line of discs can run in, as (row, col) steps. */
    private static final int[][] DIRECTIONS = {
        {-1, -1}, {-1, 0}, {-1, 1}, {0, -1}, {0, 1}, {1, -1}, {1, 0}, {1, 1}
    };

    /** Squares indexed [row][col]; null for an empty square. */
    private final Disc[][] cells = new Disc[SIZE][SIZE];

    /** Creates a board on the standard opening: two discs of each colour, crossed in the centre. */
    public Board() {
        cells[3][3] = Disc.WHITE;
        cells[4][4] = Disc.WHITE;
        cells[3][4] = Disc.BLACK;
        cells[4][3] = Disc.BLACK;
    }

    /** @return the disc on a square, or null if it is empty. */
    public Disc get(int row, int col) {
        return cells[row][col];
    }

    /**
     * Puts a disc on a square, or empties it.
     *
     * @param disc the disc, or null for an empty square.
     */
    public void set(int row, int col, Disc disc) {
        cells[row][col] = disc;
    }

    /** @return how many discs of this colour are on the board. */
    public int count(Disc disc) {
        int n = 0;
        for (Disc[] line : cells) {
            for (Disc d : line) {
                if (d == disc) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Lists the discs that playing this square would turn over.
     *
     * @return the bracketed opposing discs; empty when the move is not legal.
     */
    public List<Move> flipsFor(Disc disc, int row, int col) {
        List<Move> flips = new ArrayList<Move>();
        if (cells[row][col] != null) {
            return flips;
        }
        for (int[] d : DIRECTIONS) {
            List<Move> line = new ArrayList<Move>();
            int r = row + d[0];
            int c = col + d[1];
            while (inside(r, c) && cells[r][c] == disc.opponent()) {
                line.add(new Move(r, c));
                r += d[0];
                c += d[1];
            }
            // A run of opposing discs is captured only when one of the mover's discs closes it.
            if (inside(r, c) && cells[r][c] == disc) {
                flips.addAll(line);
            }
        }
        return flips;
    }

    /**
     * A move is legal on an empty square from which at least one straight
     * line of opposing discs ends on one of the mover's.
     */
    public boolean isLegalMove(Disc disc, int row, int col) {
        return !flipsFor(disc, row, col).isEmpty();
    }

    /** @return every legal move of this colour, in row-then-column order. */
    public List<Move> legalMoves(Disc disc) {
        List<Move> moves = new ArrayList<Move>();
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                if (isLegalMove(disc, r, c)) {
                    moves.add(new Move(r, c));
                }
            }
        }
        return moves;
    }

    /** @return an independent copy, which another thread may change freely. */
    public Board copy() {
        Board b = new Board();
        for (int r = 0; r < SIZE; r++) {
            b.cells[r] = cells[r].clone();
        }
        return b;
    }

    /** @return whether (row, col) lies on the board. */
    private static boolean inside(int row, int col) {
        return row >= 0 && row < SIZE && col >= 0 && col < SIZE;
    }
}
