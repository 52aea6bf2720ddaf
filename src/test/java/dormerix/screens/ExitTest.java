/*
 * Opens the quit dialog as the fourth of four main menu items and checks both soft keys. The right
 * key cancels and leaves the MIDlet running. The left key saves the career to the UserCareer store
 * and ends the MIDlet.
 */
package dormerix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import dormerix.Emulator;
import dormerix.data.CareerData;
import dormerix.system.Application;
import dormerix.system.DataStore;
import dormerix.util.Game;

public class ExitTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void theQuitDialogCancelsOrSavesAndEndsTheGame() throws Exception {
        Emulator.show(new MainMenuScreen());
        Emulator.tapItem(3, 4);
        Emulator.key(Game.KEY_RIGHT_SOFT);
        assertTrue("cancel returns to the main menu", Emulator.current() instanceof MainMenuScreen);
        // A MIDlet context that is still present means the application has not been destroyed.
        assertNotNull(MIDletBridge.getMIDletContext(Application.instance));

        // Six levels won is set just before confirming, so reading 6 back shows that the confirm
        // path wrote the store.
        CareerData.setLevelsWon(6);
        Emulator.tapItem(3, 4);
        Emulator.key(Game.KEY_LEFT_SOFT);
        // The first int of the UserCareer store holds the levels-won count.
        assertEquals("confirm saves the career", 6, DataStore.openForReading("UserCareer").getInputStream().readInt());
        assertNull("and ends the MIDlet", MIDletBridge.getMIDletContext(Application.instance));
    }
}
