// Stand-in for Mixin: marks a class or interface as a mixin into its target classes.
package org.spongepowered.asm.mixin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Mixin {
	/**
	 * Required here, with no targets() or priority as in Mixin.
	 */
	Class<?>[] value();
}
