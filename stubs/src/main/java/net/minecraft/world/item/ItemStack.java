// Stand-in for Minecraft: net.minecraft.world.item.ItemStack, a count of an item plus its component changes.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.UnaryOperator;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack implements DataComponentGetter {
	public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
	/** Saves as {id, count, components} ("!id" keys mark removed defaults); an empty stack is refused. */
	public static final Codec<ItemStack> CODEC = new StackCodec(false);
	/** Like CODEC, but an empty stack is saved as an empty map. */
	public static final Codec<ItemStack> OPTIONAL_CODEC = new StackCodec(true);

	private final Item item;
	private int count;
	/** Present = set, empty Optional = default removed. */
	private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public boolean isEmpty() {
		return this == EMPTY || item == null || item == Items.AIR || count <= 0;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		if (this != EMPTY) this.count = count;
	}

	public void grow(int n) {
		setCount(count + n);
	}

	public void shrink(int n) {
		grow(-n);
	}

	/** Takes up to n items off into a new stack. */
	public ItemStack split(int n) {
		int taken = Math.min(n, getCount());
		ItemStack out = copyWithCount(taken);
		shrink(taken);
		return out;
	}

	public ItemStack copy() {
		return copyWithCount(getCount());
	}

	public ItemStack copyWithCount(int n) {
		if (isEmpty()) return EMPTY;
		ItemStack out = new ItemStack(item, n);
		out.patch.putAll(patch);
		return out;
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public boolean is(TagKey<Item> tag) {
		Identifier id = BuiltInRegistries.ITEM.getKey(getItem());
		return id != null && tag.contains(id);
	}

	// Components

	@Override
	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		Optional<?> changed = patch.get(type);
		if (changed != null) return (T) changed.orElse(null);
		return isEmpty() ? null : item.components().get(type);
	}

	public boolean has(DataComponentType<?> type) {
		return get(type) != null;
	}

	/** Sets the component (null removes it) and returns the previous value. */
	public <T> T set(DataComponentType<T> type, T value) {
		if (this == EMPTY) return null;
		T old = get(type);
		T fallback = isEmpty() ? null : item.components().get(type);
		if (Objects.equals(value, fallback)) patch.remove(type);
		else patch.put(type, Optional.ofNullable(value));
		return old;
	}

	public <T> T remove(DataComponentType<? extends T> type) {
		T old = get(type);
		@SuppressWarnings("unchecked")
		DataComponentType<T> t = (DataComponentType<T>) type;
		set(t, null);
		return old;
	}

	public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> change) {
		return set(type, change.apply(getOrDefault(type, fallback)));
	}

	public DataComponentMap getComponents() {
		DataComponentMap.Builder b = DataComponentMap.builder();
		if (!isEmpty()) b.addAll(item.components());
		for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.entrySet()) put(b, e.getKey(), e.getValue().orElse(null));
		return b.build();
	}

	@SuppressWarnings("unchecked")
	private static <T> void put(DataComponentMap.Builder b, DataComponentType<T> type, Object value) {
		b.set(type, (T) value);
	}

	public DataComponentPatch getComponentsPatch() {
		return new DataComponentPatch(patch);
	}

	@SuppressWarnings("unchecked")
	public void applyComponents(DataComponentPatch changes) {
		for (Map.Entry<DataComponentType<?>, Optional<?>> e : changes.changes().entrySet())
			set((DataComponentType<Object>) e.getKey(), e.getValue().orElse(null));
	}

	/** Sets every component of the map on this stack. */
	@SuppressWarnings("unchecked")
	public void applyComponents(DataComponentMap components) {
		for (DataComponentType<?> type : components.keySet()) set((DataComponentType<Object>) type, components.get(type));
	}

	public int getMaxStackSize() {
		return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
	}

	public static boolean isSameItem(ItemStack a, ItemStack b) {
		return a.is(b.getItem());
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return isSameItem(a, b) && (a.isEmpty() && b.isEmpty() || a.getComponentsPatch().changes().equals(b.getComponentsPatch().changes()));
	}

	public static boolean matches(ItemStack a, ItemStack b) {
		return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
	}

	// Damage

	public boolean isDamageableItem() {
		// The unbreakable component is not checked here; in Minecraft a stack carrying it is not
		// damageable.
		return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
	}

	public boolean isDamaged() {
		return isDamageableItem() && getDamageValue() > 0;
	}

	public int getDamageValue() {
		return Math.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, getMaxDamage());
	}

	public void setDamageValue(int damage) {
		set(DataComponents.DAMAGE, Math.clamp(damage, 0, getMaxDamage()));
	}

	public int getMaxDamage() {
		return getOrDefault(DataComponents.MAX_DAMAGE, 0);
	}

	/** Adds damage (not for creative players); the stack breaks (shrinks) at its maximum. */
	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		// Here damage is applied on either side and Unbreaking does not reduce it, unlike
		// Minecraft, which damages only on the server and plays a break sound.
		if (!isDamageableItem() || amount <= 0 || entity instanceof Player p && p.isCreative()) return;
		int damage = getDamageValue() + amount;
		setDamageValue(damage);
		if (damage >= getMaxDamage()) shrink(1);
	}

	// Names and tooltips

	public Component getCustomName() {
		return get(DataComponents.CUSTOM_NAME);
	}

	public Component getHoverName() {
		Component custom = getCustomName();
		return custom != null ? custom : getItem().getName(this);
	}

	/** The hover name followed by the item's own lines. */
	public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
		// Only the name and the item's own lines; Minecraft also styles the name and adds
		// component lines such as enchantments and attribute modifiers.
		List<Component> lines = new ArrayList<>();
		lines.add(getHoverName());
		getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
		return lines;
	}

	// Use

	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		return getItem().use(level, player, hand);
	}

	public InteractionResult useOn(UseOnContext context) {
		// No adventure-mode can_place_on check and no use statistic here, unlike Minecraft.
		return getItem().useOn(context);
	}

	public int getUseDuration(LivingEntity entity) {
		return getItem().getUseDuration(this, entity);
	}

	public boolean releaseUsing(Level level, LivingEntity entity, int remaining) {
		return getItem().releaseUsing(this, level, entity, remaining);
	}

	@Override
	public String toString() {
		return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem());
	}

	private record StackCodec(boolean allowEmpty) implements Codec<ItemStack> {
		@Override
		@SuppressWarnings({"unchecked", "rawtypes"})
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
			Map<String, T> out = new LinkedHashMap<>();
			if (stack.isEmpty()) {
				return allowEmpty ? DataResult.success(ops.createMap(out)) : DataResult.error(() -> "empty item stack");
			}
			out.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.item).toString()));
			out.put("count", ops.createInt(stack.count));
			Map<String, T> components = new LinkedHashMap<>();
			for (Map.Entry<DataComponentType<?>, Optional<?>> e : stack.patch.entrySet()) {
				String key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()).toString();
				if (e.getValue().isEmpty()) {
					components.put("!" + key, ops.createMap(new LinkedHashMap<>()));
					continue;
				}
				DataResult<T> value = ((Codec) e.getKey().codec()).encodeStart(ops, e.getValue().get());
				if (value.isError()) return value.mapError(m -> key + ": " + m);
				components.put(key, value.getOrThrow());
			}
			if (!components.isEmpty()) out.put("components", ops.createMap(components));
			return DataResult.success(ops.createMap(out));
		}

		@Override
		@SuppressWarnings({"unchecked", "rawtypes"})
		public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
			DataResult<Map<String, T>> read = ops.getMap(input);
			if (read.isError()) return read.map(m -> null);
			Map<String, T> map = read.getOrThrow();
			if (!map.containsKey("id")) return allowEmpty ? DataResult.success(EMPTY) : DataResult.error(() -> "item stack without id");
			DataResult<String> id = ops.getStringValue(map.get("id"));
			if (id.isError()) return id.map(s -> null);
			Identifier key = Identifier.tryParse(id.getOrThrow());
			// Air is accepted here and gives an empty stack; Minecraft's codec refuses
			// minecraft:air.
			Item item = key == null ? null : BuiltInRegistries.ITEM.getValue(key);
			if (item == null) return DataResult.error(() -> "unknown item " + id.getOrThrow());
			int count = 1;
			if (map.containsKey("count")) {
				DataResult<Number> n = ops.getNumberValue(map.get("count"));
				if (n.isError()) return n.map(x -> null);
				// No range check here: Minecraft's codec refuses a count outside 1 to 99.
				count = n.getOrThrow().intValue();
			}
			ItemStack stack = new ItemStack(item, count);
			if (map.containsKey("components")) {
				DataResult<Map<String, T>> components = ops.getMap(map.get("components"));
				if (components.isError()) return components.map(x -> null);
				for (Map.Entry<String, T> e : components.getOrThrow().entrySet()) {
					boolean removed = e.getKey().startsWith("!");
					String name = removed ? e.getKey().substring(1) : e.getKey();
					Identifier typeId = Identifier.tryParse(name);
					DataComponentType type = typeId == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(typeId);
					if (type == null) return DataResult.error(() -> "unknown component " + name);
					if (removed) {
						stack.patch.put(type, Optional.empty());
						continue;
					}
					DataResult<Object> value = type.codec().parse(ops, e.getValue());
					if (value.isError()) return value.<ItemStack>map(x -> null).mapError(m -> name + ": " + m);
					stack.set(type, value.getOrThrow());
				}
			}
			return DataResult.success(stack);
		}
	}
}
