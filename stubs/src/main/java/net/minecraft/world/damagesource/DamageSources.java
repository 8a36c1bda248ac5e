// Stand-in for Minecraft: net.minecraft.world.damagesource.DamageSources, makes the damage sources the host deals.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
	private static final Registry<DamageType> TYPES = BuiltInRegistries.lookup(Registries.DAMAGE_TYPE);
	private final Holder<DamageType> mobAttack = type("mob_attack", "mob");
	private final Holder<DamageType> dryOut = type("dry_out", "dryout");
	private final Holder<DamageType> explosion = type("explosion", "explosion");
	private final Holder<DamageType> playerExplosion = type("player_explosion", "explosion.player");

	/**
	 * Minecraft only reads damage types from its data-driven registry; this stub registers a
	 * missing one on first use, checking and registering under one lock.
	 */
	private static Holder<DamageType> type(String name, String msgId) {
		Identifier id = Identifier.withDefaultNamespace(name);
		synchronized (TYPES) {
			if (!TYPES.containsKey(id)) Registry.register(TYPES, id, new DamageType(msgId));
		}
		return TYPES.get(id).orElseThrow();
	}

	public DamageSource mobAttack(LivingEntity attacker) {
		return new DamageSource(mobAttack, attacker, attacker);
	}

	public DamageSource dryOut() {
		return new DamageSource(dryOut, null, null);
	}

	/** An explosion; caused by a player makes it a player explosion. */
	public DamageSource explosion(Entity direct, Entity causing) {
		return new DamageSource(causing != null ? playerExplosion : explosion, direct, causing);
	}
}
