package othello;

import javax.swing.SwingUtilities;

import othello.gui.MainFrame;

/** Starts the program: the main window, which opens the setup dialog itself. */
public final class Main {

    // No instances.
    private Main() {
    }

    /**
     * Builds and shows the main window on the event dispatch thread, as Swing requires.
     *
     * @param args ignored.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }
}
