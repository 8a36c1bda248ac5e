// Stand-in for Mixin: a mixin interface method that reads or writes a target field.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Accessor {
	/**
	 * Empty fails here; Mixin infers the field from a get, is or set name.
	 */
	String value() default "";
}
