// Stand-in for Minecraft: the client's own player, with the view bob the hand renderer lags by.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
	public float xBob, yBob, xBobO, yBobO;
	private float walked, walkedO, bob, bobO;

	public LocalPlayer(ClientLevel level, String name) {
		super(level, name);
	}

	@Override
	public void tick() {
		super.tick();
		// The hand follows the view half way each tick.
		xBobO = xBob;
		yBobO = yBob;
		xBob += (getXRot() - xBob) * 0.5F;
		yBob += (getYRot() - yBob) * 0.5F;
		// Distance walked on the ground, and a bob that follows the walking speed.
		float step = (float) Math.sqrt((getX() - xo) * (getX() - xo) + (getZ() - zo) * (getZ() - zo));
		walkedO = walked;
		walked += step * 0.6F;
		bobO = bob;
		bob += (Math.min(0.1F, onGround() ? step : 0.0F) - bob) * 0.4F;
	}

	public float walkDist(float partialTick) {
		return walkedO + (walked - walkedO) * partialTick;
	}

	public float bob(float partialTick) {
		return bobO + (bob - bobO) * partialTick;
	}

	/** Turns the view by mouse motion (pitch within straight up and down) and tells the server. */
	public void turn(double yaw, double pitch) {
		setYRot(getYRot() + (float) yaw * 0.15F);
		setXRot(Math.clamp(getXRot() + (float) pitch * 0.15F, -90.0F, 90.0F));
		MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
		ServerPlayer served = server == null ? null : server.getPlayerList().getPlayer(getUUID());
		// Minecraft sends the rotation in its next movement packet, but here the server copy turns
		// at once.
		if (served != null) {
			served.setYRot(getYRot());
			served.setXRot(getXRot());
		}
	}

	@Override
	public void sendSystemMessage(Component message) {
		Minecraft.getInstance().gui.addMessage(message);
	}
}
