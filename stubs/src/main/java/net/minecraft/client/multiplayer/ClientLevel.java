// Stand-in for Minecraft: the client's copy of a level. Each client tick it is brought in line
// with the server's level (one process, so it reads it directly): changed blocks, block entities
// through their update tag, entities as copies made by the same EntityType from the saved state,
// then position, rotation, equipment and synced data copied each tick, and the particles,
// sounds and entity events the server sent.
package net.minecraft.client.multiplayer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.util.ProblemReporter;

public class ClientLevel extends Level {
	private int particlesSeen, soundsSeen, eventsSeen;

	public ClientLevel(ResourceKey<Level> dimension) {
		super(dimension, true);
	}

	@Override
	public List<? extends Player> players() {
		return getAllEntities().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
	}

	/** One client tick: time moves on, entities and block entities tick. */
	public void tick() {
		gameTime++;
		tickEntities();
		tickBlockEntities();
	}

	@Override
	public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		super.addParticle(particle, x, y, z, dx, dy, dz);
		// Every particle goes straight to the engine; Minecraft's client first drops some by
		// distance and by the particle setting.
		Minecraft.getInstance().particleEngine.createParticle(particle, this, x, y, z, dx, dy, dz);
	}

	/** Brings this copy in line with the server level; full copies every block entity. */
	public void mirror(ServerLevel server, boolean full) {
		gameTime = server.getGameTime();
		dayTime = server.getOverworldClockTime();
		raining = server.isRaining();
		thundering = server.isThundering();
		Set<BlockPos> changed = new HashSet<>(server.blockUpdates);
		server.blockUpdates.clear();
		for (BlockPos pos : changed) setBlock(pos, server.getBlockState(pos), Block.UPDATE_KNOWN_SHAPE);
		blockUpdates.clear();
		for (BlockEntity source : server.blockEntities()) {
			BlockEntity copy = getBlockEntity(source.getBlockPos());
			if (copy != null && (full || changed.contains(source.getBlockPos()))) {
				copy.loadWithComponents(source.getUpdateTag(server.registryAccess()), server.registryAccess());
			}
		}
		Set<Integer> alive = new HashSet<>();
		for (Entity source : server.getAllEntities()) {
			if (source.isRemoved()) continue;
			alive.add(source.getId());
			Entity copy = getEntity(source.getId());
			boolean fresh = copy == null;
			if (fresh) {
				copy = source.getType().create(this, EntitySpawnReason.LOAD);
				if (copy == null) continue;
				copy.setId(source.getId());
				// A new copy starts from the entity's saved state (as the spawn packet carries it).
				TagValueOutput saved = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, server.registryAccess());
				source.saveWithoutId(saved);
				copy.load(TagValueInput.create(ProblemReporter.DISCARDING, server.registryAccess(), saved.buildResult()));
			}
			copyEntity(source, copy, fresh);
			if (fresh) addFreshEntity(copy);
		}
		for (Entity e : List.copyOf(getAllEntities())) {
			if (!alive.contains(e.getId()) && !(e instanceof LocalPlayer)) e.discard();
		}
		List<ParticleRecord> particles = server.particles;
		if (particlesSeen > particles.size()) particlesSeen = 0;
		for (ParticleRecord p : particles.subList(particlesSeen, particles.size())) {
			if (p.count() == 0) addParticle(p.particle(), p.x(), p.y(), p.z(), p.dx(), p.dy(), p.dz());
			// A burst: count particles spread by (dx, dy, dz), moving at up to speed.
			for (int i = 0; i < p.count(); i++) {
				addParticle(p.particle(), p.x() + random.nextGaussian() * p.dx(), p.y() + random.nextGaussian() * p.dy(),
						p.z() + random.nextGaussian() * p.dz(), random.nextGaussian() * p.speed(),
						random.nextGaussian() * p.speed(), random.nextGaussian() * p.speed());
			}
		}
		particlesSeen = particles.size();
		List<SoundRecord> sounds = server.sounds;
		if (soundsSeen > sounds.size()) soundsSeen = 0;
		for (SoundRecord s : sounds.subList(soundsSeen, sounds.size())) {
			if (s.except() == null || s.except().getId() != Minecraft.getInstance().player.getId()) Minecraft.getInstance().getSoundManager().play(s);
		}
		soundsSeen = sounds.size();
		List<EntityEventRecord> events = server.entityEvents;
		if (eventsSeen > events.size()) eventsSeen = 0;
		for (EntityEventRecord e : events.subList(eventsSeen, events.size())) {
			Entity copy = getEntity(e.entity().getId());
			if (copy != null) copy.handleEntityEvent(e.event());
		}
		eventsSeen = events.size();
	}

	private static void copyEntity(Entity source, Entity copy, boolean fresh) {
		copy.getEntityData().assignValues(fresh ? source.getEntityData().getNonDefaultValues()
				: source.getEntityData().packDirty());
		copy.setPos(source.position());
		copy.xo = source.xo;
		copy.yo = source.yo;
		copy.zo = source.zo;
		copy.setYRot(source.getYRot());
		copy.setXRot(source.getXRot());
		copy.yRotO = source.yRotO;
		copy.xRotO = source.xRotO;
		copy.setDeltaMovement(source.getDeltaMovement());
		copy.tickCount = source.tickCount;
		if (source instanceof LivingEntity from && copy instanceof LivingEntity to) {
			to.yBodyRot = from.yBodyRot;
			to.yBodyRotO = from.yBodyRotO;
			to.yHeadRot = from.yHeadRot;
			to.yHeadRotO = from.yHeadRotO;
			to.hurtTime = from.hurtTime;
			to.deathTime = from.deathTime;
			if (from instanceof Player fromPlayer && to instanceof Player toPlayer) {
				var inventory = fromPlayer.getInventory();
				for (int i = 0; i < inventory.getContainerSize(); i++) {
					// Every inventory slot is copied, though Minecraft's client sees only the held
					// and worn items of other players.
					toPlayer.getInventory().setItem(i, inventory.getItem(i).copy());
				}
				toPlayer.getInventory().setSelectedSlot(inventory.getSelectedSlot());
			} else {
				for (EquipmentSlot slot : EquipmentSlot.values()) to.setItemSlot(slot, from.getItemBySlot(slot).copy());
			}
		}
	}
}
