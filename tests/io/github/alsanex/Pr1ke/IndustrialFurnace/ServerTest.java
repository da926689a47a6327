package io.github.alsanex.Pr1ke.IndustrialFurnace;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;

/**
 * Loads the plug-in of the module under test into the stand-in server from its plugin.yml, as a
 * server does, and drives it through the host's part. The working directory is target/.
 */
abstract class ServerTest {
	static final String GRAY = ChatColor.GRAY.toString();
	static final File PLUGINS = new File("plugins");

	Server server;
	Block furnace;
	Block oreChest;
	Block resultChest;

	@BeforeEach
	void newWorld() {
		new File("furnaces.ser").delete();
		new File("furnaces.ser.bak").delete();
		new File(PLUGINS, "IndustrialFurnace/config.yml").delete();
	}

	// A new server whose world has a furnace and two chests, with the plug-in enabled.
	void start() throws Exception {
		server = new Server(PLUGINS);
		World world = server.getWorld("world");
		furnace = world.getBlockAt(4, 70, -9);
		oreChest = world.getBlockAt(5, 70, -9);
		resultChest = world.getBlockAt(4, 71, -9);
		furnace.setType(Material.FURNACE);
		oreChest.setType(Material.CHEST);
		resultChest.setType(Material.CHEST);
		server.loadPlugin(getClass().getClassLoader());
	}

	void restart() throws Exception {
		server.shutdown();
		start();
	}

	// Edits config.yml in the data folder, writing the jar's default first where none is there.
	void editConfig(String from, String to) throws IOException {
		Path config = new File(PLUGINS, "IndustrialFurnace/config.yml").toPath();
		if (!Files.exists(config)) {
			Files.createDirectories(config.getParent());
			Files.copy(getClass().getResourceAsStream("/config.yml"), config);
		}
		Files.writeString(config, Files.readString(config).replace(from, to));
	}

	void click(Player player, Block... blocks) {
		for (Block block : blocks) {
			server.getPluginManager().callEvent(new PlayerInteractEvent(player, null, block));
		}
	}

	void setUp(Player player) {
		server.dispatchCommand(player, "if");
		click(player, furnace, oreChest, resultChest);
	}

	// Another furnace, ore chest and result chest, placed in a row at x.
	Block[] place(int x) {
		World world = server.getWorld("world");
		Block[] blocks = {world.getBlockAt(x, 70, 0), world.getBlockAt(x + 1, 70, 0), world.getBlockAt(x + 2, 70, 0)};
		blocks[0].setType(Material.FURNACE);
		blocks[1].setType(Material.CHEST);
		blocks[2].setType(Material.CHEST);
		return blocks;
	}

	Inventory chest(Block block) {
		return ((Chest) block.getState()).getInventory();
	}

	FurnaceInventory furnaceInventory() {
		return ((Furnace) furnace.getState()).getInventory();
	}

	static String last(Player player) {
		List<String> messages = player.getMessages();
		return messages.get(messages.size() - 1);
	}
}
