// Stand-in for the game's launcher: loads the mod the way the Fabric loader does and reports it.
package standin;

import java.util.List;
import java.util.Map;

public final class Start {
	private Start() {
	}

	public static void main(String[] args) {
		try {
			for (String entry : Loader.load()) System.out.println("loaded " + entry);
			for (Map.Entry<String, List<String>> e : MixinAgent.targets().entrySet()) {
				System.out.println("mixin " + e.getKey().replace('/', '.') + " <- " + String.join(", ", e.getValue().stream().map(n -> n.substring(n.lastIndexOf('/') + 1)).toList()));
			}
		} catch (IllegalStateException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}
}
