package othello.gui;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import othello.model.Disc;

/**
 * Right-side information panel: running score for both colours, whose turn
 * it is, game status, the move log and the "New game" button.
 *
 * <p>The panel is purely a view: {@link MainFrame} pushes state into it and
 * wires the "New game" button to its action listener via
 * {@link #getNewGameButton()}.
 */
public class SidebarPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Cards showing each side's score. */
    private final ScoreCard blackCard = new ScoreCard(Disc.BLACK);
    private final ScoreCard whiteCard = new ScoreCard(Disc.WHITE);

    /** Status line (whose turn, end of game...). */
    private final JLabel statusLabel = new JLabel("", SwingConstants.CENTER);

    /** Scrollable move log. */
    private final JTextArea logArea = new JTextArea();

    /** "New game" button exposed to MainFrame for listener wiring. */
    private final RoundButton newGameButton =
            new RoundButton("Nouvelle partie", Theme.PANEL_BG_LIGHT);

    /** Builds the sidebar and its sub-components. */
    public SidebarPanel() {
        setLayout(new BorderLayout(0, 10));
        setBorder(new EmptyBorder(16, 14, 16, 14));
        setOpaque(true);
        setBackground(Theme.PANEL_BG);
        // A preferred height of 0 leaves the height to the frame's BorderLayout, which stretches
        // the EAST region. The width stays at 300 px.
        setPreferredSize(new Dimension(300, 0));

        add(buildHeader(), BorderLayout.NORTH);
        add(buildCenter(), BorderLayout.CENTER);
        add(buildFooter(), BorderLayout.SOUTH);
    }

    /** Builds the top part: title, score cards and status line. */
    private JPanel buildHeader() {
        JPanel p = new JPanel();
        p.setOpaque(false);
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));

        JLabel title = new JLabel("Othello");
        title.setFont(Theme.titleFont());
        title.setForeground(Theme.TEXT_LIGHT);
        title.setAlignmentX(Component.CENTER_ALIGNMENT);

        // These are 14 px horizontal and 8 px vertical gaps around the two score cards.
        JPanel scores = new JPanel(new FlowLayout(FlowLayout.CENTER, 14, 8));
        scores.setOpaque(false);
        scores.setAlignmentX(Component.CENTER_ALIGNMENT);
        scores.add(blackCard);
        scores.add(whiteCard);

        statusLabel.setFont(Theme.bodyBoldFont());
        statusLabel.setForeground(Theme.ACCENT);
        statusLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        statusLabel.setBorder(new EmptyBorder(6, 0, 0, 0));

        p.add(title);
        p.add(scores);
        p.add(statusLabel);
        return p;
    }

    /** Builds the centre part: the scrollable move log. */
    private JPanel buildCenter() {
        JPanel center = new JPanel(new BorderLayout());
        center.setOpaque(false);

        JLabel logTitle = new JLabel("Journal de partie");
        logTitle.setFont(Theme.headingFont());
        logTitle.setForeground(Theme.TEXT_LIGHT);
        logTitle.setBorder(new EmptyBorder(10, 0, 4, 0));

        logArea.setEditable(false);
        logArea.setLineWrap(true);
        logArea.setWrapStyleWord(true);
        logArea.setFont(Theme.logFont());
        logArea.setBackground(Theme.PANEL_BG_LIGHT);
        logArea.setForeground(Theme.TEXT_LIGHT);
        logArea.setBorder(new EmptyBorder(10, 10, 10, 10));

        JScrollPane scroll = new JScrollPane(logArea);
        scroll.setBorder(BorderFactory.createLineBorder(
                new Color(0, 0, 0, 60)));
        // Each arrow click or wheel notch scrolls 16 px instead of the default small step.
        scroll.getVerticalScrollBar().setUnitIncrement(16);

        JPanel top = new JPanel(new BorderLayout());
        top.setOpaque(false);
        top.add(logTitle, BorderLayout.NORTH);

        center.add(top, BorderLayout.NORTH);
        center.add(scroll, BorderLayout.CENTER);
        return center;
    }

    /** Builds the bottom part: the "New game" rounded button. */
    private JPanel buildFooter() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
        p.setOpaque(false);
        newGameButton.setForeground(Theme.TEXT_LIGHT);
        p.add(newGameButton);
        return p;
    }

    /** @return the "New game" button, for listener wiring. */
    public RoundButton getNewGameButton() {
        return newGameButton;
    }

    /**
     * Sets the status line (e.g. "Au tour de Noir", "Partie terminée").
     *
     * @param text the message to display.
     */
    public void setStatus(String text) {
        statusLabel.setText(text);
    }

    /**
     * Updates both score cards.
     *
     * @param blackCount number of black discs.
     * @param whiteCount number of white discs.
     */
    public void setScores(int blackCount, int whiteCount) {
        blackCard.setScore(blackCount);
        whiteCard.setScore(whiteCount);
    }

    /**
     * Highlights whose turn it is on the score cards.
     *
     * @param current the disc colour to move, or {@code null} for none.
     */
    public void setActive(Disc current) {
        blackCard.setActive(current == Disc.BLACK);
        whiteCard.setActive(current == Disc.WHITE);
    }

    /**
     * Appends one line to the move log.
     *
     * @param line text to append (a newline is added automatically).
     */
    public void appendLog(String line) {
        logArea.append(line + "\n");
        // Moving the caret to the end scrolls the log to the newest line.
        logArea.setCaretPosition(logArea.getDocument().getLength());
    }

    /** Clears the move log. */
    public void clearLog() {
        logArea.setText("");
    }

    // =====================================================================
    // Score card widget
    // =====================================================================

    /**
     * Small card showing one colour's disc and score, with an "active"
     * highlight when it is that colour's turn.
     */
    private static class ScoreCard extends JPanel {

        private static final long serialVersionUID = 1L;

        /** Disc colour displayed (BLACK or WHITE). */
        private final Disc color;
        /** Current score. */
        private int score = 2;
        /** Whether this colour is currently to move. */
        private boolean active = false;
        /** Numeric score label. */
        private final JLabel scoreLabel = new JLabel("2", SwingConstants.CENTER);

        /**
         * Builds a card for one colour.
         *
         * @param color the disc colour to show.
         */
        ScoreCard(Disc color) {
            // The score starts at 2 (label and field alike) to match the opening position of two
            // discs per colour.
            this.color = color;
            setOpaque(false);
            setPreferredSize(new Dimension(110, 84));
            setLayout(new BorderLayout());

            JLabel colorName = new JLabel(
                    color == Disc.BLACK ? "Noir" : "Blanc", SwingConstants.CENTER);
            colorName.setFont(Theme.smallFont());
            colorName.setForeground(Theme.TEXT_MUTED);

            scoreLabel.setFont(Theme.scoreFont());
            scoreLabel.setForeground(Theme.TEXT_LIGHT);

            add(colorName, BorderLayout.NORTH);
            add(scoreLabel, BorderLayout.CENTER);
        }

        /** @param newScore updated disc count. */
        void setScore(int newScore) {
            // The field is stored next to the label text.
            this.score = newScore;
            scoreLabel.setText(String.valueOf(newScore));
        }

        /** @param active whether this colour is to move. */
        void setActive(boolean active) {
            this.active = active;
            // The highlight exists only in paintComponent, so a repaint is needed to show it.
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Drawing happens on a copy of the graphics context, so antialiasing and the thicker
            // stroke do not leak to the labels painted afterwards.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            int w = getWidth();
            int h = getHeight();

            // The 1 px inset on each side keeps the outline inside the component's bounds; the
            // corner arcs are 16 px.
            RoundRectangle2D.Double card = new RoundRectangle2D.Double(
                    1, 1, w - 2, h - 2, 16, 16);

            // The active card is drawn lighter, and each card fades from its base colour at the
            // top to a darker shade at the bottom.
            Color base = active ? Theme.PANEL_BG_LIGHT.brighter() : Theme.PANEL_BG_LIGHT;
            GradientPaint gp = new GradientPaint(0, 0, base, 0, h,
                    base.darker());
            g2.setPaint(gp);
            g2.fill(card);

            if (active) {
                g2.setColor(Theme.ACCENT);
                g2.setStroke(new BasicStroke(2.2f));
                g2.draw(card);
            } else {
                g2.setColor(new Color(0, 0, 0, 80));
                g2.draw(card);
            }

            // Small disc swatch in the top-right corner.
            double dsize = 14;
            Color discColor = (color == Disc.BLACK) ? Theme.BLACK_DISC : Theme.WHITE_DISC;
            g2.setColor(discColor);
            // The 14 px swatch sits 8 px from the top and right edges. For a 110 px wide card its
            // x is 110 - 14 - 8 = 88.
            g2.fill(new Ellipse2D.Double(w - dsize - 8, 8, dsize, dsize));
            g2.setColor(new Color(0, 0, 0, 120));
            g2.draw(new Ellipse2D.Double(w - dsize - 8, 8, dsize, dsize));

            g2.dispose();
            // The card is not opaque, so the panel's own painting does not fill over the card
            // drawn above.
            super.paintComponent(g);
        }
    }
}
