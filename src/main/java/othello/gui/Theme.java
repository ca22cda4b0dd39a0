package othello.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Central place for the application's visual identity: colours and fonts.
 * Keeping every style token here lets the rest of the GUI code stay focused
 * on layout/behaviour.
 */
public final class Theme {

    // No instances.
    private Theme() {
    }

    // ------------------------------------------------------------------
    // Colour palette.
    // ------------------------------------------------------------------

    /** Background gradient start (top). */
    public static final Color BG_TOP = new Color(0x102018);

    /** Background gradient end (bottom). */
    public static final Color BG_BOTTOM = new Color(0x1B3325);

    /** Board base colour. */
    public static final Color BOARD_GREEN = new Color(0x2F7D4F);

    /** Darker board green. */
    public static final Color BOARD_GREEN_DARK = new Color(0x1E5C38);

    /** Grid line colour on the board. */
    public static final Color GRID_LINE = new Color(0x113322);

    /** Sidebar / dialog panel background. */
    public static final Color PANEL_BG = new Color(0x14201A);

    /** Slightly lighter panel background for cards. */
    public static final Color PANEL_BG_LIGHT = new Color(0x1E2E24);

    /** Primary text colour. */
    public static final Color TEXT_LIGHT = new Color(0xF3EFE2);

    /** Secondary / muted text colour. */
    public static final Color TEXT_MUTED = new Color(0xA9C2AE);

    /** Dark text colour. */
    public static final Color TEXT_DARK = new Color(0x20261F);

    /** Primary accent. */
    public static final Color ACCENT = new Color(0xF2B705);

    /** Darker accent. */
    public static final Color ACCENT_DARK = new Color(0xC99500);

    /** Warning / danger accent. */
    public static final Color DANGER = new Color(0xE6533C);

    /** Success accent. */
    public static final Color SUCCESS = new Color(0x5FBF7A);

    /** Disc colour: black disc. */
    public static final Color BLACK_DISC = new Color(0x1B1B1F);

    /** Disc colour: white disc. */
    public static final Color WHITE_DISC = new Color(0xF6F4EC);

    // ------------------------------------------------------------------
    // Fonts.
    // ------------------------------------------------------------------

    /** Family picked once at startup from what the system actually has. */
    private static final String FAMILY = pickFamily();

    /**
     * Returns the first preferred font family available on this machine.
     */
    private static String pickFamily() {
        // This is the order of preference; the first family installed on the machine wins.
        String[] preferred = {"Segoe UI", "Helvetica Neue", "Arial", "SansSerif"};
        // The installed family names go into a set for constant-time lookups in the loop below.
        Set<String> available =
                new HashSet<String>(Arrays.asList(
                        GraphicsEnvironment.getLocalGraphicsEnvironment()
                                .getAvailableFontFamilyNames()));
        for (String family : preferred) {
            if (available.contains(family)) {
                return family;
            }
        }
        // "SansSerif" is a logical font that Java always maps to some real font, so a family is
        // always returned.
        return "SansSerif"; // Java's logical font, always available.
    }

    /** Large bold title font. */
    public static Font titleFont() {
        // Each call returns a new Font built from the family chosen once at class load. Only the
        // style and point size differ between these methods.
        return new Font(FAMILY, Font.BOLD, 26);
    }

    /** Medium bold font for section headings. */
    public static Font headingFont() {
        return new Font(FAMILY, Font.BOLD, 16);
    }

    /** Regular body font. */
    public static Font bodyFont() {
        return new Font(FAMILY, Font.PLAIN, 13);
    }

    /** Bold body font. */
    public static Font bodyBoldFont() {
        return new Font(FAMILY, Font.BOLD, 13);
    }

    /** Small font for secondary info. */
    public static Font smallFont() {
        return new Font(FAMILY, Font.PLAIN, 11);
    }

    /** Score font (big digits). */
    public static Font scoreFont() {
        return new Font(FAMILY, Font.BOLD, 30);
    }

    /** Monospaced font for the move log. */
    public static Font logFont() {
        // The log uses the logical monospaced font instead of the chosen family, so every
        // character has the same width.
        return new Font(Font.MONOSPACED, Font.PLAIN, 12);
    }
}
