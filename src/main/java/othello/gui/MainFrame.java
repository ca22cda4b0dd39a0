package othello.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import othello.engine.AiPlayer;
import othello.engine.Difficulty;
import othello.engine.GameEngine;
import othello.engine.MoveResult;
import othello.model.Board;
import othello.model.Disc;
import othello.model.Move;

/**
 * The top-level window: assembles the {@link BoardPanel} and
 * {@link SidebarPanel}, and orchestrates a game session end to end.
 *
 * <p>Flow: on launch a setup dialog asks for the mode / colours /
 * difficulty; the player may start a fresh game at any time via the
 * "New game" button. During a game the frame alternates between human
 * moves (board clicks) and AI moves (run in a background
 * {@link javax.swing.SwingWorker} so the UI stays responsive).
 */
public class MainFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    /** The engine driving the current session. */
    private GameEngine engine;

    /** Mode of the current session (vs computer / two players). */
    private SetupDialog.Mode mode;
    /** Colour the human plays (only meaningful vs computer). */
    private Disc humanColor;
    /** AI difficulty (only meaningful vs computer). */
    private Difficulty difficulty;

    /** AI opponent. */
    private final AiPlayer ai = new AiPlayer();

    /** Visual components. */
    private BoardPanel boardPanel;
    private SidebarPanel sidebarPanel;

    /**
     * Builds the main window and immediately opens the setup dialog; the
     * application exits if the first dialog is cancelled.
     */
    public MainFrame() {
        super("Othello");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(980, 700));
        // The setup dialog is modal, so this call does not return until it closes. Cancelling it
        // on first launch ends the process here, before the frame is ever shown.
        startNewGame();
        setLocationRelativeTo(null);
    }

    /**
     * Shows the setup dialog and (re)starts a game with the chosen
     * options. No-op if the player cancels.
     */
    private void startNewGame() {
        // With a null owner the dialog centres itself on the screen rather than over this frame.
        SetupDialog dialog = new SetupDialog(null);
        dialog.setVisible(true);
        // Closing the dialog without pressing its start button leaves isConfirmed() false.
        if (!dialog.isConfirmed()) {
            // The engine stays null only until the first game is confirmed. A cancel after that
            // keeps the current game on screen.
            if (engine == null) {
                // First launch was cancelled: nothing to show.
                System.exit(0);
            }
            return;
        }
        mode = dialog.getResultMode();
        humanColor = dialog.getHumanColor();
        difficulty = dialog.getDifficulty();
        engine = new GameEngine();

        // Both panels are rebuilt for every game, so each new button receives exactly one listener
        // and no stale listener survives.
        getContentPane().removeAll();
        boardPanel = new BoardPanel();
        sidebarPanel = new SidebarPanel();
        boardPanel.setListener(new BoardPanel.CellClickListener() {
            @Override
            public void onCellClicked(int row, int col) {
                handleHumanClick(row, col);
            }
        });
        sidebarPanel.getNewGameButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Choosing "No" or closing this confirmation keeps the current game untouched.
                int choice = JOptionPane.showConfirmDialog(
                        MainFrame.this,
                        "Abandonner la partie en cours et en commencer une nouvelle ?",
                        "Nouvelle partie", JOptionPane.YES_NO_OPTION);
                if (choice == JOptionPane.YES_OPTION) {
                    startNewGame();
                }
            }
        });
        setLayout(new BorderLayout());
        add(boardPanel, BorderLayout.CENTER);
        add(sidebarPanel, BorderLayout.EAST);

        // The difficulty is printed through the enum's string form.
        String modeDesc = mode == SetupDialog.Mode.VS_COMPUTER
                ? "vous (" + GameEngine.displayName(humanColor) + ") contre l'ordinateur ("
                        + difficulty + ")"
                : "deux joueurs";
        sidebarPanel.appendLog("Nouvelle partie : " + modeDesc + ". Noir commence.");

        // The frame may already be visible on a restart, so layout and painting have to be redone
        // by hand.
        revalidate();
        repaint();
        // A null last move means no square is highlighted on the initial board.
        refreshBoardDisplay(null);
        // If the human chose White, Black belongs to the computer and must move first, because
        // Black always starts.
        maybeTriggerAi();
    }

    /** Returns whether it is currently the human's turn to act. */
    private boolean isHumanTurn() {
        // No one may act once the game is over, whatever the mode.
        if (engine.isGameOver()) {
            return false;
        }
        if (mode == SetupDialog.Mode.TWO_PLAYERS) {
            return true; // both colours are controlled by humans on one screen
        }
        return engine.getCurrentPlayer() == humanColor;
    }

    /** Refreshes the board state, hints and sidebar from the engine. */
    private void refreshBoardDisplay(Move lastMove) {
        boardPanel.setState(engine.getBoard(), lastMove);
        sidebarPanel.setScores(engine.getBoard().count(Disc.BLACK),
                engine.getBoard().count(Disc.WHITE));

        if (engine.isGameOver()) {
            sidebarPanel.setActive(null);
            boardPanel.setLegalHints(new HashSet<Move>());
            boardPanel.setInputEnabled(false);
            return;
        }

        Disc current = engine.getCurrentPlayer();
        sidebarPanel.setActive(current);

        boolean humanTurn = isHumanTurn();
        if (humanTurn) {
            // Hints are a copy of the engine's legal moves, shown only when a human may click.
            boardPanel.setLegalHints(new HashSet<Move>(engine.legalMoves(current)));
        } else {
            boardPanel.setLegalHints(new HashSet<Move>());
        }
        boardPanel.setInputEnabled(humanTurn);

        String who = GameEngine.displayName(current);
        if (mode == SetupDialog.Mode.VS_COMPUTER) {
            who = who + (humanTurn ? " (vous)" : " (ordinateur)");
        }
        sidebarPanel.setStatus("Au tour de " + who);
    }

    // ---------------------------------------------------------------------
    // Moves.
    // ---------------------------------------------------------------------

    /**
     * Handles a human click: validates, plays, animates, then continues the
     * game loop.
     */
    private void handleHumanClick(int row, int col) {
        // Input is already disabled on the computer's turn; this guard covers clicks that arrive
        // anyway.
        if (!isHumanTurn()) {
            return;
        }
        Disc mover = engine.getCurrentPlayer();
        if (!engine.getBoard().isLegalMove(mover, row, col)) {
            return; // ignore clicks on illegal squares
        }
        playAndAnimate(row, col);
    }

    /**
     * Plays the given move on the engine, animates it, and schedules the
     * post-move housekeeping (message log, next turn / end of game).
     *
     * @param row the row to play.
     * @param col the column to play.
     */
    private void playAndAnimate(final int row, final int col) {
        // This is read before playMove, so the animation uses the colour that made this move.
        final Disc mover = engine.getCurrentPlayer();
        // Input stays locked until the animation callback runs, so a second click cannot start an
        // overlapping move.
        boardPanel.setInputEnabled(false);
        boardPanel.setLegalHints(new HashSet<Move>());

        final MoveResult result = engine.playMove(row, col);
        boardPanel.animateMove(result.getMove(), mover, result.getFlips(), new Runnable() {
            @Override
            public void run() {
                afterMoveSettled(result);
            }
        });
    }

    /** Called once the move animation has finished. */
    private void afterMoveSettled(MoveResult result) {
        // Engine messages are logged before the board refresh, so the log reads in play order.
        for (String m : result.getMessages()) {
            sidebarPanel.appendLog(m);
        }
        refreshBoardDisplay(result.getMove());
        if (result.isGameOver()) {
            announceEnd(result);
        } else {
            maybeTriggerAi();
        }
    }

    /**
     * If it is now the AI's turn in VS_COMPUTER mode, computes its move on
     * a background thread and plays it back on the EDT.
     */
    private void maybeTriggerAi() {
        if (engine.isGameOver() || mode != SetupDialog.Mode.VS_COMPUTER) {
            return;
        }
        // Nothing is scheduled on the human's turn; the next board click drives the game.
        if (engine.getCurrentPlayer() == humanColor) {
            return; // human's turn
        }

        // It is the AI's turn.
        final Disc aiColor = engine.getCurrentPlayer();
        sidebarPanel.setStatus("L'ordinateur réfléchit...");

        // Lock the UI while the AI thinks; nothing acts until it is chosen.
        boardPanel.setInputEnabled(false);
        boardPanel.setLegalHints(new HashSet<Move>());

        // Snapshot so the worker thread never touches the live engine.
        final Board snapshot = engine.getBoard().copy();
        // The difficulty is captured now, so the worker uses the value that was in force when it
        // started.
        final Difficulty diff = difficulty;
        // The game this move is for: a new game confirmed meanwhile replaces the engine.
        final GameEngine game = engine;

        SwingWorker<Move, Void> worker = new SwingWorker<Move, Void>() {
            @Override
            protected Move doInBackground() {
                return ai.chooseMove(snapshot, aiColor, diff);
            }

            @Override
            protected void done() {
                // done() runs on the event dispatch thread, so it may read the live engine and
                // update Swing components.
                if (game != engine) {
                    return; // the move belongs to a game that was abandoned
                }
                Move m;
                try {
                    // get() wraps any failure of chooseMove, or an interruption, in an exception.
                    // Both are treated like a missing move.
                    m = get();
                } catch (Exception ex) {
                    m = null;
                }
                if (m == null) {
                    // No move chosen (or the worker failed): fall back to
                    // the first legal move, if any.
                    List<Move> fallback = engine.legalMoves(aiColor);
                    // With no legal move for the computer, nothing is played here.
                    if (fallback.isEmpty()) {
                        return;
                    }
                    // The fallback is the first move in the engine's list order for the computer's
                    // colour.
                    m = fallback.get(0);
                }
                playAndAnimate(m.row, m.col);
            }
        };
        worker.execute();
    }

    // ---------------------------------------------------------------------
    // End of game.
    // ---------------------------------------------------------------------

    /**
     * Displays the final score and winner in a dialog and offers a new
     * game or closing.
     */
    private void announceEnd(MoveResult result) {
        StringBuilder sb = new StringBuilder();
        int blackCount = result.getBlackCount();
        int whiteCount = result.getWhiteCount();
        sb.append("Partie terminée !\n\n")
          .append("Noir : ").append(blackCount).append("   Blanc : ").append(whiteCount)
          .append("\n\n");
        if (result.isTie()) {
            sb.append("Égalité parfaite !");
            sidebarPanel.setStatus("Partie terminée : égalité.");
        } else {
            String winnerName = GameEngine.displayName(result.getWinner());
            if (mode == SetupDialog.Mode.VS_COMPUTER) {
                boolean humanWins = result.getWinner() == humanColor;
                sb.append(humanWins ? "Vous gagnez !" : "L'ordinateur gagne.");
            } else {
                sb.append(winnerName).append(" gagne !");
            }
            // The score is always written Black first, then White, whichever side won.
            sidebarPanel.setStatus(winnerName + " gagne " + blackCount + " - " + whiteCount);
        }
        // Double newlines are replaced first, so each becomes one space rather than two. "Noir :
        // 40   Blanc : 24\n\nVous gagnez !" becomes a single log line.
        sidebarPanel.appendLog(sb.toString().replace("\n\n", " ").replace("\n", " "));

        Object[] options = { "Nouvelle partie", "Fermer" };
        int choice = JOptionPane.showOptionDialog(this, sb.toString(),
                "Partie terminée", JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
        // With custom options the dialog returns the chosen index, and index 0 ("Nouvelle partie")
        // equals YES_OPTION. "Fermer" (1) or closing the dialog (-1) leaves the finished board on
        // screen.
        if (choice == JOptionPane.YES_OPTION) {
            startNewGame();
        }
    }
}
