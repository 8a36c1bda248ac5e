// Stand-in for Minecraft: a player (inventory, abilities, fishing hook, interaction).
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity implements ContainerUser {
	private final String name;
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	public final InventoryMenu inventoryMenu;
	public AbstractContainerMenu containerMenu;
	public FishingHook fishing;
	private int containerCounter;

	protected Player(Level level, String name) {
		super(EntityTypes.PLAYER, level);
		this.name = name;
		inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
		containerMenu = inventoryMenu;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return createLivingAttributes().add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.ATTACK_DAMAGE, 1.0);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Abilities getAbilities() {
		return abilities;
	}

	public ItemCooldowns getCooldowns() {
		return cooldowns;
	}

	@Override
	public Component getName() {
		return Component.literal(name);
	}

	public boolean isCreative() {
		// Minecraft derives this from the game mode; this stub reads the instabuild ability.
		return abilities.instabuild;
	}

	public boolean preventsBlockDrops() {
		return abilities.instabuild;
	}

	public boolean mayBuild() {
		return abilities.mayBuild;
	}

	public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) {
		// Ignores pos, face and stack; Minecraft also allows an item whose components let it be
		// placed on that block.
		return abilities.mayBuild;
	}

	public boolean canInteractWithLevel() {
		return isAlive() && !isSpectator();
	}

	public double blockInteractionRange() {
		// Fixed here; Minecraft reads the block interaction range attribute, whose default is 4.5.
		return 4.5;
	}

	public boolean isWithinBlockInteractionRange(BlockPos pos, double buffer) {
		double range = blockInteractionRange() + buffer;
		Vec3 eye = getEyePosition();
		double dx = Math.max(0, Math.max(pos.getX() - eye.x, eye.x - pos.getX() - 1));
		double dy = Math.max(0, Math.max(pos.getY() - eye.y, eye.y - pos.getY() - 1));
		double dz = Math.max(0, Math.max(pos.getZ() - eye.z, eye.z - pos.getZ() - 1));
		return dx * dx + dy * dy + dz * dz < range * range;
	}

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		// Any slot but the main hand, armor included, gives the offhand here; Minecraft keeps
		// armor separately.
		return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : inventory.getItem(Inventory.SLOT_OFFHAND);
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		inventory.setItem(slot == EquipmentSlot.MAINHAND ? inventory.getSelectedSlot() : Inventory.SLOT_OFFHAND, stack);
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return !abilities.invulnerable && super.hurtServer(level, source, amount);
	}

	// Host: right-clicking an entity. Fabric's callback first, then the entity's own interaction.
	public InteractionResult interactOn(Entity entity, InteractionHand hand) {
		InteractionResult result = UseEntityCallback.EVENT.invoker().interact(this, level(), hand, entity, new EntityHitResult(entity));
		if (result != InteractionResult.PASS) return result;
		// Minecraft also tries the held item on a living entity when this interaction does not
		// consume the click; this stub does not.
		return entity.interact(this, hand);
	}

	// Opens the provider's menu as the player's current container menu.
	public OptionalInt openMenu(MenuProvider provider) {
		if (level().isClientSide()) return OptionalInt.empty();
		if (containerMenu != inventoryMenu) closeContainer();
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
		if (menu == null) return OptionalInt.empty();
		containerMenu = menu;
		return OptionalInt.of(containerCounter);
	}

	public void closeContainer() {
		containerMenu.removed(this);
		containerMenu = inventoryMenu;
	}

	// Throws the stack out in front of the player; the item entity is made on the server only.
	public ItemEntity drop(ItemStack stack, boolean throwRandomly, Prediction prediction) {
		if (stack.isEmpty() || level().isClientSide()) return null;
		ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
		item.setPickUpDelay(40);
		Vec3 look = throwRandomly ? new Vec3(random.nextFloat() - 0.5, 0.2, random.nextFloat() - 0.5) : getLookAngle();
		item.setDeltaMovement(look.scale(0.3).add(0, 0.1, 0));
		level().addFreshEntity(item);
		return item;
	}

	public void awardStat(Identifier stat) {
	}

	public void sendSystemMessage(Component message) {
	}

	public void sendOverlayMessage(Component message) {
	}

	// Cooldowns run down and nearby dropped items are picked up.
	@Override
	public void aiStep() {
		super.aiStep();
		cooldowns.tick();
		if (!level().isClientSide() && containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
		if (level().isClientSide() || !isAlive()) return;
		for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.5, 1.0), ItemEntity::isAlive)) item.playerTouch(this);
	}
}
