/*
 * Drives the plug-in end to end through the shared helpers: commands typed by joined players,
 * empty-handed clicks on the furnace, ore chest and result chest, ticks that let the repeating
 * service run, and shutdowns that write furnaces.ser. Each test starts its own server with
 * start(), after newWorld has deleted the save, its backup and config.yml. So state passes from
 * one enable to the next only through those files and the edited config.
 */
package io.github.alsanex.Pr1ke.IndustrialFurnace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The jobs both parts share, run against each part. */
class IndustrialFurnaceTest extends ServerTest {

	@Test
	void ifAndFurnaceStartASetupOnlyWithPermissionOrOp() throws Exception {
		start();
		Player steve = server.join("Steve", false, "if.create");
		Player op = server.join("Alex", true);
		Player guest = server.join("Guest", false);
		server.dispatchCommand(steve, "if");
		// furnace is a second command name for the same handler; Alex has no permissions but is
		// op.
		server.dispatchCommand(op, "furnace");
		// Guest has no if.create and is not op, so onCommand returns false and the server sends
		// the declared usage with its <command> replaced by the typed word, giving "/if". The
		// guest's click that follows sends nothing because no setup was started.
		server.dispatchCommand(guest, "if");
		click(guest, furnace);
		assertEquals(List.of(GRAY + "[IF]Hit the Furnace"), steve.getMessages());
		assertEquals(List.of(GRAY + "[IF]Hit the Furnace"), op.getMessages());
		assertEquals(List.of("/if"), guest.getMessages());
	}

	@Test
	void maxFurnacesRefusesAtTheLimitButNotAtZeroNorWithBypass() throws Exception {
		// With a limit of 1, Steve's first setup reaches his limit, while Boss's if.bypass lets
		// him start a second one past it.
		editConfig("Max-Furnaces: 0", "Max-Furnaces: 1");
		start();
		Player steve = server.join("Steve", false, "if.create", "if.reload");
		Player boss = server.join("Boss", false, "if.create", "if.bypass");
		setUp(steve);
		setUp(boss);
		server.dispatchCommand(steve, "if");
		click(steve, furnace);
		// Steve's second attempt has been refused by the time the furnace is clicked.
		assertEquals(GRAY + "[IF] You reached the Max Number of Furnaces!", last(steve));
		server.dispatchCommand(boss, "if");
		assertEquals(GRAY + "[IF]Hit the Furnace", last(boss));

		// Once ifr rereads the edited file, a limit of 0 means no limit at all.
		editConfig("Max-Furnaces: 1", "Max-Furnaces: 0");
		server.dispatchCommand(steve, "ifr");
		server.dispatchCommand(steve, "if");
		assertEquals(GRAY + "[IF]Hit the Furnace", last(steve));
	}

	@Test
	void threeEmptyHandedClicksFinishASetup() throws Exception {
		start();
		// A burning furnace and a trapped chest are taken like their plain kinds.
		furnace.setType(Material.BURNING_FURNACE);
		resultChest.setType(Material.TRAPPED_CHEST);
		Player steve = server.join("Steve", false, "if.create");
		Player guest = server.join("Guest", false, "if.create");
		server.dispatchCommand(steve, "if");
		// A click with coal in hand does not count: the messages show a single furnace step, taken
		// by the empty-handed click that follows.
		server.getPluginManager().callEvent(new PlayerInteractEvent(steve, new ItemStack(Material.COAL, 1), furnace));
		click(steve, furnace, oreChest, resultChest);
		// Guest never typed if, so his clicks on the same blocks start nothing and send nothing.
		click(guest, furnace, oreChest);
		assertEquals(List.of(GRAY + "[IF]Hit the Furnace", GRAY + "[IF]Hit the Orechest", GRAY + "[IF]Hit the Resultchest", GRAY + "[IF]Finished!"), steve.getMessages());
		assertEquals(List.of(), guest.getMessages());
	}

	@Test
	void serviceFillsTheFurnaceFromTheOreChestAndEmptiesItsResult() throws Exception {
		start();
		setUp(server.join("Steve", false, "if.create"));
		Inventory ores = chest(oreChest);
		ores.setItem(0, new ItemStack(Material.IRON_INGOT, 3));
		ores.setItem(1, new ItemStack(Material.IRON_ORE, 5));
		ores.setItem(2, new ItemStack(Material.LOG, 4));
		ores.setItem(3, new ItemStack(Material.COAL, 8));
		ores.setItem(4, new ItemStack(Material.GOLD_ORE, 2));
		FurnaceInventory furnaceInventory = furnaceInventory();
		furnaceInventory.setResult(new ItemStack(Material.IRON_INGOT, 2));
		Inventory results = chest(resultChest);
		results.setItem(0, new ItemStack(Material.GOLD_INGOT, 1));

		// The service first runs on tick 20, so after 19 ticks the fuel slot is still empty.
		server.tick(19);
		assertNull(furnaceInventory.getFuel());
		server.tick(1);
		// In one pass the first fuel in slot order (LOG x 4, ahead of COAL) fills the fuel slot
		// and IRON_ORE x 5 fills the smelting slot, while the ingots in slot 0 are passed over.
		// The furnace's IRON_INGOT x 2 goes to slot 1 of the result chest, the first empty slot,
		// because slot 0 holds gold.
		assertEquals("LOG x 4", String.valueOf(furnaceInventory.getFuel()));
		assertEquals("IRON_ORE x 5", String.valueOf(furnaceInventory.getSmelting()));
		assertNull(furnaceInventory.getResult());
		assertEquals("[IRON_INGOT x 3, null, null, COAL x 8, GOLD_ORE x 2]", Arrays.asList(ores.getContents()).subList(0, 5).toString());
		assertEquals("[GOLD_INGOT x 1, IRON_INGOT x 2, null]", Arrays.asList(results.getContents()).subList(0, 3).toString());

		// A later result joins the matching stack: 2 + 1 gives IRON_INGOT x 3 in slot 1.
		furnaceInventory.setResult(new ItemStack(Material.IRON_INGOT, 1));
		server.tick(20);
		assertNull(furnaceInventory.getResult());
		assertEquals("[GOLD_INGOT x 1, IRON_INGOT x 3, null]", Arrays.asList(results.getContents()).subList(0, 3).toString());

		// With 63 in slot 1, a result of 2 fills that stack to 64 and leaves 1 in the furnace;
		// only the next pass puts that one into the empty slot 2.
		results.getItem(1).setAmount(63);
		furnaceInventory.setResult(new ItemStack(Material.IRON_INGOT, 2));
		server.tick(20);
		assertEquals("IRON_INGOT x 1", String.valueOf(furnaceInventory.getResult()));
		server.tick(20);
		assertEquals("[GOLD_INGOT x 1, IRON_INGOT x 64, IRON_INGOT x 1]", Arrays.asList(results.getContents()).subList(0, 3).toString());
	}

	@Test
	void setupWhoseFurnaceIsBrokenIsForgotten() throws Exception {
		start();
		setUp(server.join("Steve", false, "if.create"));
		// One service pass with the furnace broken drops the setup, so the furnace placed again at
		// the same spot is not filled.
		furnace.setType(Material.AIR);
		server.tick(20);
		furnace.setType(Material.FURNACE);
		chest(oreChest).setItem(0, new ItemStack(Material.COAL, 1));
		server.tick(20);
		assertEquals("COAL x 1", String.valueOf(chest(oreChest).getItem(0)));
		assertNull(furnaceInventory().getFuel());
	}

	@Test
	void setupsMadeAtOnceOrAfterABrokenOneAreServed() throws Exception {
		start();
		Player steve = server.join("Steve", false, "if.create");
		Player alex = server.join("Alex", false, "if.create");
		setUp(steve);
		// Steve and Alex run if at the same time and interleave their clicks, so each player's
		// step must be kept apart. The first setup is then broken and dropped, and both later
		// setups must still be filled.
		Block[] second = place(10);
		Block[] third = place(20);
		server.dispatchCommand(steve, "if");
		server.dispatchCommand(alex, "if");
		click(steve, second[0]);
		click(alex, third[0]);
		click(steve, second[1], second[2]);
		click(alex, third[1], third[2]);
		furnace.setType(Material.AIR);
		server.tick(20);
		chest(second[1]).setItem(0, new ItemStack(Material.COAL, 1));
		chest(third[1]).setItem(0, new ItemStack(Material.COAL, 2));
		server.tick(20);
		assertEquals("COAL x 1", String.valueOf(((Furnace) second[0].getState()).getInventory().getFuel()));
		assertEquals("COAL x 2", String.valueOf(((Furnace) third[0].getState()).getInventory().getFuel()));
	}

	@Test
	void ifrReloadsTheChatTexts() throws Exception {
		start();
		Player steve = server.join("Steve", false, "if.create", "if.reload");
		// The texts come from config.yml with gray put in front; ifr rereads the edited file
		// before the next if.
		editConfig("[IF]Hit the Furnace", "Hit your furnace");
		server.dispatchCommand(steve, "ifr");
		server.dispatchCommand(steve, "if");
		assertEquals(List.of(GRAY + "[IF] Config Reloaded", GRAY + "Hit your furnace"), steve.getMessages());
	}

	@Test
	void setupsAreSavedOnDisableAndServedAgainAfterTheNextEnable() throws Exception {
		start();
		setUp(server.join("Steve", false, "if.create"));
		// Shutdown writes furnaces.ser. The text is edited before the second start, so that enable
		// has to read config.yml again.
		server.shutdown();
		assertTrue(new File("furnaces.ser").exists());
		editConfig("[IF]Hit the Furnace", "Hit your furnace");

		start();
		Player steve = server.join("Steve", false, "if.create");
		// The setup read back from the save is served on the new server's blocks at the same
		// places.
		chest(oreChest).setItem(0, new ItemStack(Material.COAL, 1));
		server.tick(20);
		assertEquals("COAL x 1", String.valueOf(furnaceInventory().getFuel()));
		server.dispatchCommand(steve, "if");
		assertEquals(GRAY + "Hit your furnace", last(steve));
	}

	@Test
	void anUnreadableSaveIsKeptAndNotOverwritten() throws Exception {
		// After an enable and a shutdown, an unreadable save ends up unchanged in
		// furnaces.ser.bak.
		Files.writeString(Path.of("furnaces.ser"), "not a save");
		start();
		server.shutdown();
		assertEquals("not a save", Files.readString(Path.of("furnaces.ser.bak")));
	}
}
