/*
 * Walks the start-up screens in order: language list, sound question, logo splash, title splash
 * and main menu. It also checks the 240 by 320 screen size that the tap coordinates in these tests
 * rely on. Other checks confirm that the chosen language's texts are loaded and that the title
 * splash reads the saved career. Strings.language and Game.localization are static, so the test
 * that changes the language resets them to language 0 at its end.
 */
package dormerix.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.Emulator;
import dormerix.data.CareerData;
import dormerix.screens.LanguageScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.SoundToggleScreen;
import dormerix.screens.SplashScreen;
import dormerix.screens.TitleScreen;
import dormerix.util.Game;
import dormerix.util.Sound;
import dormerix.util.TextLoader;

public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void startsAtTheLanguageListAndATapMovesOn() {
        assertTrue(Emulator.firstScreen instanceof LanguageScreen);
        assertEquals(240, Game.screenWidth);
        assertEquals(320, Game.screenHeight);
        Emulator.show(new LanguageScreen());
        Emulator.tapItem(0, 5);
        assertTrue(Emulator.current() instanceof SoundToggleScreen);
    }

    @Test
    public void startUpRunsFromTheChosenLanguageToTheMainMenu() {
        // The career is saved with three levels won and then reset in memory, so a later value of
        // 3 can only come from loading the store.
        CareerData.setLevelsWon(3);
        CareerData.save();
        CareerData.resetCareer();

        Emulator.show(new LanguageScreen());
        // Two down presses from the first entry select index 2.
        Emulator.key(Canvas.DOWN);
        Emulator.key(Canvas.DOWN);
        Emulator.key(Canvas.FIRE);
        // The expected text is read directly from the text file for language 2 and compared with
        // what the game loaded.
        String german = TextLoader.load("/gameTexts.EEE", 2).getText(2, "TID_PLAY");
        assertEquals(2, Strings.language);
        assertEquals(german, Game.localization.getText(Strings.language, "TID_PLAY"));
        assertTrue(Emulator.current() instanceof SoundToggleScreen);

        // The left soft key answers yes to the sound question.
        Emulator.key(Game.KEY_LEFT_SOFT);
        assertTrue(Strings.soundEnabled);
        assertTrue(Emulator.current() instanceof SplashScreen);

        Emulator.key(Canvas.FIRE);
        assertTrue(Emulator.current() instanceof TitleScreen);
        // Three frames give the title splash time to load the career; 130 more let it move on to
        // the main menu.
        Emulator.frames(3);
        assertEquals("the title splash loads the saved career", 3, CareerData.getLevelsWon());
        Emulator.frames(130);
        assertTrue(Emulator.current() instanceof MainMenuScreen);
        assertEquals(german, Game.localization.getText(Strings.language, "TID_PLAY"));
        Game.localization = TextLoader.load("/gameTexts.EEE", 0);
        Strings.language = 0;
    }

    @Test
    public void noToTheSoundQuestionKeepsTheGameSilent() {
        Emulator.show(new LanguageScreen());
        Emulator.tapItem(0, 5);
        // The right soft key answers no, which leaves sound off and volume at 0, and start-up
        // still goes on to the logo.
        Emulator.key(Game.KEY_RIGHT_SOFT);
        assertFalse(Strings.soundEnabled);
        assertEquals(0, Sound.volume);
        assertTrue(Emulator.current() instanceof SplashScreen);
    }

    @Test
    public void theLogoGivesWayToAKeyATapOrNineSeconds() {
        Emulator.show(new SplashScreen());
        // Eight one-second frames keep the logo, and two more, ten seconds in all, show the title,
        // so the logo times out between eight and ten seconds.
        Emulator.frames(8, 1000);
        assertTrue(Emulator.current() instanceof SplashScreen);
        Emulator.frames(2, 1000);
        assertTrue(Emulator.current() instanceof TitleScreen);

        Emulator.show(new SplashScreen());
        Emulator.tap(100, 100);
        assertTrue(Emulator.current() instanceof TitleScreen);

        Emulator.show(new SplashScreen());
        Emulator.key(Canvas.FIRE);
        assertTrue(Emulator.current() instanceof TitleScreen);
    }
}
