// Stand-in for Minecraft: the window's size in pixels and its GUI scale (no real window).
package com.mojang.blaze3d.platform;

public class Window {
	private int width, height, guiScale;

	public Window(int width, int height, int guiScale) {
		this.width = width;
		this.height = height;
		this.guiScale = guiScale;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getGuiScaledWidth() {
		return (int) Math.ceil(width / (double) guiScale);
	}

	public int getGuiScaledHeight() {
		return (int) Math.ceil(height / (double) guiScale);
	}

	public void setSize(int width, int height, int guiScale) {
		this.width = width;
		this.height = height;
		this.guiScale = guiScale;
	}
}
