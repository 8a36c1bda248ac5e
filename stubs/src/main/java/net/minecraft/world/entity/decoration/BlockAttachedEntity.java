// Stand-in for Minecraft: an entity hung on a block.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class BlockAttachedEntity extends Entity {
	protected BlockPos pos = BlockPos.ZERO;

	protected BlockAttachedEntity(EntityType<? extends BlockAttachedEntity> type, Level level) {
		super(type, level);
	}

	protected BlockAttachedEntity(EntityType<? extends BlockAttachedEntity> type, Level level, BlockPos pos) {
		this(type, level);
		this.pos = pos;
	}

	public BlockPos getPos() {
		return pos;
	}

	// Declared here so mixins can hook it.
	@Override
	public void tick() {
		// Only the base tick runs here; Minecraft also periodically drops the entity on the server
		// once it no longer survives.
		super.tick();
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putInt("TileX", pos.getX());
		output.putInt("TileY", pos.getY());
		output.putInt("TileZ", pos.getZ());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		pos = new BlockPos(input.getIntOr("TileX", 0), input.getIntOr("TileY", 0), input.getIntOr("TileZ", 0));
	}
}
