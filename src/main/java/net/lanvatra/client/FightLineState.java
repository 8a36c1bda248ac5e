/*
 * Getter and setter pairs for a fishing line's fight pressure and lure kind.
 */
package net.lanvatra.client;

public interface FightLineState {
	void lanvatra$pressure(float pressure);
	float lanvatra$pressure();
	void lanvatra$lureKind(int kind);
	int lanvatra$lureKind();
}
