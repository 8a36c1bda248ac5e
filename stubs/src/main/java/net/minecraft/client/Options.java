// Stand-in for Minecraft: the client options the mod reads.
package net.minecraft.client;

public class Options {
	public final KeyMapping keyUse = new KeyMapping("key.use");
	public boolean bobView = true;
	public float fov = 70;
	public double sensitivity = 0.5;
	private CameraType cameraType = CameraType.FIRST_PERSON;

	public CameraType getCameraType() {
		return cameraType;
	}

	public void setCameraType(CameraType type) {
		cameraType = type;
	}
}
