package othello.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.Timer;

import othello.model.Board;
import othello.model.Disc;
import othello.model.Move;

/**
 * The centre of the window: draws the board, its discs, the legal-move hints
 * and the last move, animates each move, and reports clicks on squares.
 *
 * <p>Like {@link SidebarPanel} it is a view: {@link MainFrame} pushes the
 * state into it and listens for clicks.
 */
public class BoardPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Receives the squares the player clicks. */
    public interface CellClickListener {
        /**
         * @param row the clicked square's row, 0 to 7.
         * @param col the clicked square's column, 0 to 7.
         */
        void onCellClicked(int row, int col);
    }

    /** Room around the board for the column letters and row numbers. */
    private static final int MARGIN = 34;
    /** Length of a move's animation. */
    private static final int ANIMATION_MS = 350;
    /** Delay between two frames of the animation. */
    private static final int FRAME_MS = 15;

    /** Position shown; the engine's live board. */
    private Board board;
    /** Square marked as the last move, or null. */
    private Move lastMove;
    /** Squares that get a hint marker. */
    private Set<Move> hints = new HashSet<Move>();
    /** Whether clicks are reported. */
    private boolean inputEnabled = false;
    /** Who clicks are reported to. */
    private CellClickListener listener;

    /** Move being animated, or null when none is. */
    private Move animMove;
    /** Colour that made the animated move. */
    private Disc animMover;
    /** Discs turning over in the animated move. */
    private Set<Move> animFlips = new HashSet<Move>();
    /** Animation progress, from 0 to 1. */
    private double progress;

    /** Builds an empty panel; {@link #setState} gives it a position. */
    public BoardPanel() {
        setPreferredSize(new Dimension(680, 680));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                Rectangle area = boardArea();
                // Clicks beside the board, or while input is locked, are ignored.
                if (!inputEnabled || !area.contains(e.getPoint())) {
                    return;
                }
                int cell = area.width / Board.SIZE;
                listener.onCellClicked((e.getY() - area.y) / cell, (e.getX() - area.x) / cell);
            }
        });
    }

    /**
     * @param board the position to show.
     * @param lastMove the square to mark, or null for none.
     */
    public void setState(Board board, Move lastMove) {
        this.board = board;
        this.lastMove = lastMove;
        repaint();
    }

    /** @param hints the squares to mark as playable. */
    public void setLegalHints(Set<Move> hints) {
        this.hints = hints;
        repaint();
    }

    /** @param enabled whether clicks on squares are reported. */
    public void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
    }

    /** @param listener who clicks on squares are reported to. */
    public void setListener(CellClickListener listener) {
        this.listener = listener;
    }

    /**
     * Animates a move already played on the board shown: the new disc grows
     * in and each flipped disc turns from the other colour to the mover's.
     *
     * @param move the square played.
     * @param mover the colour that played it.
     * @param flips the squares turned over.
     * @param onDone run once, on the event dispatch thread, when the animation ends.
     */
    public void animateMove(Move move, Disc mover, List<Move> flips, final Runnable onDone) {
        animMove = move;
        animMover = mover;
        animFlips = new HashSet<Move>(flips);
        lastMove = move;
        progress = 0;
        final long start = System.currentTimeMillis();
        new Timer(FRAME_MS, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                progress = Math.min(1.0, (System.currentTimeMillis() - start) / (double) ANIMATION_MS);
                if (progress >= 1.0) {
                    ((Timer) e.getSource()).stop();
                    animMove = null;
                    onDone.run();
                }
                repaint();
            }
        }).start();
    }

    /**
     * The square area of the board, as large as the panel allows; painting
     * and mouse handling both place squares from it.
     */
    Rectangle boardArea() {
        int cell = (Math.min(getWidth(), getHeight()) - 2 * MARGIN) / Board.SIZE;
        int side = cell * Board.SIZE;
        return new Rectangle((getWidth() - side) / 2, (getHeight() - side) / 2, side, side);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setPaint(new GradientPaint(0, 0, Theme.BG_TOP, 0, getHeight(), Theme.BG_BOTTOM));
        g2.fillRect(0, 0, getWidth(), getHeight());

        Rectangle a = boardArea();
        int cell = a.width / Board.SIZE;
        g2.setPaint(new GradientPaint(a.x, a.y, Theme.BOARD_GREEN,
                a.x, a.y + a.height, Theme.BOARD_GREEN_DARK));
        g2.fillRoundRect(a.x - 6, a.y - 6, a.width + 12, a.height + 12, 12, 12);

        g2.setColor(Theme.GRID_LINE);
        for (int i = 0; i <= Board.SIZE; i++) {
            g2.drawLine(a.x + i * cell, a.y, a.x + i * cell, a.y + a.height);
            g2.drawLine(a.x, a.y + i * cell, a.x + a.width, a.y + i * cell);
        }

        // Letters above and numbers to the left name the squares as the move log does ("d3").
        g2.setFont(Theme.bodyBoldFont());
        g2.setColor(Theme.TEXT_MUTED);
        FontMetrics fm = g2.getFontMetrics();
        for (int i = 0; i < Board.SIZE; i++) {
            String letter = String.valueOf((char) ('a' + i));
            String number = String.valueOf(i + 1);
            int centre = i * cell + cell / 2;
            g2.drawString(letter, a.x + centre - fm.stringWidth(letter) / 2, a.y - 14);
            g2.drawString(number, a.x - 18 - fm.stringWidth(number) / 2,
                    a.y + centre + fm.getAscent() / 2 - 1);
        }

        for (int r = 0; r < Board.SIZE; r++) {
            for (int c = 0; c < Board.SIZE; c++) {
                paintSquare(g2, new Move(r, c), a.x + c * cell, a.y + r * cell, cell);
            }
        }
        g2.dispose();
    }

    /** Paints one square's disc, hint or last-move mark. */
    private void paintSquare(Graphics2D g2, Move sq, int x, int y, int cell) {
        if (animMove != null && animMove.equals(sq)) {
            // The new disc grows to its full size.
            double s = 0.3 + 0.7 * progress;
            paintDisc(g2, animMover, x, y, cell, s, s);
        } else if (animMove != null && animFlips.contains(sq)) {
            // The disc shrinks edge-on, then opens again in the mover's colour.
            Disc shown = progress < 0.5 ? animMover.opponent() : animMover;
            paintDisc(g2, shown, x, y, cell, Math.abs(Math.cos(Math.PI * progress)), 1);
        } else if (board.get(sq.row, sq.col) != null) {
            paintDisc(g2, board.get(sq.row, sq.col), x, y, cell, 1, 1);
        } else if (hints.contains(sq)) {
            g2.setColor(new Color(242, 183, 5, 150));
            double d = cell * 0.22;
            g2.fill(new Ellipse2D.Double(x + (cell - d) / 2, y + (cell - d) / 2, d, d));
        }
        if (sq.equals(lastMove)) {
            g2.setColor(Theme.DANGER);
            double d = cell * 0.14;
            g2.fill(new Ellipse2D.Double(x + (cell - d) / 2, y + (cell - d) / 2, d, d));
        }
    }

    /** Paints a disc centred in its square, scaled on each axis. */
    private void paintDisc(Graphics2D g2, Disc disc, int x, int y, int cell,
            double scaleX, double scaleY) {
        double w = cell * 0.8 * scaleX;
        double h = cell * 0.8 * scaleY;
        Ellipse2D.Double shape = new Ellipse2D.Double(x + (cell - w) / 2, y + (cell - h) / 2, w, h);
        g2.setColor(disc == Disc.BLACK ? Theme.BLACK_DISC : Theme.WHITE_DISC);
        g2.fill(shape);
        g2.setColor(new Color(0, 0, 0, 120));
        g2.draw(shape);
    }
}
