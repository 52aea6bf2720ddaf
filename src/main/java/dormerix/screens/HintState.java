/*
 * Keeps a static seen flag for each of 24 hints, with parallel tables of hint name ids and
 * per-hint flags. saveHints writes the seen flags as 24 booleans in index order, and loadHints
 * reads them back in the same order, so both must see the same array length. As a screen it
 * handles only the left soft key, which returns to the parent.
 */
package dormerix.screens;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class HintState extends TiledScreen {

    /**
     * Its length sets how many booleans saveHints writes and loadHints reads, so resizing it
     * changes the saved format.
     */
    private static boolean[] hintSeen = new boolean[24];

    private static final String[] hintNames = new String[]{
            "ID_HINT_HOTSEAT",
            "ID_HINT_ENTER_CHAMPIONSHIPS",
            "ID_HINT_ENTER_CAREER_SCREEN",
            "ID_HINT_ENTER_GARAGE",
            "ID_HINT_MULTIPLAYER",
            "ID_HINT_ENTER_QUICK_RACE",
            "ID_HINT_ENTER_TIME_ATTACK",
            "ID_HINT_LOCAL_RESULTS",
            "ID_HINT_WORLD_RESULTS",
            "ID_HINT_ENTER_SYNCHRONIZATION",
            "ID_HINT_END_OF_CHAMPIONSHIPS",
            "ID_GAME_OVER",
            "ID_HINT_START_LEAGUE1",
            "ID_HINT_START_LEAGUE2",
            "ID_HINT_START_LEAGUE3",
            "ID_HINT_PROMOTED_TO_NEXT_LEAGUE1",
            "ID_HINT_PROMOTED_TO_NEXT_LEAGUE2",
            "ID_HINT_FAILED_TO_PROMOTE",
            "ID_HINT_PROMOTED_TO_NEXT_LEAGUE1B",
            "ID_HINT_PROMOTED_TO_NEXT_LEAGUE2B",
            "ID_HINT_FAILED_CHAMPIONSHIPS",
            "ID_HINT_GOLD_IN_CHAMPIONSHIPS",
            "ID_HINT_NOT_IN_DEMO",
            "ID_HINT_QUALIFICATIONS"
    };

    /**
     * One flag for each hint, matched to hintNames by index.
     */
    private static final boolean[] hintFlags = new boolean[]{
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            false,
            false,
            true,
            true,
            true,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            true
    };

    public final void paintContent() {
    }

    public final boolean onRightSoftKey() {
        // The right soft key is not handled here.
        return false;
    }

    public final boolean onLeftSoftKey() {
        setCurrent(this.parent);
        return true;
    }

    public static void saveHints(DataOutputStream stream) throws IOException {
        for (int i = 0; i < hintSeen.length; ++i) {
            stream.writeBoolean(hintSeen[i]);
        }

    }

    public static void loadHints(DataInputStream stream) throws IOException {
        // Overwrites every entry; a stream holding fewer than 24 booleans makes readBoolean throw
        // an EOFException partway, leaving the earlier entries already replaced.
        for (int i = 0; i < hintSeen.length; ++i) {
            hintSeen[i] = stream.readBoolean();
        }

    }

    public final void addTime(float delta) {
        super.addTime(delta);
    }
}
