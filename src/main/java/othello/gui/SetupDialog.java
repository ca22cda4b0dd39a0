package othello.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

import othello.engine.Difficulty;
import othello.model.Disc;

/**
 * Modal dialog shown before a game starts: lets the player choose the mode
 * (two players / vs computer), their colour and the AI difficulty.
 *
 * <p>The dialog is shown modally from the {@link MainFrame}; the result is
 * read back through the accessors provided once {@link #isConfirmed()}
 * returns {@code true}.
 */
public class SetupDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /** Possible game modes selected by the player. */
    public enum Mode {
        /** Two humans on the same computer. */
        TWO_PLAYERS,
        /** Human versus the built-in computer opponent. */
        VS_COMPUTER
    }

    /** Whether the player validated the dialog. */
    private boolean confirmed = false;

    /** Selected mode. */
    private Mode resultMode = Mode.VS_COMPUTER;
    /** Colour the human should play (when vs computer). */
    private Disc humanColor = Disc.BLACK;
    /** Selected AI difficulty (when vs computer). */
    private Difficulty difficulty = Difficulty.MOYEN;

    /**
     * Creates the modal setup dialog.
     *
     * @param owner the parent frame.
     */
    public SetupDialog(Frame owner) {
        // The last argument makes the dialog modal, so setVisible(true) blocks the caller until
        // the dialog is hidden.
        super(owner, "Nouvelle partie — Othello", true);
        getContentPane().setBackground(Theme.PANEL_BG);
        // The 12 px vertical gap separates the options from the start button.
        setLayout(new BorderLayout(0, 12));
        ((JPanel) getContentPane()).setBorder(new EmptyBorder(20, 26, 20, 26));

        JPanel content = new JPanel();
        content.setOpaque(false);
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));

        JLabel modeTitle = sectionLabel("Mode de jeu");
        final JRadioButton twoPlayers = radio("Deux joueurs (même écran)", false);
        final JRadioButton vsComputer = radio("Contre l'ordinateur", true);
        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(twoPlayers);
        modeGroup.add(vsComputer);

        JLabel colorTitle = sectionLabel("Votre couleur");
        // Black always opens, so choosing White means the computer moves first.
        JLabel colorNote = new JLabel("(Noir commence toujours)");
        colorNote.setFont(Theme.smallFont());
        colorNote.setForeground(Theme.TEXT_MUTED);
        colorNote.setBorder(new EmptyBorder(0, 0, 4, 0));
        final JRadioButton playBlack = radio("Je joue Noir", true);
        final JRadioButton playWhite = radio("Je joue Blanc", false);
        ButtonGroup colorGroup = new ButtonGroup();
        colorGroup.add(playBlack);
        colorGroup.add(playWhite);

        JLabel diffTitle = sectionLabel("Difficulté de l'ordinateur");
        final JRadioButton easy = radio("Facile", false);
        final JRadioButton medium = radio("Moyen", true);
        final JRadioButton hard = radio("Difficile", false);
        ButtonGroup diffGroup = new ButtonGroup();
        diffGroup.add(easy);
        diffGroup.add(medium);
        diffGroup.add(hard);

        final JPanel colorPanel = new JPanel();
        colorPanel.setOpaque(false);
        colorPanel.setLayout(new BoxLayout(colorPanel, BoxLayout.Y_AXIS));
        colorPanel.add(colorTitle);
        colorPanel.add(colorNote);
        colorPanel.add(playBlack);
        colorPanel.add(playWhite);

        final JPanel diffPanel = new JPanel();
        diffPanel.setOpaque(false);
        diffPanel.setLayout(new BoxLayout(diffPanel, BoxLayout.Y_AXIS));
        diffPanel.add(diffTitle);
        diffPanel.add(easy);
        diffPanel.add(medium);
        diffPanel.add(hard);

        // Hide colour/difficulty options when two humans play on one screen.
        ActionListener modeListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The colour and difficulty groups only apply against the computer. Hiding them
                // changes the dialog's size, which pack() recomputes, since the user cannot resize
                // it.
                boolean vs = vsComputer.isSelected();
                colorPanel.setVisible(vs);
                diffPanel.setVisible(vs);
                SetupDialog.this.pack();
            }
        };
        twoPlayers.addActionListener(modeListener);
        vsComputer.addActionListener(modeListener);

        content.add(modeTitle);
        content.add(twoPlayers);
        content.add(vsComputer);
        content.add(spacer());
        content.add(colorPanel);
        content.add(spacer());
        content.add(diffPanel);

        RoundButton startButton = new RoundButton("Commencer la partie", Theme.ACCENT);
        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The choices are read only when the start button is pressed, so toggling the
                // radios has no effect until then.
                resultMode = vsComputer.isSelected() ? Mode.VS_COMPUTER : Mode.TWO_PLAYERS;
                // Colour and difficulty are recorded even when hidden in two-player mode. The
                // caller only uses them against the computer.
                humanColor = playBlack.isSelected() ? Disc.BLACK : Disc.WHITE;
                if (easy.isSelected()) {
                    difficulty = Difficulty.FACILE;
                } else if (hard.isSelected()) {
                    difficulty = Difficulty.DIFFICILE;
                } else {
                    difficulty = Difficulty.MOYEN;
                }
                // This is the only place that sets confirmed, so closing the window any other way
                // counts as a cancel.
                confirmed = true;
                // Hiding the dialog releases the modal wait in the caller. The result fields stay
                // readable after dispose().
                setVisible(false);
                dispose();
            }
        });

        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bottom.setOpaque(false);
        bottom.add(startButton);

        add(content, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);

        setResizable(false);
        // Only the width is constrained (420 px); the height of 10 lets pack() decide it.
        setMinimumSize(new Dimension(420, 10));
        pack();
        setLocationRelativeTo(owner);
    }

    /** Builds a styled section heading label. */
    private JLabel sectionLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(Theme.headingFont());
        label.setForeground(Theme.TEXT_LIGHT);
        label.setBorder(new EmptyBorder(6, 0, 4, 0));
        return label;
    }

    /** Builds a consistently styled radio button. */
    private JRadioButton radio(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        button.setOpaque(false);
        button.setForeground(Theme.TEXT_MUTED);
        button.setFont(Theme.bodyFont());
        button.setFocusPainted(false);
        return button;
    }

    /** Vertical spacer panel. */
    private JPanel spacer() {
        JPanel p = new JPanel();
        p.setOpaque(false);
        p.setPreferredSize(new Dimension(1, 4));
        return p;
    }

    /** Whether the player confirmed (as opposed to cancelling) the dialog. */
    public boolean isConfirmed() {
        return confirmed;
    }

    /** @return the selected game mode. */
    public Mode getResultMode() {
        return resultMode;
    }

    /** @return the colour the human will play (when vs computer). */
    public Disc getHumanColor() {
        return humanColor;
    }

    /** @return the selected AI difficulty (when vs computer). */
    public Difficulty getDifficulty() {
        return difficulty;
    }
}
