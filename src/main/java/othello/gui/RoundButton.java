package othello.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * A button painted as a filled rounded shape in one base colour: a little
 * lighter under the mouse, darker while pressed.
 */
public class RoundButton extends JButton {

    private static final long serialVersionUID = 1L;

    /** Fill colour at rest. */
    private final Color base;

    /**
     * @param text the label, drawn in the foreground colour.
     * @param base the fill colour.
     */
    public RoundButton(String text, Color base) {
        super(text);
        this.base = base;
        setForeground(Theme.TEXT_DARK);
        setFont(Theme.bodyBoldFont());
        // The look and feel's own fill, border and focus ring would show around the rounded shape.
        setContentAreaFilled(false);
        setFocusPainted(false);
        setBorder(new EmptyBorder(10, 24, 10, 24));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        ButtonModel m = getModel();
        Color fill = m.isPressed() ? base.darker() : m.isRollover() ? base.brighter() : base;
        g2.setColor(fill);
        g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 18, 18);
        g2.dispose();
        // With the content area unfilled, the look and feel draws only the centred text.
        super.paintComponent(g);
    }
}
