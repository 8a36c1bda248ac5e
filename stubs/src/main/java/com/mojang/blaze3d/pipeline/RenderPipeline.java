// Stand-in for Minecraft: a named render pipeline (no GPU state here).
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
