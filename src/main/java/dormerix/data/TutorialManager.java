/*
 * Runs the tutorial as a stage number plus a countdown timer. setActive(true) starts stage 1 with
 * 1000 on the timer, advance moves to the next stage with a new delay, and tick counts down by dt.
 * When the timer runs out, tick either ends the game and queues ModeSelectMenu once the stage is
 * past 26, or queues a CreditsDialog holding the stage's localized text over the current screen. A
 * timer at or below zero means idle, and tick does nothing until advance sets a positive delay
 * again.
 */
package dormerix.data;

import dormerix.screens.CreditsDialog;
import dormerix.screens.ModeSelectMenu;

public final class TutorialManager
{
    private static int stage = -1;
    private static int timer = -1;

    public static void setActive(boolean v)
    {
        if (v)
        {
            stage = 1;
            timer = 1000;
        }
        else
        {
            // Inactive state: stage -1 and a negative timer, so tick returns at once.
            stage = -1;
            timer = -1000;
        }
    }

    public static int getStage()
    {
        return stage;
    }

    /**
     * Example: at stage 3, advance(500) gives stage 4, and tick fires after 500 units of dt but
     * finds no text for stage 4.
     */
    public static void advance(int ms)
    {
        stage++;
        timer = ms;
    }

    public static void tick(int dt)
    {
        // A timer already at or below zero returns without action, so each countdown fires only
        // once.
        if (timer > 0)
        {
            timer -= dt;
        }
        else
        {
            return;
        }

        // Fires on the tick that takes the timer to zero or below. With 1000 and dt 300 the timer
        // runs 700, 400, 100, -200, so it fires on the fourth tick.
        if (timer > 0) return;

        // Stage 27 or later ends the tutorial. The timer stays non-positive, so later ticks do
        // nothing.
        if (stage > 26)
        {
            dormerix.util.Game.endGame();
            dormerix.ui.Screen.getCurrent().dirty = true;
            dormerix.ui.Screen.setPendingScreen(new ModeSelectMenu());
            return;
        }

        // Set before the dialog is built so this stage cannot fire twice; only advance or
        // setActive(true) restarts the countdown.
        timer = -1000;

        CreditsDialog dialog = null;
        // Only stages 1, 2, 3, the odd stages 5 to 25, and 26 have text, using keys TID_TUTORIAL_1
        // to 15 in that order. Other stages leave dialog null and just go idle.
        if (stage == 1)
        {
            dialog = new CreditsDialog(true, 500);
            dialog.setText(
        dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_TUTORIAL_1"));
        }
        else if (stage == 2)
        {
            dialog = new CreditsDialog(true, 500);
            dialog.setText(
        dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_TUTORIAL_2"));
        }
        else if (stage == 3)
        {
            // Stage 3 passes -1000 as the second argument where the other stages pass 500, or 1000
            // for stage 26.
            dialog = new CreditsDialog(true, -1000);
            dialog.setText(
        dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_TUTORIAL_3"));
        }
        else if (stage == 5)
        {
            dialog = new CreditsDialog(true, 500);
            dialog.setText(
        dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_TUTORIAL_4"));
        }
        else if (stage == 7)
        {
            dialog = new CreditsDialog(true, 500);
            dialog.setText(
        dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_TUTORIAL_5"));
        }
        else if (stage == 9)
        {
            dialog = new CreditsDialog(true, 500);
            dialog.setText(
        dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_TUTORIAL_6"));
        }
        else if (stage == 11)
        {
            dialog = new CreditsDialog(true, 500);
            dialog.setText(
        dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_TUTORIAL_7"));
        }
        else if (stage == 13)
        {
            dialog = new CreditsDialog(true, 500);
            dialog.setText(
        dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_TUTORIAL_8"));
        }
        else if (stage == 15)
        {
            dialog = new CreditsDialog(true, 500);
            dialog.setText(
        dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_TUTORIAL_9"));
        }
        else if (stage == 17)
        {
            dialog = new CreditsDialog(true, 500);
            dialog.setText(
        dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_TUTORIAL_10"));
        }
        else if (stage == 19)
        {
            dialog = new CreditsDialog(true, 500);
            dialog.setText(
        dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_TUTORIAL_11"));
        }
        else if (stage == 21)
        {
            dialog = new CreditsDialog(true, 500);
            dialog.setText(
        dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_TUTORIAL_12"));
        }
        else if (stage == 23)
        {
            dialog = new CreditsDialog(true, 500);
            dialog.setText(
        dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_TUTORIAL_13"));
        }
        else if (stage == 25)
        {
            dialog = new CreditsDialog(true, 500);
            dialog.setText(
        dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_TUTORIAL_14"));
        }
        else if (stage == 26)
        {
            dialog = new CreditsDialog(true, 1000);
            dialog.setText(
        dormerix.util.Game.localization.getText(dormerix.system.Strings.language, "TID_TUTORIAL_15"));
        }

        if (dialog != null)
        {
            // The dialog becomes the pending screen with the current screen as its parent, and the
            // current screen is marked dirty.
            dormerix.ui.Screen.setPendingScreen(dialog);
            dormerix.ui.Screen.getPendingScreen().setParent(dormerix.ui.Screen.getCurrent());
            dormerix.ui.Screen.getCurrent().dirty = true;
        }
    }
}
