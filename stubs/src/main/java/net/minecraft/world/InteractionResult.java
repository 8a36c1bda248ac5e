// Stand-in for Minecraft: net.minecraft.world.InteractionResult, the outcome of a use/click.
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS, CONSUME, FAIL, PASS, TRY_WITH_EMPTY_HAND;

	/** Whether the action happened (success or consume). */
	public boolean consumesAction() {
		return this == SUCCESS || this == CONSUME;
	}
}
