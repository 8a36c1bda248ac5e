// Stand-in for Minecraft: one attribute's value on one entity.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class AttributeInstance {
	private final Holder<Attribute> attribute;
	private double baseValue;

	public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
		this.attribute = attribute;
		this.baseValue = baseValue;
	}

	public Holder<Attribute> getAttribute() {
		return attribute;
	}

	public void setBaseValue(double value) {
		baseValue = value;
	}

	/**
	 * Base value only; Minecraft applies modifiers and range clamping.
	 */
	public double getValue() {
		return baseValue;
	}
}
