// Stand-in for Minecraft: ProblemReporter, told about data that failed to load or save.
package net.minecraft.util;

@FunctionalInterface
public interface ProblemReporter {
	ProblemReporter DISCARDING = problem -> {
	};

	void report(String problem);
}
