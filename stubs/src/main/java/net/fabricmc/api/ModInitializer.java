// Stand-in for the Fabric loader: the common entrypoint type of fabric.mod.json's "main".
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
