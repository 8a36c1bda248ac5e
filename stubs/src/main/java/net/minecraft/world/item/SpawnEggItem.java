// Stand-in for Minecraft: net.minecraft.world.item.SpawnEggItem, spawns its entity type where used.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class SpawnEggItem extends Item {
	public SpawnEggItem(Properties properties) {
		super(properties);
	}

	/** Spawns in the water clicked, else on the face clicked. */
	@Override
	public InteractionResult useOn(UseOnContext context) {
		// Unlike Minecraft, a spawner clicked with the egg is not set to its mob; an entity always
		// spawns.
		BlockPos pos = context.getClickedPos();
		Level level = context.getLevel();
		if (!level.getFluidState(pos).is(FluidTags.WATER)) pos = pos.relative(context.getClickedFace());
		if (level.isClientSide()) return InteractionResult.SUCCESS;
		Entity entity = spawnEggType.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
		if (entity == null) return InteractionResult.FAIL;
		entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
		level.addFreshEntity(entity);
		Player player = context.getPlayer();
		if (player == null || !player.isCreative()) context.getItemInHand().shrink(1);
		return InteractionResult.SUCCESS;
	}
}
