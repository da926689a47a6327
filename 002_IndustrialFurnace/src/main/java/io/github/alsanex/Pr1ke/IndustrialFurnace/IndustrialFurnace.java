/*
 * Lets a player link a furnace with an input chest and an output chest, then fills and empties
 * each linked furnace once a second. A command puts the player into a setup step kept in
 * playerMap. The listener reports clicked blocks to industrieOfen, which walks steps 1 to 3 and
 * stores each block's location string in IndustrieMap under the player's string form, a role and
 * an index. A repeating task reads those entries back through getBlock for every online player.
 * IndustrieMap is read from furnaces.ser on enable and written back on disable.
 */
package io.github.alsanex.Pr1ke.IndustrialFurnace;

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

public final class IndustrialFurnace extends JavaPlugin{
	
	boolean placer=false;
	
	/**
	 * Keys are the player's string form plus FURNACE, ROHCHEST or ENDCHEST plus the setup index,
	 * and values are Location.toString() text. Indexes must run from 0 without gaps, because
	 * getAnzahl stops counting at the first missing FURNACE index.
	 */
	Map<String,String> IndustrieMap = new HashMap<String,String>();
	/**
	 * Setup step per player: 1 waits for the furnace, 2 for the input chest, 3 for the output
	 * chest, and 0 means done. Players without an entry are ignored by industrieOfen.
	 */
	Map<Player,Integer> playerMap = new HashMap<Player,Integer>();
	
	/**
	 * Index of the setup being built, set at the furnace step and reused for both chests.
	 * Kept per player, so setups made at the same time stay apart.
	 */
	public Map<Player,Integer> k = new HashMap<Player,Integer>();
	
	public ConfigurationSection config;
	
	//Config
	String hitFurnace,hitOrechest,hitResultChest,finished,maxFurnaces;
	/**
	 * Stays false until getConfigChatMsg gets through all its reads, and while false every message
	 * falls back to the built-in English text.
	 */
	boolean configUse=false;
	
	public void onEnable(){
		
		PluginManager pm = getServer().getPluginManager();
		onCommand placeLis=new onCommand(this);
		pm.registerEvents(placeLis, this);
		
		// The task is sync and first runs 20 ticks later, so it sees the map that loadConfig reads
		// below.
		ofen();
		
		System.out.println("[IF] Loading Savefile and Config...");
		loadConfig();
		
	}
	
	public void onDisable(){
		try {
			confSave();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender,Command cmd,String commandLabel, String[] args){
		
		if((cmd.getName().equalsIgnoreCase("if")||cmd.getName().equalsIgnoreCase("furnace"))&&sender instanceof Player&&(sender.hasPermission("if.create")||sender.isOp())){
			
			// A limit of 0 means no limit, and holders of if.bypass and operators skip the check.
			// Example: Max-Furnaces 3 with three stored setups gives 3<=3, so the command is
			// refused.
			if(getConfig().getInt("Max-Furnaces")<=getAnzahl((Player) sender)&&getConfig().getInt("Max-Furnaces")!=0&&!(sender.hasPermission("if.bypass"))&&!(sender.isOp())){			
				
				if(configUse&&maxFurnaces!=null){
					sender.sendMessage(ChatColor.GRAY+maxFurnaces);
				} else {
					sender.sendMessage(ChatColor.GRAY+"[IF] You reached the Max Number of Furnaces!");
				}
				System.out.println(getAnzahl((Player) sender));
				return true;
			}
			
			// Running the command again overwrites a half-finished step, so the next furnace click
			// starts a new setup.
			playerMap.put((Player)sender, 1);
			
			if(configUse){
				sender.sendMessage(ChatColor.GRAY+hitFurnace);
			} else {
				sender.sendMessage(ChatColor.GRAY+"[IF]Hit the Furnace");
			}
			
			return true;
		}
		
		
		
		if((cmd.getName().equalsIgnoreCase("ifr"))&&(sender.hasPermission("if.reload")||sender.isOp())){
			reloadConfig();
			getConfigChatMsg();
			sender.sendMessage(ChatColor.GRAY + "[IF] Config Reloaded");
			return true;
		}
		return false;
	}
	
	@SuppressWarnings("deprecation")
	public void industrieOfen(String loc,String blockType,Player player){
		
		if(blockType.equals("FURNACE")){
			if(playerMap.get(player)!=null)if(playerMap.get(player)==1){
				// The new index is the current count, one past the last stored setup. Storing the
				// FURNACE key right after raises getAnzahl, so the index is kept in k for both
				// chest steps.
				k.put(player, getAnzahl(player));
				IndustrieMap.put(player+"."+blockType+k.get(player), loc);
				if(configUse){
					player.sendMessage(ChatColor.GRAY+hitOrechest);
				} else {
					player.sendMessage(ChatColor.GRAY+"[IF]Hit the Orechest");
				}
				playerMap.put(player, 2);
			}
			
		}
		if(blockType.equals("CHEST")){
			// Without this flag the click that moves the player to step 3 would fall into the
			// step-3 block and also be stored as the output chest.
			boolean clicked=false;
			if(playerMap.get(player)!=null)if(playerMap.get(player)==2){
				IndustrieMap.put(player+".ROHCHEST"+k.get(player), loc);
				if(configUse){
					player.sendMessage(ChatColor.GRAY+hitResultChest);
				} else {
					player.sendMessage(ChatColor.GRAY+"[IF]Hit the Resultchest");
				}
				playerMap.put(player, 3);
				clicked=true;
			}
			if(playerMap.get(player)!=null)if(playerMap.get(player)==3){
				if(!clicked){
					IndustrieMap.put(player+".ENDCHEST"+k.get(player),loc);
					if(configUse){
						player.sendMessage(ChatColor.GRAY+finished);
					} else {
						player.sendMessage(ChatColor.GRAY+"[IF]Finished!");
					}
					playerMap.put(player, 0);
				}
			}
		}
	}
	
	public void ofen(){
		// Runs on the main thread every 20 ticks after a first delay of 20 ticks.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			@SuppressWarnings("deprecation")
			public void run(){
				Player[] playerlist = getServer().getOnlinePlayers();
				if(IndustrieMap.size()!=0&&playerlist.length!=0){
					int list=playerlist.length-1;
					for(int h = 0;h<=list;h++){					
						// j becomes the highest index; with no setups it is -1 and the inner loop
						// is skipped.
						int j = getAnzahl(playerlist[h]);
						j--;
						for(int l = 0;l<=j;l++){
							try{
							// A setup still being built has no chest entries yet, so getBlock gets
							// null and the NullPointerException catch below skips it without
							// output.
							Furnace furn=(Furnace)getBlock(IndustrieMap.get(playerlist[h]+".FURNACE"+l),playerlist,h,l).getState();
							Chest ch1 =(Chest)getBlock(IndustrieMap.get(playerlist[h]+".ROHCHEST"+l),playerlist,h,l).getState();
							Chest ch2 =(Chest)getBlock(IndustrieMap.get(playerlist[h]+".ENDCHEST"+l),playerlist,h,l).getState();
							FurnaceInventory furnInv = furn.getInventory();
							Inventory ch2Inv = ch2.getInventory();
							Inventory ch1Inv = ch1.getInventory();
							ItemStack[] ch1ItemSta = ch1Inv.getContents();
							ItemStack[] ch2ItemSta = ch2Inv.getContents();
							// Fuel and smelting slots are filled only when empty, each from the
							// first matching slot of the input chest, moving the whole stack and
							// ending the scan by pushing i past g.
							if(furnInv.getFuel()==null){
								int g=ch1Inv.getSize()-1;
								for(int i = 0;i<=g;i++){
									if(ch1ItemSta[i]!=null&&(ch1ItemSta[i].getType()==Material.LOG||ch1ItemSta[i].getType()==Material.WOOD||ch1ItemSta[i].getType()==Material.STICK||ch1ItemSta[i].getType()==Material.LAVA_BUCKET||ch1ItemSta[i].getType()==Material.COAL)){
										furnInv.setFuel(ch1ItemSta[i]);
										ch1.getInventory().clear(i);
										i=g+1;
									}
								}
							}
							if(furnInv.getSmelting()==null){
								int g=ch1Inv.getSize()-1;
								for(int i = 0;i<=g;i++){
									if(ch1ItemSta[i]!=null&&(ch1ItemSta[i].getType()==Material.PORK||ch1ItemSta[i].getType()==Material.IRON_ORE||ch1ItemSta[i].getType()==Material.DIAMOND_ORE||ch1ItemSta[i].getType()==Material.COAL_ORE||ch1ItemSta[i].getType()==Material.GOLD_ORE||ch1ItemSta[i].getType()==Material.RAW_BEEF||ch1ItemSta[i].getType()==Material.RAW_CHICKEN||ch1ItemSta[i].getType()==Material.RAW_FISH||ch1ItemSta[i].getType()==Material.POTATO||ch1ItemSta[i].getType()==Material.CLAY_BALL||ch1ItemSta[i].getType()==Material.QUARTZ_ORE||ch1ItemSta[i].getType()==Material.SAND||ch1ItemSta[i].getType()==Material.CACTUS)){
										furnInv.setSmelting(ch1ItemSta[i]);
										ch1.getInventory().clear(i);
										i=g+1;
									}
								}
							}
							// The result goes to the first empty slot of the output chest, or is
							// merged into a stack of the same type that is not yet full.
							if(furnInv.getResult()!=null){
								int g=ch2Inv.getSize();
								g--;
								for(int i=0;i<=g;i++){
									if(ch2ItemSta[i]==null){
										ch2.getInventory().setItem(i,furnInv.getResult());
										furnInv.setResult(new ItemStack(0,0));
									}
									if(ch2ItemSta[i].getTypeId()==furnInv.getResult().getTypeId()&&ch2ItemSta[i].getMaxStackSize()>ch2ItemSta[i].getAmount()){
										// adds only what the stack still holds, the rest stays in the furnace
										int moved=Math.min(furnInv.getResult().getAmount(),ch2ItemSta[i].getMaxStackSize()-ch2ItemSta[i].getAmount());
										// Example: a stack of 60 with a maximum of 64 and a result
										// of 10 gives moved 4, so the stack reaches 64 and 6 stay
										// in the furnace.
										ch2ItemSta[i].setAmount(ch2ItemSta[i].getAmount()+moved);
										furnInv.getResult().setAmount(furnInv.getResult().getAmount()-moved);
										furnInv.setResult(furnInv.getResult().getAmount()==0?new ItemStack(0,0):furnInv.getResult());
										i=g+1;
									}
								}
							}
							}catch(NullPointerException exp){
								
							} catch(ClassCastException ep){
								// the stored block is no longer a furnace or chest, forget this setup
								// and the higher indexes, a setup being built with them, move down one
								IndustrieMap.remove(playerlist[h]+".FURNACE"+l);
								IndustrieMap.remove(playerlist[h]+".ROHCHEST"+l);
								IndustrieMap.remove(playerlist[h]+".ENDCHEST"+l);
								// Example: setups 0 to 2 with j at 2, and index 1 broken: index 2
								// moves to 1 and j drops to 1. The setup moved into index l is
								// checked on the next run, since l still goes up.
								for(int m = l;m<j;m++){
									IndustrieMap.put(playerlist[h]+".FURNACE"+m, IndustrieMap.remove(playerlist[h]+".FURNACE"+(m+1)));
									IndustrieMap.put(playerlist[h]+".ROHCHEST"+m, IndustrieMap.remove(playerlist[h]+".ROHCHEST"+(m+1)));
									IndustrieMap.put(playerlist[h]+".ENDCHEST"+m, IndustrieMap.remove(playerlist[h]+".ENDCHEST"+(m+1)));
								}
								// Keeps k pointing at the same in-progress setup after the shift.
								if(k.get(playerlist[h])!=null&&k.get(playerlist[h])>l){
									k.put(playerlist[h], k.get(playerlist[h])-1);
								}
								j--;
							}
						}
					}
				}
			}
		},20,20);
	}
	
	public int getAnzahl(Player player){
		int anzahl=0;
		while(IndustrieMap.containsKey(player+".FURNACE"+anzahl)){
			anzahl++;
		}
		return anzahl;
	}
	
	@SuppressWarnings({"resource", "unchecked"})
	private void loadConfig(){
		saveDefaultConfig();
		
		// The path is relative to the server's working directory; a missing file leaves the map
		// empty.
		try (FileInputStream fis = new FileInputStream("furnaces.ser");
			ObjectInputStream ois = new ObjectInputStream(fis))
	      {
	        IndustrieMap = (Map<String, String>) ois.readObject();
	        System.out.println("[IF] Save File Loaded - Loading config");
	        // Chat texts are read only here and on the reload command, so without a save file
	        // configUse stays false until /ifr.
	        getConfigChatMsg();
	      }
	      catch (FileNotFoundException e)
	      {
	      }
	      catch (IOException|ClassNotFoundException e)
	      {
	        // An unreadable save is moved aside, so the save on disable does not overwrite it.
	        System.out.println("[IF] Couldnt read furnaces.ser - kept as furnaces.ser.bak");
	        new File("furnaces.ser").renameTo(new File("furnaces.ser.bak"));
	      }
	}
	
	private void confSave() throws IOException{
		System.out.println("[IF] Saving...");
		FileOutputStream fos = new FileOutputStream("furnaces.ser");
	    ObjectOutputStream oos = new ObjectOutputStream(fos);
	    // Overwrites furnaces.ser with the whole map on each save.
	    oos.writeObject(IndustrieMap);
	    oos.close();
	    System.out.println("[IF] Success! Thanks for using Industrial Furnace");
	}

	// Turns a stored Location.toString() value back into its block
	public Block getBlock(String s,Player[] playerlist,int h,int l){
		
		// After splitting on commas, the first field holds the world, and the next three give x, y
		// and z once their prefixes are stripped. Later fields are ignored.
		String[] arg=s.split(",");
		double[] args={0,0,0};
		args[0] = Double.parseDouble(arg[1].replace("x=",""));
		args[1] = Double.parseDouble(arg[2].replace("y=",""));
		args[2] = Double.parseDouble(arg[3].replace("z=",""));
		

		String gameworld = arg[0].substring(31).replace("}","");
		Location loc = new Location(getServer().getWorld(gameworld), args[0], args[1], args[2]);
		
		return loc.getBlock();
	}
	
	public void getConfigChatMsg(){
		try{
		// Reads the five message keys from the plugin config; configUse is set only after all five
		// reads.
		hitFurnace=getConfig().getString("Furnace");
		hitOrechest=getConfig().getString("OreChest");
		hitResultChest=getConfig().getString("ResultChest");
		finished=getConfig().getString("Finished");
		maxFurnaces=getConfig().getString("MaxReached");
		configUse=true;
		System.out.println("[IF] Success! Have fun using Industrial Furnace");
		} catch(NullPointerException npe){
			System.out.println("[IF] Couldnt load Config - using Defaults. If this Error persists, delete the Config and reload.");
		}
	}
}
