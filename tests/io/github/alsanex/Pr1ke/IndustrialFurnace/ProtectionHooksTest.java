/*
 * Checks the two protection hooks that config.yml switches on. Each test turns them on or off,
 * restarts so that a save file exists, then starts a setup and clicks blocks that LWC or Lockette
 * assign to a player. A refused click sends the denial and leaves the setup at the same step, so
 * the next allowed click on that block still moves it on.
 */
package io.github.alsanex.Pr1ke.IndustrialFurnace;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.griefcraft.lwc.LWC;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.yi.acru.bukkit.Lockette.Lockette;

/** 001 only: the LWC and Lockette hooks, in use once a save file exists. */
class ProtectionHooksTest extends ServerTest {
	static final String FURNACE = GRAY + "[IF]Hit the Furnace";
	static final String ORECHEST = GRAY + "[IF]Hit the Orechest";
	static final String DENIED = GRAY + "[IF] You dont have the Permission!";

	// Starts, stops to write the save file, sets the hooks and starts again.
	Player restartWith(String lwc, String lockette) throws Exception {
		start();
		// Both edits are made before the restart, so the second enable reads the hook settings.
		editConfig("LWC: false", "LWC: " + lwc);
		editConfig("Lockette: false", "Lockette: " + lockette);
		restart();
		return server.join("Steve", false, "if.create");
	}

	@Test
	void withTheHooksOffTheClicksFinishASetupAfterARestart() throws Exception {
		Player steve = restartWith("false", "false");
		setUp(steve);
		assertEquals(List.of(FURNACE, ORECHEST, GRAY + "[IF]Hit the Resultchest", GRAY + "[IF]Finished!"), steve.getMessages());
	}

	@Test
	void lwcRefusesABlockProtectedByAnotherPlayer() throws Exception {
		Player steve = restartWith("true", "false");
		LWC.getInstance().protect(furnace, "Alex");
		server.dispatchCommand(steve, "if");
		click(steve, furnace);
		LWC.getInstance().protect(furnace, "Steve");
		// Once Steve owns the block, the same furnace click is accepted and moves the setup on to
		// the ore chest.
		click(steve, furnace);
		assertEquals(List.of(FURNACE, DENIED, ORECHEST), steve.getMessages());
	}

	@Test
	void locketteRefusesABlockTheClickerDoesNotOwn() throws Exception {
		Player steve = restartWith("false", "true");
		Lockette.setOwner(furnace, "Alex");
		server.dispatchCommand(steve, "if");
		click(steve, furnace);
		Lockette.setOwner(furnace, "Steve");
		click(steve, furnace);
		assertEquals(List.of(FURNACE, DENIED, ORECHEST), steve.getMessages());
	}

	@Test
	void withBothHooksOnAClickIsTakenOnce() throws Exception {
		Player steve = restartWith("true", "true");
		// LWC protects neither block here, so Lockette's owners decide; each click still yields
		// exactly one message.
		Lockette.setOwner(furnace, "Steve");
		Lockette.setOwner(oreChest, "Steve");
		server.dispatchCommand(steve, "if");
		click(steve, furnace, oreChest);
		assertEquals(List.of(FURNACE, ORECHEST, GRAY + "[IF]Hit the Resultchest"), steve.getMessages());
	}
}
