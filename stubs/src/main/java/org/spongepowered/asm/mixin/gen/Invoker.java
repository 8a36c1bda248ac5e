// Stand-in for Mixin: a mixin method that calls a target method.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Invoker {
	/**
	 * Empty fails here; Mixin infers the method from a call or invoke name.
	 */
	String value() default "";
}
