// Stand-in for Mixin: the Java agent that applies the mod's mixins to the stand-in classes as they load.
package standin;

import java.lang.instrument.Instrumentation;

public final class MixinAgent {
	private MixinAgent() {
	}

	public static void premain(String args, Instrumentation instrumentation) {
	}
}
