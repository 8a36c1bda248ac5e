package net.lanvatra.client;

/** Body pitch carried on a fish render state. */
public interface FishPoseState {
	/**
	 * The lanvatra$ prefix keeps these accessors from clashing with other names on the render state.
	 */
	float lanvatra$pitch();

	void lanvatra$pitch(float pitch);
}
