/*
 * Builds and animates a blocky fish model shared by many species. The static builder first lays
 * out a largemouth bass mesh, then species branches replace or add named parts with
 * addOrReplaceChild, so a later definition of a name wins over an earlier one. The constructor
 * looks up the jaw, rear body, tail and side fins on the baked root and picks a body bend
 * amplitude by species. Each frame, setupAnim reads mouth and swim values from the renderer's
 * state when it has them and swings the jaw, rear body, tail and fins with sine waves, or hands
 * flounders to a separate animation.
 */
package net.lanvatra.client;

import net.lanvatra.LanvaTra;
import net.lanvatra.FishSpecies;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.util.Mth;

/**
 * The constructor needs jaw, rear_body with a tail child, left_fin and right_fin in every species'
 * layer; the builder only ever replaces these names, never drops them, so every getChild lookup
 * finds a part.
 */
public final class BassModel extends EntityModel<LivingEntityRenderState> {
    /**
     * Key for the largemouth bass layer; layer(species) hands back this same object for that
     * species.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(LanvaTra.id("bass"), "main");

    private final ModelPart rearBody;
    private final ModelPart tail;
    private final ModelPart leftFin;
    private final ModelPart rightFin;
    private final ModelPart jaw;
    /**
     * Peak yaw of the rear body in radians before setupAnim scales it by effort.
     */
    private final float bend;
    /**
     * Decided once per model; when set, setupAnim skips the generic swing entirely.
     */
    private final boolean flounder;

    public BassModel(ModelPart root) {
        // Defaults to the largemouth bass, matching LAYER and the no-argument layer().
        this(root, FishSpecies.LARGEMOUTH_BASS);
    }

    public BassModel(ModelPart root, FishSpecies species) {
        super(root);
        this.flounder = species == FishSpecies.FLOUNDER;
        this.jaw = root.getChild("jaw");
        this.rearBody = root.getChild("rear_body");
        // The tail is a child of rear_body, so its own swing adds on top of the rear body's.
        this.tail = rearBody.getChild("tail");
        this.leftFin = root.getChild("left_fin");
        this.rightFin = root.getChild("right_fin");
        // Long-bodied species get 0.24, bluegill and crappie 0.09, everything else 0.15; for a
        // bass out of water with sin(phase) at 1, the rear body turns 0.15 × 1.65 ≈ 0.25 rad.
        this.bend = species.longBody() ? 0.24F
                : species == FishSpecies.BLUEGILL || species == FishSpecies.CRAPPIE ? 0.09F : 0.15F;
    }

    public static ModelLayerLocation layer(FishSpecies species) {
        // Every other species gets a key named after species.id with the same "main" layer name,
        // so its layer must be registered under that id.
        return species == FishSpecies.LARGEMOUTH_BASS ? LAYER : new ModelLayerLocation(LanvaTra.id(species.id), "main");
    }

    // Flat fins get a slight inflation along their zero-size axis so they remain visible.
    private static CubeListBuilder fin(int u, int v, float x, float y, float z, float w, float h, float d) {
        // Only sizes that are exactly zero are inflated; the dorsal fin (0, 2, 8) gets a
        // deformation of (0.0625, 0, 0), one sixteenth of a unit on each side.
        float expansion = 0.0625F;
        return CubeListBuilder.create().texOffs(u, v).addBox(x, y, z, w, h, d,
                new CubeDeformation(w == 0 ? expansion : 0, h == 0 ? expansion : 0, d == 0 ? expansion : 0));
    }

    public static LayerDefinition layer() {
        // Convenience entry for the default bass layer.
        return layerDefinition(FishSpecies.LARGEMOUTH_BASS);
    }

    // Builds the bass shape first, then replaces parts for each species' silhouette.
    public static LayerDefinition layerDefinition(FishSpecies species) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Bass trunk, 5 wide, 6 high and 10 long from z −3 to 7, centred on y 21; later code
        // replaces this part by name.
        root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-2.5F, -3.0F, -3.0F, 5, 6, 10),
                PartPose.offset(0, 21, 0));
        root.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 16).addBox(-2.5F, -2.5F, -7.0F, 5, 3.5F, 4),
                PartPose.offset(0, 21, 0));
        // The jaw box runs from z −8 to −5 with its pivot at its rear edge, so xRot in setupAnim
        // drops the front of the jaw like a hinge.
        root.addOrReplaceChild("jaw",
                CubeListBuilder.create().texOffs(20, 16).addBox(-2.5F, 0, -3.0F, 5, 1, 3),
                PartPose.offset(0, 22, -5));
        root.addOrReplaceChild("upper_lip",
                CubeListBuilder.create().texOffs(20, 21).addBox(-2.5F, -1.0F, -7.5F, 5, 1, 1),
                PartPose.offset(0, 21, 0));
        // Zero-depth face set at z −7.01, a hair in front of the head's front face at −7, so the
        // two surfaces don't overlap.
        root.addOrReplaceChild("mouth",
                CubeListBuilder.create().texOffs(46, 0).addBox(-2, -0.2F, -7.01F, 4, 1, 0),
                PartPose.offset(0, 21, 0));
        // Eyes sit at x ±2.51, just outside the head's half-width of 2.5, for the same reason.
        root.addOrReplaceChild("left_eye",
                CubeListBuilder.create().texOffs(46, 3).addBox(2.51F, -1.5F, -6, 0, 1, 1),
                PartPose.offset(0, 21, 0));
        root.addOrReplaceChild("right_eye",
                CubeListBuilder.create().texOffs(46, 3).addBox(-2.51F, -1.5F, -6, 0, 1, 1),
                PartPose.offset(0, 21, 0));
        // Empty pivot at z 2 that setupAnim rotates; everything attached to it (rear trunk, tail,
        // rear dorsal, anal fin) swings as one.
        PartDefinition rear = root.addOrReplaceChild("rear_body",
                CubeListBuilder.create(), PartPose.offset(0, 21, 2));
        // Placed 5 behind the rear pivot, at z 7, the back end of the trunk.
        PartDefinition tail = rear.addOrReplaceChild("tail",
                CubeListBuilder.create().texOffs(32, 0).addBox(-1.5F, -2.0F, 0, 3, 4, 3),
                PartPose.offset(0, 0, 5));
        tail.addOrReplaceChild("tail_fin", fin(32, 8, 0, -3.0F, 0, 0, 6.0F, 3),
                PartPose.offset(0, 0, 3));
        // Pivot y 18 is the trunk's top (21 − 3).
        root.addOrReplaceChild("dorsal", fin(0, 32, 0, -2.0F, 0, 0, 2.0F, 8),
                PartPose.offset(0, 18, -2));
        // Side fins are flat in y and tilted 0.35 rad about z, mirrored on the right; their y
        // rotation is animated.
        root.addOrReplaceChild("left_fin", fin(30, 24, 0, 0, 0, 3, 0, 3),
                PartPose.offsetAndRotation(2.5F, 22, -2, 0, 0, 0.35F));
        root.addOrReplaceChild("right_fin", fin(30, 24, -3.0F, 0, 0, 3, 0, 3),
                PartPose.offsetAndRotation(-2.5F, 22, -2, 0, 0, -0.35F));
        boolean longFish = species.longBody();
        boolean panfish = species == FishSpecies.BLUEGILL || species == FishSpecies.CRAPPIE;
        // Long fish get a slimmer 4 × 4 trunk, so the fins move in to x ±2 to stay on its sides.
        if (longFish) {
            root.addOrReplaceChild("left_fin", fin(30, 24, 0, 0, 0, 3, 0, 3),
                    PartPose.offsetAndRotation(2, 22, -2, 0, 0, 0.35F));
            root.addOrReplaceChild("right_fin", fin(30, 24, -3.0F, 0, 0, 3, 0, 3),
                    PartPose.offsetAndRotation(-2, 22, -2, 0, 0, -0.35F));
            root.addOrReplaceChild("body",
                    CubeListBuilder.create().texOffs(0, 0).addBox(-2, -2, -3, 4, 4, 10),
                    PartPose.offset(0, 21, 0));
            root.addOrReplaceChild("head",
                    CubeListBuilder.create().texOffs(0, 16).addBox(-2, -1.5F, -8, 4, 2, 5),
                    PartPose.offset(0, 21, 0));
            root.addOrReplaceChild("jaw",
                    CubeListBuilder.create().texOffs(20, 16).addBox(-2, 0, -4, 4, 1, 4),
                    PartPose.offset(0, 21.5F, -5));
            root.addOrReplaceChild("upper_lip",
                    CubeListBuilder.create().texOffs(20, 21).addBox(-2, -0.5F, -9, 4, 1, 2),
                    PartPose.offset(0, 21, 0));
            // An empty cube list keeps the name but draws nothing; the dorsal moves onto rear_body
            // so it swings with the tail.
            root.addOrReplaceChild("dorsal", CubeListBuilder.create(), PartPose.ZERO);
            rear.addOrReplaceChild("dorsal", fin(0, 32, 0, -2.0F, 0, 0, 2.0F, 4),
                    PartPose.offset(0, -2.0F, 1));
            root.addOrReplaceChild("mouth",
                    CubeListBuilder.create().texOffs(46, 0).addBox(-1.5F, 0.3F, -9.01F, 3, 0.5F, 0),
                    PartPose.offset(0, 21, 0));
            // Side −1 is the right eye; 2.01 puts each eye just outside the 4-wide head.
            for (int side : new int[] {-1, 1}) {
                root.addOrReplaceChild(side < 0 ? "right_eye" : "left_eye",
                        CubeListBuilder.create().texOffs(46, 3).addBox(0, 0, 0, 0, 1, 1),
                        PartPose.offset(side * 2.01F, 19.5F, -6));
            }
        }
        // Panfish have a deep, narrow 3 × 8 trunk that ends at z 5, so the tail sits only 3 behind
        // the rear pivot.
        if (panfish) {
            tail = rear.addOrReplaceChild("tail",
                    CubeListBuilder.create().texOffs(32, 0).addBox(-1.5F, -2.0F, 0, 3, 4, 3),
                    PartPose.offset(0, 0, 3));
            tail.addOrReplaceChild("tail_fin", fin(32, 8, 0, -3.0F, 0, 0, 6.0F, 3),
                    PartPose.offset(0, 0, 3));
            root.addOrReplaceChild("dorsal", fin(0, 32, 0, -2.0F, 0, 0, 2.0F, 8),
                    PartPose.offset(0, 17, -3));
            root.addOrReplaceChild("left_fin", fin(30, 24, 0, 0, 0, 3, 0, 3),
                    PartPose.offsetAndRotation(1.5F, 22, -2, 0, 0, 0.35F));
            root.addOrReplaceChild("right_fin", fin(30, 24, -3.0F, 0, 0, 3, 0, 3),
                    PartPose.offsetAndRotation(-1.5F, 22, -2, 0, 0, -0.35F));
            root.addOrReplaceChild("body",
                    CubeListBuilder.create().texOffs(0, 0).addBox(-1.5F, -4, -3, 3, 8, 8),
                    PartPose.offset(0, 21, 0));
            root.addOrReplaceChild("head",
                    CubeListBuilder.create().texOffs(0, 16).addBox(-1.5F, -2.5F, -6, 3, 3.5F, 3),
                    PartPose.offset(0, 21, 0));
            root.addOrReplaceChild("jaw",
                    CubeListBuilder.create().texOffs(20, 16).addBox(-1.5F, 0, -2, 3, 1, 2),
                    PartPose.offset(0, 22, -4.5F));
            root.addOrReplaceChild("upper_lip",
                    CubeListBuilder.create().texOffs(20, 21).addBox(-1.5F, -1, -6.5F, 3, 1, 1),
                    PartPose.offset(0, 21, 0));
            root.addOrReplaceChild("mouth",
                    CubeListBuilder.create().texOffs(46, 0).addBox(-1, -0.2F, -6.51F, 2, 1, 0),
                    PartPose.offset(0, 21, 0));
            for (int side : new int[] {-1, 1}) {
                root.addOrReplaceChild(side < 0 ? "right_eye" : "left_eye",
                        CubeListBuilder.create().texOffs(46, 3).addBox(0, 0, 0, 0, 1, 1),
                        PartPose.offset(side * 1.51F, 19.5F, -5));
            }
        }
        // Cross-section for the split trunk below; the bass gets 5 × 6, long fish 4 × 4, panfish 3
        // × 8.
        float w = longFish ? 4.0F : panfish ? 3.0F : 5.0F;
        float h = longFish ? 4.0F : panfish ? 8.0F : 6.0F;
        // Hangs from the trunk's underside: h/2 below the rear pivot, y 24 for a bass.
        rear.addOrReplaceChild("anal_fin", fin(18, 32, 0, 0, 0, 0, 2.0F, panfish ? 2 : 4),
                PartPose.offset(0, h / 2.0F, 1));
        // Overwrites every earlier body with a front half from z −3 to 2; the rear half, added on
        // rear_body, runs 5 (panfish 3) further to meet the tail offset, so the back of the fish
        // can bend.
        root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 40).addBox(-w / 2.0F, -h / 2.0F, -5, w, h, 5),
                PartPose.offset(0, 21, 2));
        rear.addOrReplaceChild("rear",
                CubeListBuilder.create().texOffs(24, 40).addBox(-w / 2.0F, -h / 2.0F, 0, w, h, panfish ? 3 : 5),
                PartPose.ZERO);
        // Non-long fish split their dorsal: the front piece rides on the trunk top at 21 − h/2 (18
        // for a bass), the rear piece moves with rear_body.
        if (!longFish) {
            root.addOrReplaceChild("dorsal", fin(0, 32, 0, -2.0F, 0, 0, 2.0F, 4),
                    PartPose.offset(0, 21 - h / 2.0F, -2));
            rear.addOrReplaceChild("dorsal", fin(8, 32, 0, -2.0F, 0, 0, 2.0F, panfish ? 3 : 4),
                    PartPose.offset(0, -h / 2.0F, 0));
        }
        // Marlin bill extends 7 forward from z −8, plus a tall sail fin.
        if (species == FishSpecies.BLUE_MARLIN) {
            root.addOrReplaceChild("bill",
                    CubeListBuilder.create().texOffs(0, 55).addBox(-0.5F, -0.5F, -7, 1, 1, 7),
                    PartPose.offset(0, 20, -8));
            root.addOrReplaceChild("sail", fin(20, 54, 0, -4.0F, 0, 0, 4, 5),
                    PartPose.offset(0, 19, -3));
        }
        // Tuna drop the front dorsal, shorten the rear one to 1, and add a tall dorsal and small
        // finlets on the rear body.
        if (species == FishSpecies.YELLOWFIN_TUNA) {
            root.addOrReplaceChild("dorsal", CubeListBuilder.create(), PartPose.ZERO);
            rear.addOrReplaceChild("dorsal", fin(8, 32, 0, -2.0F, 0, 0, 2.0F, 1),
                    PartPose.offset(0, -h / 2.0F, 0));
            root.addOrReplaceChild("yellow_dorsal", fin(20, 54, 0, -4.0F, 0, 0, 4, 3),
                    PartPose.offset(0, 18, -1));
            rear.addOrReplaceChild("finlets", fin(20, 54, 0, -1.0F, 0, 0, 1.0F, 4),
                    PartPose.offset(0, -3.0F, 1));
        }
        // The mouth floor hangs on whatever jaw exists at this point, inset 0.25 per side and as
        // deep as that jaw: a bass gets 4.5 wide by 3 deep. Any later replacement of jaw, as in
        // the flounder branch, discards it.
        root.getChild("jaw").addOrReplaceChild("inner_mouth",
                CubeListBuilder.create().texOffs(46, 8)
                        .addBox(-w / 2.0F + 0.25F, -0.02F, -(longFish ? 4 : panfish ? 2 : 3), w - 0.5F, 0,
                                longFish ? 4 : panfish ? 2 : 3),
                PartPose.ZERO);
        // Sharks replace the tail fin with an empty pivot holding two lobes tilted opposite ways,
        // lengthen the pectoral fins to 5, and add teeth to the jaw so they move with it.
        if (species == FishSpecies.REEF_SHARK) {
            var caudal = tail.addOrReplaceChild("tail_fin", CubeListBuilder.create(), PartPose.offset(0, 0, 3));
            caudal.addOrReplaceChild("upper_lobe", fin(32, 8, 0, -5.0F, 0, 0, 5.0F, 2),
                    PartPose.offsetAndRotation(0, -0.8F, 0, -0.4F, 0, 0));
            caudal.addOrReplaceChild("lower_lobe", fin(32, 8, 0, 0, 0, 0, 3.0F, 2),
                    PartPose.offsetAndRotation(0, 0.9F, 0, 0.45F, 0, 0));
            root.addOrReplaceChild("shark_dorsal", fin(20, 54, 0, -4.0F, 0, 0, 4, 4),
                    PartPose.offset(0, 19, -1));
            root.addOrReplaceChild("left_fin", fin(30, 24, 0, 0, 0, 5, 0, 3),
                    PartPose.offsetAndRotation(2, 22, -2, 0, -0.25F, 0.15F));
            root.addOrReplaceChild("right_fin", fin(30, 24, -5, 0, 0, 5, 0, 3),
                    PartPose.offsetAndRotation(-2, 22, -2, 0, 0.25F, -0.15F));
            root.getChild("jaw").addOrReplaceChild("teeth",
                    CubeListBuilder.create().texOffs(46, 18).addBox(-1.5F, -0.4F, -3.9F, 3, 0.4F, 0.5F),
                    PartPose.ZERO);
        }
        if (species == FishSpecies.MAHI_MAHI) {
            root.addOrReplaceChild("dorsal", CubeListBuilder.create(), PartPose.ZERO);
            root.addOrReplaceChild("crest", fin(20, 54, 0, -2.0F, 0, 0, 2.0F, 6),
                    PartPose.offset(0, 18, -4));
        }
        // Catfish get a wider, flatter head; part names join the int, giving "barbel-1" and
        // "barbel1".
        if (species == FishSpecies.CHANNEL_CATFISH) {
            root.addOrReplaceChild("head",
                    CubeListBuilder.create().texOffs(0, 16).addBox(-3, -2.0F, -7, 6, 3, 4),
                    PartPose.offset(0, 21, 0));
            for (int side : new int[] {-1, 1}) {
                // 2.65 is roughly π − 0.49, so the right-hand barbel, a box extending along +x, is
                // turned nearly half a turn to mirror the left one's 0.5 rad.
                root.addOrReplaceChild("barbel" + side,
                        CubeListBuilder.create().texOffs(52, 24).addBox(0, 0, 0, 5, 0.35F, 0.35F),
                        PartPose.offsetAndRotation(side * 2, 21, -7, 0, side < 0 ? 2.65F : 0.5F, side * 0.2F));
                root.addOrReplaceChild("chin" + side,
                        CubeListBuilder.create().texOffs(52, 24).addBox(0, 0, 0, 0.3F, 2, 0.3F),
                        PartPose.offset(side, 22, -7));
            }
        }
        if (species == FishSpecies.LAKE_STURGEON) {
            root.addOrReplaceChild("snout",
                    CubeListBuilder.create().texOffs(0, 55).addBox(-1, -0.7F, -4, 2, 1.4F, 4),
                    PartPose.offset(0, 20, -8));
            // z runs −2, 0, 2, 4, 6, giving five rows of three plates each: one on top at y 18.7
            // and one on each flank at 20.5.
            for (int z = -2; z < 7; z += 2) {
                for (int side : new int[] {-1, 0, 1}) {
                    root.addOrReplaceChild("scute" + z + "_" + side,
                            CubeListBuilder.create().texOffs(52, 28).addBox(-0.4F, -0.4F, -0.4F, 0.8F, 0.8F, 1),
                            PartPose.offset(side * 2, side == 0 ? 18.7F : 20.5F, z));
                }
            }
            for (int side : new int[] {-1, 1}) {
                root.addOrReplaceChild("barbel" + side,
                        CubeListBuilder.create().texOffs(52, 24).addBox(0, 0, 0, 0.3F, 1.8F, 0.3F),
                        PartPose.offset(side, 21, -8));
            }
        }
        // Flounders become a flat 9-wide, 2-high body; lips, mouth, dorsals and anal fin are
        // emptied rather than removed, so their names still resolve.
        if (species == FishSpecies.FLOUNDER) {
            root.addOrReplaceChild("body",
                    CubeListBuilder.create().texOffs(0, 40).addBox(-4.5F, -1.0F, -5, 9, 2.0F, 5),
                    PartPose.offset(0, 21, 2));
            rear.addOrReplaceChild("rear",
                    CubeListBuilder.create().texOffs(24, 40).addBox(-4, -1.0F, 0, 8, 2.0F, 4),
                    PartPose.ZERO);
            root.addOrReplaceChild("head",
                    CubeListBuilder.create().texOffs(0, 16).addBox(-3, -1.0F, -5, 6, 1.5F, 2),
                    PartPose.offset(0, 21, 0));
            root.addOrReplaceChild("jaw",
                    CubeListBuilder.create().texOffs(20, 16).addBox(-2, 0, -1, 4, 0.5F, 1),
                    PartPose.offset(0, 21.5F, -4));
            root.addOrReplaceChild("upper_lip", CubeListBuilder.create(), PartPose.ZERO);
            root.addOrReplaceChild("mouth", CubeListBuilder.create(), PartPose.ZERO);
            root.addOrReplaceChild("dorsal", CubeListBuilder.create(), PartPose.ZERO);
            rear.addOrReplaceChild("dorsal", CubeListBuilder.create(), PartPose.ZERO);
            rear.addOrReplaceChild("anal_fin", CubeListBuilder.create(), PartPose.ZERO);
            for (int side : new int[] {-1, 1}) {
                root.addOrReplaceChild(side < 0 ? "right_eye" : "left_eye",
                        CubeListBuilder.create().texOffs(46, 3).addBox(0, 0, 0, 1, 0.5F, 1),
                        PartPose.offset(side * 1.5F, 19.6F, -4));
                // Flat fins lie along both body edges at x ±4.5, with a second pair on rear_body
                // at ±4 so the back pair follows its rotation.
                root.addOrReplaceChild(side < 0 ? "right_fin" : "left_fin",
                        fin(30, 24, side < 0 ? -2.0F : 0, 0, 0, 2, 0, 5),
                        PartPose.offset(side * 4.5F, 21, -3));
                rear.addOrReplaceChild(side < 0 ? "right_fin" : "left_fin",
                        fin(30, 29, side < 0 ? -2.0F : 0, 0, 0, 2, 0, 4),
                        PartPose.offset(side * 4, 0, 0));
            }
            // Short tail 4 behind the rear pivot, with a horizontal fin since its height is zero.
            tail = rear.addOrReplaceChild("tail",
                    CubeListBuilder.create().texOffs(32, 0).addBox(-1, -0.5F, 0, 2, 1, 2),
                    PartPose.offset(0, 0, 4));
            tail.addOrReplaceChild("tail_fin", fin(32, 8, -2.0F, 0, 0, 4, 0, 3),
                    PartPose.offset(0, 0, 2));
        }
        // All texOffs values above assume this 64 × 64 texture.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(LivingEntityRenderState state) {
        super.setupAnim(state);
        // Full opening gives 0.65 rad; in water an idle movement adds 0.025 × (1 + sin), between 0
        // and 0.05 rad, even with the mouth closed.
        float opening = state instanceof BassRenderer.State fish ? fish.mouthOpen : 0.0F;
        jaw.xRot = opening * 0.65F + (state.isInWater ? 0.025F * (1.0F + Mth.sin(state.ageInTicks * 0.12F)) : 0.0F);
        float activity = state instanceof BassRenderer.State fish ? fish.swimActivity : 0.0F;
        // Without the renderer's state, phase advances 0.36 rad per tick.
        float phase = state instanceof BassRenderer.State fish ? fish.swimPhase : state.ageInTicks * 0.36F;
        // In water, effort runs from 0.55 at rest to 1.6 at an activity of 1; out of water it is
        // fixed at 1.65, stronger than any swimming stroke.
        float effort = state.isInWater ? 0.55F + activity * 1.05F : 1.65F;
        // The flounder animation works on the whole root, so the cached parts and bend go unused
        // for it.
        if (flounder) {
            FlounderAnimation.apply(root, phase, effort);
            return;
        }
        rearBody.yRot = Mth.sin(phase) * bend * effort;
        // The tail trails the body by 0.65 rad of phase, which makes the motion ripple backward;
        // its peak is 0.3 × effort.
        tail.yRot = Mth.sin(phase - 0.65F) * 0.3F * effort;
        // Fins beat at half the body's frequency, up to 0.18 rad, with the right fin mirroring the
        // left.
        leftFin.yRot = Mth.sin(phase * 0.5F) * 0.18F;
        rightFin.yRot = -leftFin.yRot;
    }
}
