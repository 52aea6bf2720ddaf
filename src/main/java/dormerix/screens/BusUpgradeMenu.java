/*
 * Shows a panel for the buses of one route, stepping through slots with arrow buttons 110 (left)
 * and 108 (right). Slots 0 to busCount - 1 hold existing buses, and while a route has fewer than
 * four buses one extra slot after them offers a new bus for sale. refreshInfo recomputes lastSlot,
 * clamps selectedSlot and rebuilds the texts, icon and button visibility for the selected slot.
 * handleSelect repairs (120), buys or opens the upgrade screen (114) and asks to sell (115), and
 * onDialogResult completes a sale. The constructor pauses the track and onLeftSoftKey restores the
 * saved pause flag.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;

import dormerix.data.GameState;
import dormerix.data.Route;
import dormerix.data.Track;
import dormerix.data.TutorialManager;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Resources;
import dormerix.system.Strings;
import dormerix.ui.Button;
import dormerix.ui.Screen;
import dormerix.ui.Widget;
import dormerix.util.Game;
import dormerix.util.TextUtil;

public final class BusUpgradeMenu extends TiledScreen {

	private Route route = null;

	/**
	 * Index of the slot on show, kept within 0 to lastSlot by refreshInfo.
	 */
	private int selectedSlot = 0;
	/**
	 * Highest reachable slot: busCount - 1, plus one while under four buses so a buy slot exists;
	 * 2 buses give 2, 4 buses give 3, no buses give 0.
	 */
	private int lastSlot = 0;

	private Image2 background = null;
	private Image2 busIcon = null;

	private boolean wasPaused;

	private String titleText, capacityText, costText, durabilityText, repairText;
	private int textY, rowY;

	public BusUpgradeMenu(int routeIndex) {
		showBackground = false;
		showBackground = false;

		route = GameState.getRoute(routeIndex);
		wasPaused = Track.paused;
		Track.paused = true;

		background = ImageLoader.load("/menu/upgrade_bg.png");

		int x = Game.screenWidth / 2 - Resources.buttonImage.getWidth() / 2;
		// Three buttons are stacked 30 pixels apart (114, 120, 115); the first sits 60 pixels
		// above the background's lower edge less 1.7 button heights, leaving room for all three.
		int y = Game.screenHeight / 2 + background.getHeight() / 2 - 17 * Resources.buttonImage.getHeight() / 10 - 60;
		Widget widget = new Widget(x, y, Resources.buttonImage, Resources.buttonImageSelected, Resources.buttonFrames, 114);
		widget.setOwner(this);
		addWidget(widget);
		// The text block starts five and a half font lines above the top button, room for the five
		// lines painted in paintBackground.
		textY = y - Game.font.getHeight() / 2 - 5 * Game.font.getHeight();
		y += 30;
		widget = new Widget(x, y, Resources.buttonImage, Resources.buttonImageSelected, Resources.buttonFrames, 120);
		widget.setOwner(this);
		addWidget(widget);
		y += 30;
		widget = new Widget(x, y, Resources.buttonImage, Resources.buttonImageSelected, Resources.buttonFrames, 115);
		widget.setOwner(this);
		addWidget(widget);

		busIcon = ImageLoader.load("/menu/icon_bus_n.png");

		// The arrow row is at 33% of screen height, with the arrows centred at 10% and 90% of the
		// width using the right arrow's width for both.
		rowY = 33 * Game.screenHeight / 100;
		x = 9 * Game.screenWidth / 10 - Resources.arrowRight.getWidth() / 2;
		y = rowY - Resources.arrowRight.getHeight() / 2;
		Button arrow = new Button(x, y, Resources.arrowRight, Resources.arrowRightPressed, 108);
		arrow.setOwner(this);
		arrow.setDirection(1);
		addWidget(arrow);

		x = Game.screenWidth / 10 - Resources.arrowRight.getWidth() / 2;
		arrow = new Button(x, y, Resources.arrowLeft, Resources.arrowLeftPressed, 110);
		arrow.setOwner(this);
		arrow.setDirection(-1);
		addWidget(arrow);

		setSoftKeys(Resources.softLeftNormal, Resources.softLeftPressed, null, null);

		// Runs after every widget is added because refreshInfo looks them up by id.
		refreshInfo();
	}

	private void refreshInfo() {
		lastSlot = route.busCount() - 1;
		if (lastSlot < 3)
			++lastSlot;

		// The clamp matters after a sale removes a bus, which can leave selectedSlot past the new
		// lastSlot.
		if (selectedSlot > lastSlot)
			selectedSlot = lastSlot;

		// The buy slot is reached only when selectedSlot equals busCount and busCount is under 4;
		// the right arrow is hidden there, and the left arrow too when there are no buses, since
		// slot 0 is then the only slot.
		if (selectedSlot == lastSlot && route.busCount() < 4)
		{
			if (route.busCount() == 0)
			{
				findWidget(110).setVisible(false);
			}
			else
				findWidget(110).setVisible(true);

			findWidget(108).setVisible(false);
			titleText = "";
			capacityText = "";
			costText = "";
			// The new bus price is the sum of the speed, capacity and comfort prices at index 0,
			// each truncated before adding; it goes on the durability line because the other lines
			// are blank here.
			durabilityText = Game.localization.getText(Strings.language, "TID_BUSCOST") + Game.font.encode(" " + ((int)GameState.busLevels[0].speedPrice + (int)GameState.busLevels[0].capacityPrice + (int)GameState.busLevels[0].comfortPrice)) + Game.font.encode("$");
			repairText = "";
			findWidget(120).setVisible(false);
			findWidget(115).setVisible(false);
			findWidget(114).setVisible(true);
			findWidget(114).setText(Game.localization.getText(Strings.language, "TID_BUY"));
			busIcon = ImageLoader.load("/menu/icon_bus_n.png");
			return;
		} 
		
		// the bus title is built here but never shown
		Game.localization.getText(Strings.language, "TID_BUS");
		Game.getFont(0).encode(" " + (selectedSlot + 1));

		// The left arrow shows from slot 1 and the right arrow up to slot 2; handleSelect also
		// checks the bounds before moving.
		if (selectedSlot > 0)
			findWidget(110).setVisible(true);
		else
			findWidget(110).setVisible(false);
		if (selectedSlot < 3)
			findWidget(108).setVisible(true);
		else
			findWidget(108).setVisible(false);

		titleText = Game.font.encode("");
		// upgradeLevels holds 1-based levels, so level L reads busLevels[L - 1]; entry 1 picks the
		// capacity and the repair price, entry 0 the running cost.
		capacityText = Game.localization.getText(Strings.language, "TID_CAPACITY") + Game.font.encode("" + (GameState.busLevels[route.getBus(selectedSlot).upgradeLevels[1]-1].capacity) + "");

		// Running cost is multiplied by 100 and truncated for a per 10 km figure; 0.35 shows as
		// 35$/10km.
		costText = Game.localization.getText(Strings.language, "TID_BUSCOST") + Game.font.encode("" + ((int)(100*GameState.busLevels[route.getBus(selectedSlot).upgradeLevels[0]-1].runningCost)) + "$/10km");

		durabilityText = Game.localization.getText(Strings.language, "TID_DURA") + Game.font.encode(":" + (int)route.getBus(selectedSlot).condition + "%");
		repairText = Game.localization.getText(Strings.language, "TID_REPAIR") + Game.font.encode(":" + (int)GameState.busLevels[route.getBus(selectedSlot).upgradeLevels[1]-1].repairPrice + "$");
		findWidget(115).setText(Game.localization.getText(Strings.language, "TID_SELL"));
		findWidget(115).setVisible(true);
		findWidget(120).setVisible(true);
		findWidget(120).setText(Game.localization.getText(Strings.language, "TID_REPA"));
		findWidget(114).setText(Game.localization.getText(Strings.language, "TID_UPGRADE"));
		// Once all three upgrade levels reach 5, the upgrade button and the cost line are hidden.
		if (route.getBus(selectedSlot).upgradeLevels[0] >= 5 && route.getBus(selectedSlot).upgradeLevels[1] >= 5 && route.getBus(selectedSlot).upgradeLevels[2] >= 5)
		{
			findWidget(114).setVisible(false);
			costText = "";
		}
		else
			findWidget(114).setVisible(true);

		busIcon = ImageLoader.load("/menu/icon_bus_1.png");
	}

	public final boolean handleSelect(int id, boolean pressed) {
		if (super.handleSelect(id, pressed)) return true;

		if (!pressed) {

			if (id == 110)
			{
				// An arrow press at the end of the range falls through and returns false, leaving
				// the event unconsumed.
				if (selectedSlot > 0)
				{
					--selectedSlot;
					refreshInfo();
					return true;
				}
			}
			else if (id == 108)
			{
				if (selectedSlot < lastSlot)
				{
					++selectedSlot;
					refreshInfo();
					return true;
				}
			}
			else if (id == 120)
			{
				// Repair charges the price for the bus's capacity level, sets condition to 100 and
				// adds to the spending total; refreshInfo runs after either branch to update the
				// durability line.
				float repairPrice = GameState.busLevels[route.getBus(selectedSlot).upgradeLevels[1]-1].repairPrice;
				if (GameState.getBalance() >= repairPrice)
				{
					GameState.addBalance(-repairPrice);
					route.getBus(selectedSlot).condition = 100;
					GameState.repairAndUpgradeSpending += (int)repairPrice;
				}
				else
				{
					TrialExpiredDialog dialog = new TrialExpiredDialog();
					dialog.setText(Game.localization.getText(Strings.language, "TID_NOTENOUGHCASH"));
					Screen.setPendingScreen(dialog);
					Screen.getPendingScreen().setParent(this);
					dirty = true;
				}
				refreshInfo();
				return true;
			}
			else if (id == 114)
			{
				// The same test refreshInfo uses for the buy slot, so button 114 buys there and
				// opens the upgrade screen on any occupied slot.
				if (selectedSlot == lastSlot && route.busCount() < 4)
				{
					float price = GameState.busLevels[0].speedPrice + GameState.busLevels[0].capacityPrice + GameState.busLevels[0].comfortPrice;
					if (GameState.getBalance() >= price)
					{
						GameState.addBalance(-price);
						route.addBus();
						GameState.busPurchaseSpending += (int)price;
						// Tutorial stages 22 and 24 both advance on a bus purchase.
						if (TutorialManager.getStage() == 22)
							TutorialManager.advance(500);
						else if (TutorialManager.getStage() == 24)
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
					refreshInfo();
				}
				else
				{
					Screen.setPendingScreen(new BusUpgradeScreen(route.getBus(selectedSlot)));
					Screen.getPendingScreen().setParent(this);
					dirty = true;
				}
				return true;
			}
			else if (id == 115)
			{
				// The sale value adds the prices of every level reached in each of the three
				// categories, then takes 70%, truncated; levels 2, 1, 1 with speed prices 50 and
				// 30, capacity 40 and comfort 20 give 140 * 0.7 = 98.
				float sellPrice = 0;
				for (int i = 0; i < route.getBus(selectedSlot).upgradeLevels[0]; ++i)
					sellPrice += GameState.busLevels[i].speedPrice;
				for (int i = 0; i < route.getBus(selectedSlot).upgradeLevels[1]; ++i)
					sellPrice += GameState.busLevels[i].capacityPrice;
				for (int i = 0; i < route.getBus(selectedSlot).upgradeLevels[2]; ++i)
					sellPrice += GameState.busLevels[i].comfortPrice;

				Screen.setPendingScreen(new BusSellDialog((int)(sellPrice * 0.7f)));
				Screen.getPendingScreen().setParent(this);
				dirty = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * Draws nothing; all text is drawn in paintBackground.
	 */
	public final void paintContent() {

	}

	public final void paintBackground() {

		super.paintBackground();

		if (background != null) {
			Painter.drawImage(background, Game.screenWidth / 2, Game.screenHeight / 2, Graphics.VCENTER|Graphics.HCENTER);
		}

		if (busIcon != null)
			Painter.drawImage(busIcon, Game.screenWidth / 2, Game.screenHeight / 3, Graphics.VCENTER|Graphics.HCENTER);

		TextUtil.drawText(GameState.balanceText, 1, 1, Graphics.TOP|Graphics.LEFT, 0); 

		TextUtil.drawText(titleText, Game.screenWidth / 2, textY, Graphics.TOP | Graphics.HCENTER, 0);

		TextUtil.drawText(capacityText, Game.screenWidth / 2, textY + Game.font.getHeight(), Graphics.TOP | Graphics.HCENTER, 0);

		TextUtil.drawText(costText, Game.screenWidth / 2, textY + 2 * Game.font.getHeight(), Graphics.TOP | Graphics.HCENTER, 0);

		TextUtil.drawText(durabilityText, Game.screenWidth / 2, textY + 3 * Game.font.getHeight(), Graphics.TOP | Graphics.HCENTER, 0);
		TextUtil.drawText(repairText, Game.screenWidth / 2, textY + 4 * Game.font.getHeight(), Graphics.TOP | Graphics.HCENTER, 0);
	}

	public final void addTime(float dt) {
		super.addTime(dt);
	}

	public final boolean onLeftSoftKey() {
		if (!wasPaused)
			Track.paused = false;
		// With no parent, a new BusMenuScreen is attached as parent before the pending screen is
		// cleared.
		if (getParent() == null)
			setParent(new BusMenuScreen());
		Screen.setPendingScreen(null);

		dirty=true;

		return true;		
	}

	public final void onDialogResult(int id) {

		// Result 1 confirms the sale: the value is recomputed for the still-selected bus,
		// credited, the bus removed, and refreshInfo then clamps the selection. Result 2 only
		// rebuilds the display from the current bus data.
		if (id == 1) {
			float value = 0;
			for (int i = 0; i < route.getBus(selectedSlot).upgradeLevels[0]; ++i)
				value += GameState.busLevels[i].speedPrice;
			for (int i = 0; i < route.getBus(selectedSlot).upgradeLevels[1]; ++i)
				value += GameState.busLevels[i].capacityPrice;
			for (int i = 0; i < route.getBus(selectedSlot).upgradeLevels[2]; ++i)
				value += GameState.busLevels[i].comfortPrice;

			GameState.addBalance((int)(value * 0.7f));
			route.removeBusAt(selectedSlot);
			refreshInfo();
		}
		else if (id == 2) {
			refreshInfo();
		}
	}
}
