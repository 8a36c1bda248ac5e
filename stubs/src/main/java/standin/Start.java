// Stand-in for the game's launcher: loads the mod the way the Fabric loader does and reports it.
package standin;

public final class Start {
	private Start() {
	}

	public static void main(String[] args) {
		try {
			for (String entry : Loader.load()) System.out.println("loaded " + entry);
		} catch (IllegalStateException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}
}
