// Stand-in for Minecraft: runs goals by priority; a goal holds its flags until it stops or a more urgent goal takes them.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
	private final List<Entry> goals = new ArrayList<>();
	private final Map<Goal.Flag, Entry> lockedFlags = new EnumMap<>(Goal.Flag.class);
	private int tickCount;

	public void addGoal(int priority, Goal goal) {
		goals.add(new Entry(priority, goal));
	}

	// Stops goals that can no longer continue, starts usable ones whose flags are free (or held by
	// a less urgent, interruptable goal), then ticks the running goals.
	public void tick() {
		tickCount++;
		for (Entry entry : goals) if (entry.running && !entry.goal.canContinueToUse()) stop(entry);
		for (Entry entry : goals) {
			if (entry.running || !canReplaceAll(entry) || !entry.goal.canUse()) continue;
			for (Goal.Flag flag : entry.goal.getFlags()) {
				Entry holder = lockedFlags.get(flag);
				if (holder != null && holder.running) stop(holder);
				lockedFlags.put(flag, entry);
			}
			entry.running = true;
			entry.goal.start();
		}
		for (Entry entry : new ArrayList<>(goals)) {
			if (entry.running && (entry.goal.requiresUpdateEveryTick() || tickCount % 2 == 0)) entry.goal.tick();
		}
	}

	private boolean canReplaceAll(Entry entry) {
		for (Goal.Flag flag : entry.goal.getFlags()) {
			Entry holder = lockedFlags.get(flag);
			if (holder != null && holder.running && (holder.priority <= entry.priority || !holder.goal.isInterruptable())) return false;
		}
		return true;
	}

	private void stop(Entry entry) {
		entry.running = false;
		entry.goal.stop();
		for (Goal.Flag flag : entry.goal.getFlags()) if (lockedFlags.get(flag) == entry) lockedFlags.remove(flag);
	}

	private static final class Entry {
		private final int priority;
		private final Goal goal;
		private boolean running;

		private Entry(int priority, Goal goal) {
			this.priority = priority;
			this.goal = goal;
		}
	}
}
