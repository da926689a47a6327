// Stand-in for the server API's Inventory: numbered slots, null where a slot is empty; a slot
// holds the stack it was given, so changing that stack changes the slot.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {
	private final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	public int getSize() {
		return slots.length;
	}

	public ItemStack getItem(int index) {
		return slots[index];
	}

	// AIR or an amount of 0 empties the slot.
	public void setItem(int index, ItemStack item) {
		slots[index] = item == null || item.getType() == Material.AIR || item.getAmount() == 0 ? null : item;
	}

	public void clear(int index) {
		slots[index] = null;
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}
}
