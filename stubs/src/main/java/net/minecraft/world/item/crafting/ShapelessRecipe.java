// Stand-in for Minecraft: net.minecraft.world.item.crafting.ShapelessRecipe, ingredients in any grid order.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
	/**
	 * Any number of ingredients is accepted, where Minecraft requires one to nine.
	 */
	public static final MapCodec<ShapelessRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Codec.STRING.optionalFieldOf("group", "").forGetter(ShapelessRecipe::group),
			CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(ShapelessRecipe::category),
			ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result),
			Ingredient.CODEC.listOf().fieldOf("ingredients").forGetter(r -> r.ingredients)).apply(i, ShapelessRecipe::new));
	/** Sent as the recipe's JSON text. */
	public static final StreamCodec<RegistryFriendlyByteBuf, ShapelessRecipe> STREAM_CODEC = StreamCodec.of(
			(buf, recipe) -> buf.writeUtf(MAP_CODEC.codec().encodeStart(JsonOps.INSTANCE, recipe).getOrThrow().toString(), Integer.MAX_VALUE),
			buf -> MAP_CODEC.codec().parse(JsonOps.INSTANCE, JsonParser.parseString(buf.readUtf(Integer.MAX_VALUE))).getOrThrow());
	public static final RecipeSerializer<ShapelessRecipe> SERIALIZER = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
			Identifier.withDefaultNamespace("crafting_shapeless"), new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC));
	private final String group;
	private final CraftingBookCategory category;
	private final ItemStack result;
	private final List<Ingredient> ingredients;

	public ShapelessRecipe(String group, CraftingBookCategory category, ItemStack result, List<Ingredient> ingredients) {
		this.group = group;
		this.category = category;
		this.result = result;
		this.ingredients = List.copyOf(ingredients);
	}

	/** Each non-empty stack uses up a different ingredient, and every ingredient is used. */
	@Override
	public boolean matches(CraftingInput input, Level level) {
		List<ItemStack> stacks = new ArrayList<>();
		for (ItemStack s : input.items()) if (!s.isEmpty()) stacks.add(s);
		return stacks.size() == ingredients.size() && assign(stacks, 0, new boolean[ingredients.size()]);
	}

	private boolean assign(List<ItemStack> stacks, int next, boolean[] used) {
		if (next == stacks.size()) return true;
		for (int i = 0; i < ingredients.size(); i++) {
			if (used[i] || !ingredients.get(i).test(stacks.get(next))) continue;
			used[i] = true;
			if (assign(stacks, next + 1, used)) return true;
			used[i] = false;
		}
		return false;
	}

	@Override
	public ItemStack assemble(CraftingInput input) {
		return result.copy();
	}

	@Override
	public RecipeSerializer<ShapelessRecipe> getSerializer() {
		return SERIALIZER;
	}

	@Override
	public CraftingBookCategory category() {
		return category;
	}

	@Override
	public String group() {
		return group;
	}

	@Override
	public PlacementInfo placementInfo() {
		return PlacementInfo.create(ingredients);
	}

	@Override
	public List<RecipeDisplay> display() {
		return List.of(new ShapelessCraftingRecipeDisplay(ingredients.stream().map(Ingredient::items).toList(), result.copy()));
	}
}
