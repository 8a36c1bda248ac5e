// Stand-in for Minecraft: the client's side of the connection to its server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

public class ClientPacketListener {
	private final Minecraft minecraft;

	public ClientPacketListener(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public Minecraft minecraft() {
		return minecraft;
	}
}
