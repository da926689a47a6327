// Stand-in for the server API's Block: one place of a world with its type; a furnace or chest
// keeps its inventory until the block's type is set again.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.Inventory;

public class Block {
	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;
	private Inventory inventory;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		if (type == Material.FURNACE || type == Material.BURNING_FURNACE) {
			inventory = new FurnaceInventory();
		} else if (type == Material.CHEST || type == Material.TRAPPED_CHEST) {
			inventory = new Inventory(27);
		} else {
			inventory = null;
		}
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public BlockState getState() {
		if (inventory instanceof FurnaceInventory) {
			return new Furnace((FurnaceInventory) inventory);
		}
		if (inventory != null) {
			return new Chest(inventory);
		}
		return new BlockState();
	}
}
