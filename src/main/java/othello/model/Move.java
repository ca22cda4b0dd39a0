package othello.model;

/**
 * A square of the board, as played or as a candidate move. Two moves on the
 * same square are equal, so moves can be kept in hash sets.
 */
public final class Move {

    /** Row, 0 (top, written "1") to 7. */
    public final int row;
    /** Column, 0 (left, written "a") to 7. */
    public final int col;

    /**
     * @param row the row, 0 to 7.
     * @param col the column, 0 to 7.
     */
    public Move(int row, int col) {
        this.row = row;
        this.col = col;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Move)) {
            return false;
        }
        Move other = (Move) o;
        return row == other.row && col == other.col;
    }

    @Override
    public int hashCode() {
        return row * Board.SIZE + col;
    }

    /** @return the usual square name, column letter then row number: "d3" for row 2, col 3. */
    @Override
    public String toString() {
        return "" + (char) ('a' + col) + (row + 1);
    }
}
