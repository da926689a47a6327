// Example: does a server's and its player's part for one plug-in jar, and nothing more. It loads
// the jar as a server does, walks one furnace setup through and prints what the player was told
// and what each inventory holds. Usage: Example PATH/TO/PLUGIN.jar
package example;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Objects;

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
import org.bukkit.inventory.ItemStack;

public class Example {
	public static void main(String[] args) throws Exception {
		// a new world: setups saved by an earlier run name blocks that are no longer there
		new File("furnaces.ser").delete();
		Server server = new Server(new File("plugins"));
		server.loadPlugin(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Example.class.getClassLoader()));

		World world = server.getWorld("world");
		Block furnace = world.getBlockAt(10, 64, -3);
		Block oreChest = world.getBlockAt(11, 64, -3);
		Block resultChest = world.getBlockAt(12, 64, -3);
		furnace.setType(Material.FURNACE);
		oreChest.setType(Material.CHEST);
		resultChest.setType(Material.CHEST);

		Player player = server.join("Steve", false, "if.create", "if.reload");
		server.dispatchCommand(player, "if");
		for (Block block : new Block[] {furnace, oreChest, resultChest}) {
			server.getPluginManager().callEvent(new PlayerInteractEvent(player, null, block));
		}

		Inventory ores = ((Chest) oreChest.getState()).getInventory();
		ores.setItem(0, new ItemStack(Material.COAL, 8));
		ores.setItem(1, new ItemStack(Material.IRON_ORE, 5));
		server.tick(20);
		FurnaceInventory furnaceInventory = ((Furnace) furnace.getState()).getInventory();
		System.out.println("furnace after one second: " + furnace(furnaceInventory));

		// the host smelts one ore
		furnaceInventory.getSmelting().setAmount(4);
		furnaceInventory.setResult(new ItemStack(Material.IRON_INGOT, 1));
		server.tick(20);

		server.dispatchCommand(player, "ifr");
		server.shutdown();
		System.out.println("furnace: " + furnace(furnaceInventory));
		System.out.println("ore chest: " + contents(ores));
		System.out.println("result chest: " + contents(((Chest) resultChest.getState()).getInventory()));
	}

	private static String furnace(FurnaceInventory inventory) {
		return "smelting " + inventory.getSmelting() + ", fuel " + inventory.getFuel() + ", result " + inventory.getResult();
	}

	private static String contents(Inventory inventory) {
		return Arrays.toString(Arrays.stream(inventory.getContents()).filter(Objects::nonNull).toArray());
	}
}
