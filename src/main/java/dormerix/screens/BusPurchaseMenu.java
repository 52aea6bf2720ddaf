/*
 * Shows a modal panel for one bus stop where the player can buy an inactive stop, upgrade an
 * active one through levels 1 to 4, or sell it. The constructor pauses the track, saves the
 * earlier pause flag and lays out two buttons with ids 10 and 11. refreshInfo rebuilds the three
 * text lines and the button labels and visibility from the stop's state, and paintBackground draws
 * them. handleSelect charges money through GameState or opens a dialog, and onDialogResult
 * completes a sale when that dialog returns 1.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;

import dormerix.data.BusStop;
import dormerix.data.GameState;
import dormerix.data.Track;
import dormerix.data.TutorialManager;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.Screen;
import dormerix.ui.Widget;
import dormerix.util.Game;
import dormerix.util.TextUtil;

public final class BusPurchaseMenu extends TiledScreen {

	/**
	 * Pause flag of the track before this panel opened; onLeftSoftKey unpauses only if it was
	 * false, so opening over a paused game leaves it paused.
	 */
	private boolean wasPaused;

	private Image2 background = null;
	private Image2 stopIcon = null;
	private BusStop stop = null;

	private String levelText, costText, upgradeText;
	private int textY;

	public BusPurchaseMenu(int stopIndex)
	{
		showBackground = false;

		Game.localization.getText(Strings.language, "ID_TRIAL_EXPIRED_HEADER");

		setSoftKeys(Resources.softLeftNormal, Resources.softLeftPressed, null, null);
		stop = GameState.getStop(stopIndex);

		// Must be read before Track.paused is forced to true below, or the earlier state would be
		// lost.
		wasPaused = Track.paused;

		background = ImageLoader.load("/menu/upgrade_bg.png");
		stopIcon = ImageLoader.load("/menu/icon_bus_stop_3.png");
		Track.paused = true;
		int x = Game.screenWidth / 2 - Resources.buttonImage.getWidth() / 2;
		// Places button 10 near the lower edge of the centred background: half the background
		// height below centre, minus 1.7 button heights and 30 pixels; button 11 goes 30 pixels
		// lower.
		int y = Game.screenHeight / 2 + background.getHeight() / 2 - 17 * Resources.buttonImage.getHeight() / 10 - 30;
		Widget widget = new Widget(x, y, Resources.buttonImage, Resources.buttonImageSelected, Resources.buttonFrames, 10);
		widget.setOwner(this);
		addWidget(widget);
		// The text block starts three and a half font lines above button 10, so the three lines
		// drawn in paintBackground end just above it.
		textY = y - Game.font.getHeight() / 2 - 3 * Game.font.getHeight();
		y += 30;
		widget = new Widget(x, y, Resources.buttonImage, Resources.buttonImageSelected, Resources.buttonFrames, 11);
		widget.setOwner(this);
		addWidget(widget);
		// Runs after both widgets are added because refreshInfo looks them up by id.
		refreshInfo();

		if (TutorialManager.getStage() == 8)
			TutorialManager.advance(500);
	}

	private void refreshInfo() {		
		// For an active stop, levels 1 to 4 map to TID_BUSLEVEL_0 to TID_BUSLEVEL_3; any other
		// level leaves levelText as it was.
		if (stop.active) {
			if (stop.level == 1)
				levelText = Game.localization.getText(Strings.language, "TID_BUSLEVEL_0");
			else if (stop.level == 2)
				levelText = Game.localization.getText(Strings.language, "TID_BUSLEVEL_1");
			else if (stop.level == 3)
				levelText = Game.localization.getText(Strings.language, "TID_BUSLEVEL_2");
			else if (stop.level == 4)
				levelText = Game.localization.getText(Strings.language, "TID_BUSLEVEL_3");

			// Running cost is shown per hour: costPerSecond of the current level (index level - 1)
			// times 3600, truncated; 0.05 per second shows as 180$ / h.
			costText = Game.localization.getText(Strings.language, "TID_BUSCOST") + Game.font.encode(" " + (int)(3600 * GameState.stopLevels[stop.level - 1].costPerSecond) + "$ / h");

			// The upgrade price is the entry for the next level, index stop.level, so a level 2
			// stop shows stopLevels[2].price.
			if (stop.level < 4)
				upgradeText = Game.localization.getText(Strings.language, "TID_UPGRADE") + Game.font.encode(": " + (int)GameState.stopLevels[stop.level].price + "$");
			findWidget(11).setVisible(true);
			findWidget(11).setText(Game.localization.getText(Strings.language, "TID_SELL"));
			findWidget(10).setText(Game.localization.getText(Strings.language, "TID_UPGRADE"));
			// At level 4 the upgrade line and button 10 are hidden, so an upgrade can only be
			// requested below level 4.
			if (stop.level >= 4) 
			{
				upgradeText = "";
				findWidget(10).setVisible(false);
			}
			else
				findWidget(10).setVisible(true);
		}
		else {
			// An inactive stop shows only the purchase price of the first level and a Buy button;
			// the sell button is hidden.
			levelText = "";
			upgradeText = "";
			costText = Game.localization.getText(Strings.language, "TID_BUSCOST") + Game.font.encode(" " + (int)GameState.stopLevels[0].price) + Game.font.encode("$");
			findWidget(10).setText(Game.localization.getText(Strings.language, "TID_BUY"));
			findWidget(10).setVisible(true);
			findWidget(11).setVisible(false);
		}
	}
	public final void addTime(float dt) {
		super.addTime(dt);
	}
	public final void paintBackground() 
	{

		super.paintBackground();

		if (background != null) {
			Painter.drawImage(background, Game.screenWidth / 2, Game.screenHeight / 2, Graphics.VCENTER|Graphics.HCENTER);
		}

		if (stopIcon != null)
			Painter.drawImage(stopIcon, Game.screenWidth / 2, Game.screenHeight / 3 - 25, Graphics.VCENTER|Graphics.HCENTER);

		TextUtil.drawText(GameState.balanceText, 1, 1, Graphics.TOP|Graphics.LEFT, 0); 
		TextUtil.drawText(levelText, Game.screenWidth / 2, textY, Graphics.TOP | Graphics.HCENTER, 0);
		TextUtil.drawText(costText, Game.screenWidth / 2, textY + Game.font.getHeight(), Graphics.TOP | Graphics.HCENTER, 0);
		TextUtil.drawText(upgradeText, Game.screenWidth / 2, textY + 2 * Game.font.getHeight(), Graphics.TOP | Graphics.HCENTER, 0);
	}

	public final boolean handleSelect(int id, boolean pressed) {
		// The superclass gets the first chance at the event, and actions fire only on release,
		// when pressed is false.
		if (super.handleSelect(id, pressed)) return true;

		if (!pressed) {
			if (id == 10) {
				if (stop.active)
				{
					// Charges the same next-level price shown in upgradeText, records it in the
					// spending total, then raises the level and calls applyLevel so the stop takes
					// the new level's values.
					if (GameState.getBalance() >= GameState.stopLevels[stop.level].price)
					{
						GameState.stopUpgradeSpending += (int)GameState.stopLevels[stop.level].price;
						GameState.addBalance(-GameState.stopLevels[stop.level].price);
						if (stop.level < 4)
							++stop.level;
						stop.applyLevel();
					}
					else
					{
						// With too little money a dialog becomes the pending screen with this
						// panel as parent, and dirty requests a redraw.
						TrialExpiredDialog dialog = new TrialExpiredDialog();
						dialog.setText(Game.localization.getText(Strings.language, "TID_NOTENOUGHCASH"));
						Screen.setPendingScreen(dialog);
						Screen.getPendingScreen().setParent(this);
						dirty = true;
					}
				}
				else
				{
					if (GameState.getBalance() >= GameState.stopLevels[0].price)
					{
						GameState.addBalance(-GameState.stopLevels[0].price);
						// Buying charges the price at index 0 and activates the stop.
						stop.setActive(true);
						GameState.stopPurchaseSpending += (int)GameState.stopLevels[0].price;
						if (TutorialManager.getStage() == 10)
							TutorialManager.advance(500);
					}
					else
					{
						TrialExpiredDialog dialog = new TrialExpiredDialog();
						dialog.setText(Game.localization.getText(Strings.language, "TID_NOTENOUGHCASH"));
						Screen.setPendingScreen(dialog);
						Screen.getPendingScreen().setParent(this);
						dirty = true;
					}
				}

				refreshInfo();
				return true;
			}
			else if (id == 11) {
				// The sale value is 70% of the summed prices of levels 0 to level - 1, truncated;
				// at level 2 with prices 100 and 200 it is 300 * 0.7 = 210. The balance only
				// changes later, in onDialogResult.
				float value = 0;
				for (int i = 0; i < stop.level; ++i)
				{
					value += GameState.stopLevels[i].price;
				}
				Screen.setPendingScreen(new StopSellDialog((int)(value * 0.7f)));
				Screen.getPendingScreen().setParent(this);
				dirty = true;
				return true;
			}
		}
		return false;
	}

	public final void onDialogResult(int id) {
		// Result 1 confirms the sale: the same value is recomputed from the unchanged level,
		// credited, and the stop is deactivated before the texts are rebuilt.
		if (id == 1) {
			float value = 0;
			for (int i = 0; i < stop.level; ++i)
			{
				value += GameState.stopLevels[i].price;
			}
			GameState.addBalance((int)(value * 0.7f));
			stop.setActive(false);
			refreshInfo();
		}
	}

	public final boolean onLeftSoftKey() {
		// Clears the pending screen, requests a redraw and restores the pause flag saved in the
		// constructor; returning true consumes the key.
		Screen.setPendingScreen(null);

		dirty = true;
		if (!wasPaused)
			Track.paused = false;

		return true;
	}
}
