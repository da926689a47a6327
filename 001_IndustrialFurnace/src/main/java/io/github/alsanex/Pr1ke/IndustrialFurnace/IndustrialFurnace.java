package io.github.alsanex.Pr1ke.IndustrialFurnace;

import com.griefcraft.lwc.LWC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Furnace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Furnace setups live in IndustrieMap. Each key is the Player's string form plus ".FURNACE<n>",
 * ".ROHCHEST<n>" or ".ENDCHEST<n>", and each value is the block's Location.toString(). Indexes n
 * must run 0,1,2… with no gap, because getAnzahl and the tick loop stop at the first missing
 * FURNACE index.
 */
public final class IndustrialFurnace extends JavaPlugin {
	
    boolean placer = false;
	
	// Hashmap for Furnaces
    Map<String,String> IndustrieMap = new HashMap<>();
    
    // Temp Hash for Players
    Map<Player, Integer> playerMap = new HashMap<>();
    
    // K = Index of Value
    // per player: the setup each player is building
    public Map<Player, Integer> k = new HashMap<>();
    
    // Config File
    public ConfigurationSection config;
    
    // ChatMessage
    String hitFurnace;
    String hitOrechest;
    String hitResultChest;
    String finished;
    String maxFurnaces;
    
    // Lwc and Lockette
    boolean lwcu = false;
    boolean lockette = false;
    // used for plugin hooks like LWC

    // Config loaded
    boolean configUse = false;
    
    // OnEnable
    @Override
    public void onEnable(){
    	// Register Listener
	    PluginManager pm = getServer().getPluginManager();
	    // Start Timer for Furnace Tick
	    ofen();
	    // Load Config and .ser File
	    System.out.println("[IF] Loading Savefile and Config...");
	    
	    // configUse only becomes true here if furnaces.ser exists and deserializes, since
	    // getConfigChatMsg is called from inside that try block. Otherwise the hard-coded default
	    // messages are used.
	    loadConfig();
	    LWC lwc = null;
	    
	    // Without LWC on the classpath, getInstance fails with NoClassDefFoundError and lwc stays
	    // null. The listener then skips the LWC check.
	    try {
	    	lwc = LWC.getInstance();
	    }
	    catch (NoClassDefFoundError er){
	    	if (this.getConfig().getBoolean("LWC")){
	    		System.out.println("[IF] Couldnt find LWC - make sure it is enabled");
	    	}
	    }
	    
	    // The listener copies lwcu, lockette and configUse by value here, so loadConfig must run
	    // first. The ifr reload updates only this class's fields, not the listener's copies.
	    onCommand placeLis = new onCommand(this, lwc, lwcu, lockette, configUse);
	    //Place Listener
	    pm.registerEvents(placeLis, this);
	     
    }

    // OnDisable -> Save .ser for Hashmap
    @Override
    public void onDisable(){
    	// Save Map to File
    	try {
			confSave();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    		
    }
    
 // Command Handling
    public boolean onCommand(final CommandSender sender, final Command cmd, final String commandLabel, final String[] args){
	    	// if-Clause for Command
	    	if ((cmd.getName().equalsIgnoreCase("if")|| cmd.getName().equalsIgnoreCase("furnace")) && sender instanceof Player && (sender.hasPermission("if.create") || sender.isOp())){
	    		// A Max-Furnaces of 0 means no limit. Ops and holders of if.bypass are never
	    		// limited. The cast assumes the sender is a Player.
	    		if (this.getConfig().getInt("Max-Furnaces") <= getAnzahl((Player) sender) && this.getConfig().getInt("Max-Furnaces")!= 0 && !sender.hasPermission("if.bypass") && !sender.isOp()){
		    		if(configUse && maxFurnaces != null){
		    			sender.sendMessage(ChatColor.GRAY + maxFurnaces);
		    		} else {
		    			sender.sendMessage(ChatColor.GRAY +"[IF] "+"You reached the Max Number of Furnaces!");
			    	}

		    		System.out.println(getAnzahl((Player) sender));
		    		return true;
		    	}
	    		// Setup is a per-player state machine: 1 = waiting for the furnace, 2 = waiting
	    		// for the ore chest, 3 = waiting for the result chest, 0 = done. Steps 2 and 3
	    		// store under the player's index in k, which step 1 sets.
	    		playerMap.put(((Player)sender),1);
	    		if(configUse){
	    			sender.sendMessage(ChatColor.GRAY + hitFurnace);
	    		}else{
		    		sender.sendMessage(ChatColor.GRAY +"[IF]"+"Hit the Furnace");
	    		}
	    		return true;
	    	}
    	
    	if (cmd.getName().equalsIgnoreCase("ifr") && (sender.hasPermission("if.reload") || sender.isOp())){
    		this.reloadConfig();
    		getConfigChatMsg();
    		sender.sendMessage(ChatColor.GRAY +"[IF] Config Reloaded");
    		return true;
    	}

    	return false;
    }
    
 	// Hashmap : Spielername = PLAYER.FURNACE1 get(X+Z+Y)
    // BlockInteract - Get Player + ClickedBlock
    // 1.step: click furnace / 2.step: click storage where the ore lies / 3.step: store where the smelted items should be
    public void industrieOfen(String loc, String blockType, Player player){
    	//STEP 1
    	if (blockType.equals("FURNACE") && playerMap.get(player) != null && playerMap.get(player)== 1){
    		// get Index for new Furnace for THIS PLAYER
    		k.put(player, getAnzahl(player));
    		//store the Block Location for Furnace
    		IndustrieMap.put(player+"."+blockType+k.get(player),loc);
    		// chatmsg
    		if(configUse){
    			player.sendMessage(ChatColor.GRAY + hitOrechest);
    		}else{
		    	player.sendMessage(ChatColor.GRAY +"[IF]"+ "Hit the Orechest");
    		}
    		playerMap.put(player, 2);
    	}
    	
    	//STEP 2
    	if (blockType.equals("CHEST")){
    		// This flag stops the click that just stored the ore chest (state now 3) from also
    		// being taken as the result-chest click in the check below.
    		boolean clicked = false;
    		// if STEP 1 was true, store orechest.
    		if (playerMap.get(player) != null && playerMap.get(player)== 2 ){
    			//store Orechest
    			IndustrieMap.put(player+".ROHCHEST"+k.get(player), loc);
    			// chatmessage
    			if(configUse){
    				player.sendMessage(ChatColor.GRAY + hitResultChest);
    			}else{
			    	player.sendMessage(ChatColor.GRAY +"[IF]"+"Hit the Resultchest");
    			}
    			playerMap.put(player, 3);
    			clicked = true;
    		} 
    		if (playerMap.get(player) != null && playerMap.get(player) == 3  && clicked == false){
    			//ENDCHEST where items will be stored
    			IndustrieMap.put(player+".ENDCHEST"+k.get(player),loc);
    			// SUCCESS chatmsg
    			if(configUse){
    				player.sendMessage(ChatColor.GRAY + finished);
    			}else{
    				player.sendMessage(ChatColor.GRAY +"[IF]" + "Finished!");
    			}
    			playerMap.put(player, 0);
    		}
    	}
    }
    
 // Timer for Furnace Ticking
    public void ofen (){
    	// The 20-tick delay and 20-tick period make this run about once per second at 20 TPS. Only
    	// furnaces of online players are serviced.
    	getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable (){
			public void run() {
	    		// Get all Players at current time
	    		Player[] playerlist = getServer().getOnlinePlayers();
	    		if (IndustrieMap.size()==0 || playerlist.length==0){
	    			return;
	    		}
	    		int list = playerlist.length-1;
	    		// this loop will check every player
	    			for (int h = 0; h<=list; h++){
	    				// get the ammount of atleast Furnace of PLAYER!^
	    				int j = getAnzahl(playerlist[h]);
	    				// Take away 1 BECAUSE HOW INDEX WORKS
	    				j--;
	    					// Here j is the count minus one, so l covers indexes 0..count-1. A
	    					// furnace whose chests are not yet set gives a null location, and the
	    					// resulting NullPointerException skips it quietly.
	    					for (int l = 0; l<=j; l++ ){
	 	    					try {
			    					// gets the three Blocks
			    					Furnace furn = (Furnace)(getBlock(IndustrieMap.get(playerlist[h]+"."+"FURNACE"+l), playerlist, h, l)).getState();
			    	    			Chest ch1 = (Chest)(getBlock(IndustrieMap.get(playerlist[h]+"."+"ROHCHEST"+l),playerlist,h,l).getState());
			    	    			Chest ch2 = (Chest)(getBlock(IndustrieMap.get(playerlist[h]+"."+"ENDCHEST"+l),playerlist,h,l).getState());
			    	    			FurnaceInventory furnInv = furn.getInventory();
			    	    			Inventory ch2Inv = ch2.getInventory();
			    	    			Inventory ch1Inv = ch1.getInventory();
			    	    			ItemStack[] ch1ItemSta = ch1Inv.getContents();
			    	    			ItemStack[] ch2ItemSta = ch2Inv.getContents();
			    	    			
			    	    				// When Fuel Slot is Free, insert fuel
			    						if (furnInv.getFuel() == null){
			    							int g = (ch1Inv.getSize())-1;
			    							for (int i = 0; i <= g; i++){
					    						// Only the first matching stack is moved, and it
					    						// moves as a whole. Setting i past g ends the loop.
					    						if (ch1ItemSta[i] != null)
			    									if (ch1ItemSta[i].getType() == Material.LOG || ch1ItemSta[i].getType() == Material.WOOD || ch1ItemSta[i].getType() == Material.STICK || ch1ItemSta[i].getType() == Material.LAVA_BUCKET || ch1ItemSta[i].getType() == Material.COAL){
			    										furnInv.setFuel(ch1ItemSta[i]);
			    										ch1.getInventory().clear(i);
			    										i = g+1;
					    							}
			    							}
			    						}
			    						// When Smelting Slot is Free, insert Ore to Melt
			    	    				if (furnInv.getSmelting() == null){
			    	    					int g = (ch1Inv.getSize())-1;
			    	    					for (int i = 0;i <= g; i++){
					    						if (ch1ItemSta[i] != null){
				    								// The same first-match rule applies to the smelting
				    								// slot. The whole stack goes in.
				    								if (ch1ItemSta[i].getType() == Material.PORK || ch1ItemSta[i].getType() == Material.IRON_ORE || ch1ItemSta[i].getType() == Material.DIAMOND_ORE || ch1ItemSta[i].getType() == Material.COAL_ORE || ch1ItemSta[i].getType() == Material.GOLD_ORE || ch1ItemSta[i].getType() == Material.RAW_BEEF || ch1ItemSta[i].getType() ==Material.RAW_CHICKEN || ch1ItemSta[i].getType() ==Material.RAW_FISH || ch1ItemSta[i].getType() == Material.POTATO || ch1ItemSta[i].getType() == Material.CLAY_BALL || ch1ItemSta[i].getType() == Material.QUARTZ_ORE || ch1ItemSta[i].getType() == Material.SAND || ch1ItemSta[i].getType() == Material.CACTUS){
				    									furnInv.setSmelting(ch1ItemSta[i]);
			    										ch1.getInventory().clear(i);
			    										i = g+1;
				    								}
					    						}
			    	    					}
			    	    				}
			    	    				// When Cooked Ores are available move them to the result chest.
			    	    				if (furnInv.getResult() != null){
			    									int g = ch2Inv.getSize();
			    									g--;
		    	    							for (int i = 0; i <= g; i++){
			    	    							// if slot is Empty, put everything in "voll"
			    	    							if (ch2ItemSta[i] == null){
			    	    								ch2.getInventory().setItem(i, furnInv.getResult());
			    	    								furnInv.setResult(new ItemStack(0,0));
			    	    							}
			    	    							// if Slot is same Item and not "voll":Add Amount to it.
			    	    							if (ch2ItemSta[i].getTypeId() == furnInv.getResult().getTypeId() && ch2ItemSta[i].getMaxStackSize()>ch2ItemSta[i].getAmount()){
			    	    								// Only what the stack still holds is added; the rest stays in the furnace.
			    	    								int moved = Math.min(furnInv.getResult().getAmount(), ch2ItemSta[i].getMaxStackSize()-ch2ItemSta[i].getAmount());
			    	    								ch2ItemSta[i].setAmount(ch2ItemSta[i].getAmount() + moved);
			    	    								furnInv.getResult().setAmount(furnInv.getResult().getAmount() - moved);
				    									furnInv.setResult(furnInv.getResult().getAmount() == 0 ? new ItemStack(0,0) : furnInv.getResult());
			    	    								i = g+1;
			    	    							}
			    									
			    	    							
			    	    							
			    	    						}
			    					}
			    					
			    					
			    					
			    	    				
			    					
				    	    			} 
	 	    						catch (NullPointerException exp){
	 	    							}
	 	    						catch (ClassCastException ep){
	 	    							// if Furnace was removed (by Player or maybe even other Plugins?)
	 	    							// which leads to Loading and casting problems -> delete this entry!
	 	    								IndustrieMap.remove(playerlist[h]+"."+"FURNACE"+l);
	 	    								// A ClassCastException means one of the three blocks
	 	    								// is no longer a furnace or chest. All three keys for
	 	    								// that index are dropped, and the higher indexes move
	 	    								// down one, a setup being built with them, so no gap
	 	    								// stops getAnzahl.
	 	    								IndustrieMap.remove(playerlist[h]+"."+"ROHCHEST"+l);
	 	    								IndustrieMap.remove(playerlist[h]+"."+"ENDCHEST"+l);
	 	    								for (int m = l; m < j; m++){
	 	    									IndustrieMap.put(playerlist[h]+"."+"FURNACE"+m, IndustrieMap.remove(playerlist[h]+"."+"FURNACE"+(m+1)));
	 	    									IndustrieMap.put(playerlist[h]+"."+"ROHCHEST"+m, IndustrieMap.remove(playerlist[h]+"."+"ROHCHEST"+(m+1)));
	 	    									IndustrieMap.put(playerlist[h]+"."+"ENDCHEST"+m, IndustrieMap.remove(playerlist[h]+"."+"ENDCHEST"+(m+1)));
	 	    								}
	 	    								if (k.get(playerlist[h]) != null && k.get(playerlist[h]) > l){
	 	    									k.put(playerlist[h], k.get(playerlist[h])-1);
	 	    								}
	 	    								j--;
	 	    								
	 	    						}
	    					}
	    			}
			}}, 20 , 20);
    }
    // Get the Number of Furnace owned by Player -> Free Index to set a new one after PLAYER.FURNACE+i
    public int getAnzahl(Player player){
    	int anzahl =0;
    	// This counts from index 0 up to the first gap. So it is both the number of furnaces
    	// reachable and the next free index.
    	while (IndustrieMap.containsKey(player+".FURNACE" + anzahl)){
    		anzahl++;
    	}
    	return anzahl;
    }
    
    
 // Load Config
    private void loadConfig(){
    	// The default config is written before furnaces.ser is read. This way getConfig() has the
    	// keys that getConfigChatMsg reads.
    	this.saveDefaultConfig();
    	// The relative name resolves against the server's working directory, not the plugin
    	// data folder.
    	try (FileInputStream fis = new FileInputStream("furnaces.ser");
			ObjectInputStream ois = new ObjectInputStream(fis)) {
			// A missing file leaves the empty map in place. An unreadable one is moved aside, so
			// the save on disable does not overwrite it.
			IndustrieMap = (Map) ois.readObject();
			System.out.println("[IF] Save File Loaded - Loading config");
			//kopiere Config Datei Werte
			getConfigChatMsg();
		} catch (FileNotFoundException e) {
		} catch (IOException | ClassNotFoundException e) {
			System.out.println("[IF] Couldnt read furnaces.ser - kept as furnaces.ser.bak");
			new File("furnaces.ser").renameTo(new File("furnaces.ser.bak"));
		}
    	
    	
    	
    }
    
 // save Hashmap to .ser
    private void confSave() throws IOException{
    	// Saves IndustrieMap to a .ser File
    	System.out.println("[IF] Saving...");
    	// The whole map is written over the previous file each time. close() flushes it.
    	FileOutputStream fos= new FileOutputStream("furnaces.ser");
    	ObjectOutputStream oos= new ObjectOutputStream(fos);
    	oos.writeObject(IndustrieMap);
    	oos.close();
		System.out.println("[IF] Success! Thanks for using Industrial Furnace");
    }
    
    // return Block to Hashed Location
    public Block getBlock(String str, Player[] playerlist, int h, int l){
    	// World=CraftWorld{name=Plot_02}, x=-415.0, y=4.0, z=266.0, pitch=0.0, yaw=0.0 	
    	String[] arg = str.split(","); 
    	double[] parsed = new double[3];
    	parsed[0] = Double.parseDouble(arg[1].replace("x=", ""));
    	parsed[1] = Double.parseDouble(arg[2].replace("y=", ""));
    	parsed[2] = Double.parseDouble(arg[3].replace("z=", ""));
        // The string is expected in Location.toString() form, split on commas. arg[0] holds the
        // world name after a fixed 31-character prefix with "}" removed, and arg[1..3] hold x=, y=
        // and z=. A world name containing a comma or "}" would be cut wrongly.
        Location location = new Location(getServer().getWorld(arg[0].substring(31).replace("}", "")),parsed[0],parsed[1], parsed[2]);
        
     // Gets block from location
        return location.getBlock();
    	
    }
	
    public void getConfigChatMsg(){
    	// Reads Config for ChatMsgs
		try {
			hitFurnace = this.getConfig().getString("Furnace");
			hitOrechest = this.getConfig().getString("OreChest");
			hitResultChest = this.getConfig().getString("ResultChest");
			finished = this.getConfig().getString("Finished");
			maxFurnaces = this.getConfig().getString("MaxReached");
			lockette = this.getConfig().getBoolean("Lockette");
			lwcu = this.getConfig().getBoolean("LWC");
			// configUse is set even when some message keys are absent. Only maxFurnaces is
			// null-checked before use.
			configUse = true;
	    	System.out.println("[IF] Success! Have fun using Industrial Furnace");
		} catch (NullPointerException npe){
			configUse = false;
	    	System.out.println("[IF] Couldnt load Config - using Defaults. If this Error persists, delete the Config and reload.");
		}
    }   
}
