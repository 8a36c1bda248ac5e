// Stand-in for Minecraft: net.minecraft.world.item.MobBucketItem, a bucket of water holding a mob.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class MobBucketItem extends Item {
	private final EntityType<? extends Mob> type;
	private final Fluid content;
	private final SoundEvent emptySound;

	public MobBucketItem(EntityType<? extends Mob> type, Fluid content, SoundEvent emptySound, Properties properties) {
		super(properties);
		this.type = type;
		this.content = content;
		this.emptySound = emptySound;
	}

	/** Pours the water where the player looks and lets the mob out with the bucket's data. */
	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE);
		if (hit.getType() != HitResult.Type.BLOCK) return InteractionResult.PASS;
		BlockPos pos = hit.getBlockPos();
		if (!level.getFluidState(pos).is(FluidTags.WATER)) pos = pos.relative(hit.getDirection());
		// Only air or water takes the pour; Minecraft's bucket also replaces plants and fills
		// waterloggable blocks.
		if (!level.getFluidState(pos).is(FluidTags.WATER) && !level.getBlockState(pos).isAir()) return InteractionResult.FAIL;
		if (level.isClientSide()) return InteractionResult.SUCCESS;
		if (!level.getFluidState(pos).isSource()) level.setBlock(pos, content.defaultFluidState().createLegacyBlock(), Block.UPDATE_ALL);
		ItemStack stack = player.getItemInHand(hand);
		Mob mob = type.create(level, EntitySpawnReason.BUCKET);
		if (mob != null) {
			// Only fish get the stored data and bucket flag; Minecraft applies them to every
			// bucketable mob, such as axolotls.
			if (mob instanceof AbstractFish fish) {
				fish.loadFromBucketTag(stack.getOrDefault(DataComponents.BUCKET_ENTITY_DATA, CustomData.EMPTY).copyTag());
				fish.setFromBucket(true);
			}
			mob.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
			((ServerLevel) level).addFreshEntity(mob);
		}
		level.playSound(null, pos, emptySound, SoundSource.NEUTRAL, 1.0F, 1.0F);
		if (!player.isCreative()) player.setItemInHand(hand, new ItemStack(Items.BUCKET));
		return InteractionResult.SUCCESS;
	}
}
