package io.github.alsanex.Pr1ke.IndustrialFurnace;

import com.griefcraft.lwc.LWC;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.yi.acru.bukkit.Lockette.Lockette;

/**
 * Despite its name, this is the PlayerInteractEvent listener. It feeds furnace and chest clicks
 * into industrieOfen.
 */
public class onCommand implements Listener {
	private IndustrialFurnace plugin;
	private LWC lwc;
	// used for plugin hooks like LWC
	
	// Config loaded
	boolean confUse;

	
	//Lockette and LWC for this Listener
	boolean locketteu;
	boolean lwcus;
	
	public onCommand(IndustrialFurnace plugin, LWC lwc, boolean lwcuse, boolean lockette, boolean configUse) {
		this.plugin = plugin;
		this.lwc = lwc;
		this.confUse = configUse;
		this.lwcus = lwcuse;
		this.locketteu = lockette;
	}

	

	// Player Interact - Furnace and Chest Clicks
    @EventHandler
    public void onPlace(PlayerInteractEvent evt) {
    	try {
	    		// AIR here means the player's hand is empty, so only empty-handed clicks count.
	    		// Clicks on air have no clicked block, and the catch at the end swallows that.
	    		if (evt.getMaterial() == Material.AIR){
	    			if ((evt.getClickedBlock().getType() == Material.BURNING_FURNACE || evt.getClickedBlock().getType() == Material.FURNACE ) ) {
	    				// With config loaded, LWC decides when it is on and found, else Lockette when
	    				// it is on. Otherwise, or without config, the click is forwarded as it is.
	    				// Each click is forwarded at most once.
	    				if(confUse == true && ((lwcus == true && lwc != null) || locketteu == true)){
	    					if (lwcus == true && lwc != null){
	    						if(lwc.canAccessProtection(evt.getPlayer(), evt.getClickedBlock())){
	    							// Get Location from Clicked Block
	    							Location loc  = evt.getClickedBlock().getLocation();
	    							String blockType = "FURNACE";
	    							Player player = evt.getPlayer();
	    							// The Location string passed here is the exact format that
	    							// getBlock later parses back.
	    							plugin.industrieOfen(loc.toString(), blockType, player);
	    						}else{
	    							//chatmsg
	    					  		evt.getPlayer().sendMessage(ChatColor.GRAY+"[IF] You dont have the Permission!");
	    						}
	    					} 
	    					else if(locketteu == true){
	    						if(Lockette.isOwner(evt.getClickedBlock(), evt.getPlayer().getName())){
	    							// Get Location from Clicked Block
	    							Location loc  = evt.getClickedBlock().getLocation();
	    							String blockType = "FURNACE";
	    							Player player = evt.getPlayer();
	    							plugin.industrieOfen(loc.toString(), blockType, player);
	    						}else{
	    							//chatmsg
	    					  		evt.getPlayer().sendMessage(ChatColor.GRAY+"[IF] You dont have the Permission!");
	    						}
	    					}
	    				}else{
	    					// Get Location from Clicked Block
							Location loc  = evt.getClickedBlock().getLocation();
							String blockType = "FURNACE";
							Player player = evt.getPlayer();
							plugin.industrieOfen(loc.toString(), blockType, player);
	    				}
	    			}
					// This is a separate if rather than else-if. The two block-type tests cannot
					// both match.
					if (evt.getClickedBlock().getType() == Material.TRAPPED_CHEST || evt.getClickedBlock().getType() == Material.CHEST){
						if(confUse == true && ((lwcus == true && lwc != null) || locketteu == true)){
		    				if(lwcus == true && lwc != null){
		    					if(lwc.canAccessProtection(evt.getPlayer(), evt.getClickedBlock())){
		    						// Get Location from Clicked Block
	    							Location loc  = evt.getClickedBlock().getLocation();
	    							String blockType = "CHEST";
	    							Player player = evt.getPlayer();
	    							plugin.industrieOfen(loc.toString(), blockType, player);
		    					}else{
		    						//chatmsg
		    				  		evt.getPlayer().sendMessage(ChatColor.GRAY+"[IF] You dont have the Permission!");
		    					}
		    				}
		    				else if(locketteu == true){
	    						if(Lockette.isOwner(evt.getClickedBlock(), evt.getPlayer().getName())){
	    							// Get Location from Clicked Block
	    							Location loc  = evt.getClickedBlock().getLocation();
	    							String blockType = "CHEST";
	    							Player player = evt.getPlayer();
	    							plugin.industrieOfen(loc.toString(), blockType, player);
	    						}else{
	    							//chatmsg
	    					  		evt.getPlayer().sendMessage(ChatColor.GRAY+"[IF] You dont have the Permission!");
	    						}
							}
						}else{
	    					// Get Location from Clicked Block
							Location loc  = evt.getClickedBlock().getLocation();
							String blockType = "CHEST";
							Player player = evt.getPlayer();
							plugin.industrieOfen(loc.toString(), blockType, player);
	    				}
	    			}
	    		}
    	} catch (NullPointerException e){}
    	
    }
    

    
    
}
