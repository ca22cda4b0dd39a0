package othello.model;

/**
 * The two disc colours. An empty square, or "nobody" where a colour is
 * expected, is written {@code null}.
 */
public enum Disc {
    /** Black, who always moves first. */
    BLACK,
    /** White. */
    WHITE;

    /** @return the other colour, whose discs this one captures. */
    public Disc opponent() {
        return this == BLACK ? WHITE : BLACK;
    }
}
