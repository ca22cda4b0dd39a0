package othello.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import othello.Main;

/**
 * Plays through the window as a player would: the program is started by
 * {@link Main}, its dialogs are answered through their own buttons, and the
 * board is clicked where the panel itself places its squares. Run under a
 * display (Xvfb in CI).
 */
public class MainFrameTest {

    /** Longest wait for the window to reach an expected state. */
    private static final long WAIT_MS = 15000;

    /** Threads that SwingWorker runs its tasks on. */
    private static final int WORKER_THREADS = 10;

    /** Closes every window, including a dialog a failed test left open. */
    @After
    public void closeWindows() throws Exception {
        onEdt(new Callable<Void>() {
            @Override
            public Void call() {
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
                return null;
            }
        });
    }

    @Test(timeout = 60000)
    public void twoPlayersIgnoreIllegalClicksAndPlayLegalOnes() throws Exception {
        start("Deux joueurs (même écran)");
        click("a1");
        assertTrue(sidebar().contains("Noir|2|Blanc|2|Au tour de Noir|"));
        click("d3");
        waitFor("Noir|4|Blanc|1|Au tour de Blanc|");
        assertTrue(sidebar().contains("Noir joue d3 (1 pion retourné)."));
    }

    @Test(timeout = 60000)
    public void computerOpensWhenThePlayerIsWhite() throws Exception {
        start("Contre l'ordinateur", "Je joue Blanc", "Facile");
        waitFor("Noir|4|Blanc|1|Au tour de Blanc (vous)|");
    }

    @Test(timeout = 60000)
    public void endOfGameAnnouncesTheWinner() throws Exception {
        start("Deux joueurs (même écran)");
        // The shortest game there is: after these nine moves White has no disc left.
        for (String square : "d3 c3 b3 d2 e1 d6 d7 e3 f4".split(" ")) {
            click(square);
            waitFor(" joue " + square + " (");
        }
        JOptionPane end = waitForDialog();
        assertTrue(String.valueOf(end.getMessage()).contains("Noir : 13   Blanc : 0\n\nNoir gagne !"));
        answer(end, "Fermer");
        waitFor("Noir|13|Blanc|0|Noir gagne 13 - 0|");
    }

    @Test(timeout = 60000)
    public void newGameAsksFirstAndKeepsTheGameWhenCancelled() throws Exception {
        start("Deux joueurs (même écran)");
        click("d3");
        waitFor("Noir|4|Blanc|1|Au tour de Blanc|");

        pressNewGame();
        answer(waitForDialog(), JOptionPane.YES_OPTION);
        // Closing the setup dialog without starting cancels it.
        final SetupDialog setup = waitForSetup();
        onEdt(new Callable<Void>() {
            @Override
            public Void call() {
                setup.dispose();
                return null;
            }
        });
        waitFor("Noir|4|Blanc|1|Au tour de Blanc|");

        pressNewGame();
        answer(waitForDialog(), JOptionPane.YES_OPTION);
        answerSetup(waitForSetup(), "Deux joueurs (même écran)");
        waitFor("Noir|2|Blanc|2|Au tour de Noir|");
    }

    @Test(timeout = 60000)
    public void aNewGameDropsTheMoveTheComputerWasStillChoosing() throws Exception {
        // Holding every SwingWorker thread keeps the computer thinking until the new game starts.
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch held = new CountDownLatch(WORKER_THREADS);
        for (int i = 0; i < WORKER_THREADS; i++) {
            new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() throws Exception {
                    held.countDown();
                    release.await();
                    return null;
                }
            }.execute();
        }
        try {
            held.await();
            start("Contre l'ordinateur", "Je joue Blanc", "Facile");
            waitFor("L'ordinateur réfléchit...");
            pressNewGame();
            answer(waitForDialog(), JOptionPane.YES_OPTION);
            answerSetup(waitForSetup(), "Deux joueurs (même écran)");
            waitFor("Noir|2|Blanc|2|Au tour de Noir|");
        } finally {
            release.countDown();
        }
        // Long enough for the old move to be chosen, played and animated, had it been kept.
        Thread.sleep(1500);
        assertTrue(sidebar().contains("Noir|2|Blanc|2|Au tour de Noir|"));
    }

    // ---------------------------------------------------------------------
    // Helpers.
    // ---------------------------------------------------------------------

    /** Starts the program and answers its setup dialog with these radio buttons. */
    private void start(String... choices) throws Exception {
        Main.main(new String[0]);
        answerSetup(waitForSetup(), choices);
        showing(MainFrame.class);
    }

    /** Selects these radio buttons, then presses the start button. */
    private void answerSetup(final SetupDialog dialog, final String... choices) throws Exception {
        onEdt(new Callable<Void>() {
            @Override
            public Void call() {
                for (String choice : choices) {
                    button(dialog, choice).doClick();
                }
                button(dialog, "Commencer la partie").doClick();
                return null;
            }
        });
    }

    /** Presses "Nouvelle partie" later on the event thread, since it opens a modal dialog. */
    private void pressNewGame() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                button(mainFrame(), "Nouvelle partie").doClick();
            }
        });
    }

    /** Clicks the centre of a square named as in the move log ("d3"). */
    private void click(String square) throws Exception {
        final int row = square.charAt(1) - '1';
        final int col = square.charAt(0) - 'a';
        onEdt(new Callable<Void>() {
            @Override
            public Void call() {
                BoardPanel panel = find(mainFrame(), BoardPanel.class, null);
                Rectangle a = panel.boardArea();
                int cell = a.width / 8;
                panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED,
                        System.currentTimeMillis(), 0, a.x + col * cell + cell / 2,
                        a.y + row * cell + cell / 2, 1, false, MouseEvent.BUTTON1));
                return null;
            }
        });
    }

    /** Answers an option dialog with one of its values. */
    private void answer(final JOptionPane pane, final Object value) throws Exception {
        onEdt(new Callable<Void>() {
            @Override
            public Void call() {
                pane.setValue(value);
                return null;
            }
        });
    }

    /** @return the sidebar's labels joined by "|", then its move log. */
    private String sidebar() throws Exception {
        return onEdt(new Callable<String>() {
            @Override
            public String call() {
                SidebarPanel panel = find(mainFrame(), SidebarPanel.class, null);
                return texts(panel, new StringBuilder()).toString();
            }
        });
    }

    private static StringBuilder texts(Container c, StringBuilder sb) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel) {
                sb.append(((JLabel) child).getText()).append('|');
            } else if (child instanceof JTextComponent) {
                sb.append(((JTextComponent) child).getText());
            }
            if (child instanceof Container) {
                texts((Container) child, sb);
            }
        }
        return sb;
    }

    /** Waits until the sidebar shows this text. */
    private void waitFor(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return sidebar().contains(text);
            }
        }, text);
    }

    private SetupDialog waitForSetup() throws Exception {
        return showing(SetupDialog.class);
    }

    /** @return the option pane of the showing message or confirmation dialog. */
    private JOptionPane waitForDialog() throws Exception {
        final JDialog dialog = showing(JDialog.class);
        return onEdt(new Callable<JOptionPane>() {
            @Override
            public JOptionPane call() {
                return find(dialog, JOptionPane.class, null);
            }
        });
    }

    /** Waits for a showing window of this type, other than the setup dialog when another is asked. */
    private <T extends Window> T showing(final Class<T> type) throws Exception {
        final AtomicReference<T> found = new AtomicReference<T>();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return onEdt(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        for (Window w : Window.getWindows()) {
                            boolean setup = w instanceof SetupDialog;
                            if (w.isShowing() && type.isInstance(w) && (type == SetupDialog.class) == setup) {
                                found.set(type.cast(w));
                            }
                        }
                        return found.get() != null;
                    }
                });
            }
        }, type.getSimpleName());
        return found.get();
    }

    private static MainFrame mainFrame() {
        for (Window w : Window.getWindows()) {
            if (w instanceof MainFrame && w.isShowing()) {
                return (MainFrame) w;
            }
        }
        throw new AssertionError("no main window");
    }

    private static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, text);
    }

    /** @return the first component of this type (and text, for a button) under root. */
    private static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)
                    && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T inner = find((Container) child, type, text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    private static void waitUntil(Callable<Boolean> condition, String what) throws Exception {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    private static <T> T onEdt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<T>(task);
        SwingUtilities.invokeAndWait(future);
        return future.get();
    }
}
