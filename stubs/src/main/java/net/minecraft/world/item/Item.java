// Stand-in for Minecraft: net.minecraft.world.item.Item, an item kind with default components and use behaviour.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Item implements ItemLike {
	/** Block -> its item, filled by BlockItem. */
	static final Map<Block, Item> BY_BLOCK = new HashMap<>();
	private final DataComponentMap components;
	private final String descriptionId;
	final EntityType<?> spawnEggType;

	public Item(Properties properties) {
		this.components = properties.components.build();
		this.descriptionId = properties.descriptionId();
		this.spawnEggType = properties.spawnEgg;
	}

	/** The item placing this block, or null (vanilla block items are registered first). */
	public static Item byBlock(Block block) {
		// A block with no item gives null here; Minecraft gives Items.AIR.
		return Items.AIR != null ? BY_BLOCK.get(block) : null;
	}

	@Override
	public Item asItem() {
		return this;
	}

	public DataComponentMap components() {
		return components;
	}

	public String getDescriptionId() {
		return descriptionId;
	}

	public Component getName(ItemStack stack) {
		// The stack is ignored here; Minecraft names it from the stack's item_name component.
		return Component.translatable(descriptionId);
	}

	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		// Always PASS here; Minecraft's base use starts consuming a consumable item and equips a
		// swappable one.
		return InteractionResult.PASS;
	}

	public InteractionResult useOn(UseOnContext context) {
		return InteractionResult.PASS;
	}

	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		// Always 0 here; Minecraft takes the consume time from the consumable component.
		return 0;
	}

	/** Called when the user lets go of a held use; true if it did something. */
	public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remaining) {
		return false;
	}

	public boolean canFitInsideContainerItems() {
		return true;
	}

	public boolean isBarVisible(ItemStack stack) {
		return stack.isDamaged();
	}

	public int getBarWidth(ItemStack stack) {
		return Math.round(13.0F - stack.getDamageValue() * 13.0F / stack.getMaxDamage());
	}

	public int getBarColor(ItemStack stack) {
		float f = Math.max(0.0F, (stack.getMaxDamage() - (float) stack.getDamageValue()) / stack.getMaxDamage());
		return java.awt.Color.HSBtoRGB(f / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
	}

	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
	}

	/** Clicking this slot's stack (me) with the cursor stack; true if handled. */
	public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess carried) {
		return false;
	}

	/** Clicking a slot while holding this stack on the cursor; true if handled. */
	public boolean overrideStackedOnOther(ItemStack stack, Slot slot, ClickAction action, Player player) {
		return false;
	}

	/** What the player looks at within reach, stopping at fluids as asked. */
	protected static BlockHitResult getPlayerPOVHitResult(Level level, Player player, ClipContext.Fluid fluid) {
		Vec3 eye = player.getEyePosition();
		Vec3 end = eye.add(player.getLookAngle().scale(player.blockInteractionRange()));
		return level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluid, player));
	}

	@Override
	public String toString() {
		return descriptionId;
	}

	public interface TooltipContext {
		TooltipContext EMPTY = () -> RegistryAccess.BUILTIN;

		HolderLookup.Provider registries();

		static TooltipContext of(Level level) {
			return level::registryAccess;
		}
	}

	public static class Properties {
		/**
		 * Only the stack size is preset here; Minecraft starts every item with its common
		 * components, such as empty enchantments, lore and rarity.
		 */
		final DataComponentMap.Builder components = DataComponentMap.builder().set(DataComponents.MAX_STACK_SIZE, 64);
		private ResourceKey<Item> id;
		private boolean blockPrefix;
		EntityType<?> spawnEgg;

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		public Properties stacksTo(int size) {
			return component(DataComponents.MAX_STACK_SIZE, size);
		}

		public Properties durability(int max) {
			component(DataComponents.MAX_DAMAGE, max);
			component(DataComponents.MAX_STACK_SIZE, 1);
			return component(DataComponents.DAMAGE, 0);
		}

		public Properties enchantable(int value) {
			return component(DataComponents.ENCHANTABLE, new Enchantable(value));
		}

		public Properties food(FoodProperties food) {
			// Only the food component is set here; Minecraft's food also adds the default
			// consumable component.
			return component(DataComponents.FOOD, food);
		}

		public Properties spawnEgg(EntityType<?> type) {
			this.spawnEgg = type;
			return this;
		}

		public Properties useBlockDescriptionPrefix() {
			blockPrefix = true;
			return this;
		}

		public <T> Properties component(DataComponentType<T> type, T value) {
			components.set(type, value);
			return this;
		}

		String descriptionId() {
			if (id == null) throw new IllegalStateException("item id not set");
			return (blockPrefix ? "block." : "item.") + id.location().getNamespace() + "." + id.location().getPath().replace('/', '.');
		}
	}
}
