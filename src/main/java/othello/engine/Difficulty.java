package othello.engine;

/** How strongly the computer plays; see {@link AiPlayer}. */
public enum Difficulty {
    /** A random legal move. */
    FACILE,
    /** The best move one ply deep by the positional evaluation. */
    MOYEN,
    /** An alpha-beta search a few plies deep. */
    DIFFICILE
}
