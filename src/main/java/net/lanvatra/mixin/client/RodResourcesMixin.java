/*
 * Intercepts four lookups on the fallback resource manager and passes every returned resource
 * through one swap rule. Rod item definitions, models and textures in the lanvatra namespace are
 * replaced by the copies bundled in the mod jar, keeping the original's source pack. A swapped
 * stack shrinks to that single bundled resource; everything else is returned as found.
 */
package net.lanvatra.mixin.client;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.lanvatra.LanvaTra;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.FallbackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Rod item definitions, models and textures always come from the mod's bundled assets,
 * replacing any resource pack versions. */
@Mixin(FallbackResourceManager.class)
public class RodResourcesMixin {
    /**
     * Only lanvatra paths under the rod item, model and texture folders are swapped. If the jar has
     * no such file, the resource found first is kept.
     */
    @Unique
    private static Resource lanvatra$bundled(Identifier id, Resource original) {
        // lanvatra:textures/item/rods/a.png matches; lanvatra:textures/item/a.png does not, and
        // neither does any other namespace.
        if (id.getNamespace().equals("lanvatra")
                && (id.getPath().startsWith("items/rods/") || id.getPath().startsWith("models/item/rods/")
                || id.getPath().startsWith("textures/item/rods/"))) {
            // Classpath lookup of the same path under /assets/lanvatra/.
            URL url = LanvaTra.class.getResource("/assets/lanvatra/" + id.getPath());
            // When nothing is swapped, the original object itself is returned; the stack hooks
            // compare by identity to detect a swap.
            if (url != null) { return new Resource(original.source(), url::openStream); }
        }
        return original;
    }

    @Inject(method = "getResource", at = @At("RETURN"), cancellable = true)
    private void lanvatra$resource(Identifier id, CallbackInfoReturnable<Optional<Resource>> cir) {
        // An empty Optional stays empty, so a missing resource is never created here.
        cir.setReturnValue(cir.getReturnValue().map(r -> lanvatra$bundled(id, r)));
    }

    @Inject(method = "getResourceStack", at = @At("RETURN"), cancellable = true)
    private void lanvatra$stack(Identifier id, CallbackInfoReturnable<List<Resource>> cir) {
        List<Resource> old = cir.getReturnValue();
        // An empty stack has no entry to swap and is left alone.
        if (old.isEmpty()) { return; }
        Resource resource = lanvatra$bundled(id, old.getLast());
        // On a swap, the whole stack becomes the single bundled resource, and no other entry
        // remains.
        if (resource != old.getLast()) { cir.setReturnValue(List.of(resource)); }
    }

    @Inject(method = "listResources", at = @At("RETURN"), cancellable = true)
    private void lanvatra$list(String type, ResourceManager.Selector selector,
                             CallbackInfoReturnable<Map<Identifier, Resource>> cir) {
        // Copied into a HashMap so that replaceAll works whatever map type the original call
        // returned.
        Map<Identifier, Resource> resources = new HashMap<>(cir.getReturnValue());
        resources.replaceAll(RodResourcesMixin::lanvatra$bundled);
        cir.setReturnValue(resources);
    }

    @Inject(method = "listResourceStacks", at = @At("RETURN"), cancellable = true)
    private void lanvatra$lists(String type, ResourceManager.Selector selector,
                              CallbackInfoReturnable<Map<Identifier, List<Resource>>> cir) {
        Map<Identifier, List<Resource>> resources = new HashMap<>(cir.getReturnValue());
        resources.replaceAll((id, old) -> {
            if (old.isEmpty()) { return old; }
            Resource resource = lanvatra$bundled(id, old.getLast());
            // Same rule as for a single stack: an unchanged list is kept as it is.
            return resource == old.getLast() ? old : List.of(resource);
        });
        cir.setReturnValue(resources);
    }
}
