// Stand-in for the server API's scheduler: repeating tasks that run on the host's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private record Task(Runnable runnable, long firstTick, long period) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		tasks.add(new Task(runnable, currentTick + delay, period));
	}

	// The host's part: one tick passes and every task that is due runs.
	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (currentTick >= task.firstTick() && (currentTick - task.firstTick()) % task.period() == 0) {
				try {
					task.runnable().run();
				} catch (RuntimeException e) {
					// like a server, report the failing task and go on
					e.printStackTrace();
				}
			}
		}
	}
}
