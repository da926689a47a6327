// Stand-in for the server API's Furnace: the state of a furnace or burning furnace.
package org.bukkit.block;

import org.bukkit.inventory.FurnaceInventory;

public class Furnace extends BlockState {
	private final FurnaceInventory inventory;

	public Furnace(FurnaceInventory inventory) {
		this.inventory = inventory;
	}

	public FurnaceInventory getInventory() {
		return inventory;
	}
}
