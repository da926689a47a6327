/*
 * Forwards empty-handed clicks on furnaces and chests to IndustrialFurnace.industrieOfen as a
 * location string plus a role: FURNACE for lit or unlit furnaces, CHEST for plain or trapped
 * chests. Every other click is ignored.
 */
package io.github.alsanex.Pr1ke.IndustrialFurnace;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

public class onCommand implements Listener{

	private IndustrialFurnace plugin;
	public onCommand(IndustrialFurnace plugin){
		this.plugin=plugin;
	}
	
	@EventHandler
	public void onPlace(PlayerInteractEvent evt){
		try{
			// Only clicks with an empty hand count, left or right alike, since the action is never
			// checked.
			if(evt.getMaterial()==Material.AIR){
				if((evt.getClickedBlock().getType()==Material.BURNING_FURNACE)||(evt.getClickedBlock().getType()==Material.FURNACE)){
					Location loc = evt.getClickedBlock().getLocation();
					String blockType = "FURNACE";
					Player player = evt.getPlayer();
					plugin.industrieOfen(loc.toString(),blockType,player);
				}
				
				if((evt.getClickedBlock().getType()==Material.TRAPPED_CHEST)){
					Location loc = evt.getClickedBlock().getLocation();
					String blockType = "CHEST";
					Player player = evt.getPlayer();
					plugin.industrieOfen(loc.toString(),blockType,player);
				}
				
				if((evt.getClickedBlock().getType()==Material.CHEST)){				
					Location loc = evt.getClickedBlock().getLocation();
					String blockType = "CHEST";
					Player player = evt.getPlayer();
					plugin.industrieOfen(loc.toString(),blockType,player);
				}
			}
			
		} catch(NullPointerException e){
			return;
		}
	}
}
