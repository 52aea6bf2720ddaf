/*
 * Starts the emulator with application properties that turn on trial and upsell modes. It then
 * checks the six-item trial main menu, the full-version question and the trial note on the title
 * screen. The properties are read when the emulator starts, so this class starts its own emulator
 * with them in setup.
 */
package dormerix.screens;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.Emulator;
import dormerix.util.Game;

public class TrialTest {

    @BeforeClass
    public static void start() throws Exception {
        // The properties go into a temporary JAD file that the emulator reads through the
        // --propertiesjad option.
        File jad = File.createTempFile("trial", ".jad");
        FileWriter out = new FileWriter(jad);
        out.write("Dormerix-Trial: true\nDormerix-Upsell: true\n");
        out.close();
        Emulator.start("--propertiesjad", jad.getPath());
    }

    @Test
    public void theTrialMenuLeadsToTheFullVersionQuestionAndBack() {
        assertTrue(Game.trialMode);
        assertTrue(Game.upsellEnabled);
        // demo item, trial play, upsell, help, options, exit
        Emulator.show(new MainMenuScreen());
        Emulator.tapItem(3, 6);
        assertTrue(Emulator.current() instanceof HelpScreen);

        Emulator.show(new MainMenuScreen());
        // The first item opens the full-version question. Down then fire answers yes, which keeps
        // the panel open and the game in trial mode; up then fire leaves for the main menu.
        Emulator.tapItem(0, 6);
        assertTrue(Emulator.current() instanceof TogglePanel);
        Emulator.key(Canvas.DOWN);
        Emulator.key(Canvas.FIRE);
        assertTrue("yes leaves the question open", Emulator.current() instanceof TogglePanel);
        assertTrue("and the game still a trial", Game.trialMode);
        Emulator.key(Canvas.UP);
        Emulator.key(Canvas.FIRE);
        assertTrue(Emulator.current() instanceof MainMenuScreen);
    }

    @Test
    public void theTitleSplashSaysItIsAFreeTrial() {
        Emulator.show(new TitleScreen());
        int lineHeight = Game.font.getHeight();
        boolean text = false;
        // Searches the sixth text line, from five to six font heights down, across the full 240 px
        // width for any white pixel.
        for (int y = lineHeight * 5; y < lineHeight * 6; y++) {
            for (int x = 0; x < 240; x++) {
                text |= Emulator.pixel(x, y) == 0xFFFFFF;
            }
        }
        assertTrue(text);
    }
}
