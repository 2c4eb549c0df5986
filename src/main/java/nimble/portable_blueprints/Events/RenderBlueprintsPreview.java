/*
 * Builds and draws a preview of the blueprint held in the main hand, plus a progress bar of
 * squares while it loads. Client render events drive everything: onRenderLevel runs any deferred
 * cleanup, draws the bar at AFTER_SKY, calls prepare at AFTER_SOLID_BLOCKS when nothing is built
 * yet, then calls render for the solid and translucent stages. prepare reads
 * ClientMethods.VisualizeBlueprint, applies rotation and mirroring from the item's NBT, and bakes
 * ordinary blocks and liquids into one static VertexBuffer per render type. Blocks with a
 * block-entity renderer go to a list drawn one by one each frame instead. All state is static and
 * shared; setting prepared to false, directly, through CleanAndPrepare or through a finished
 * loading bar, makes the next solid stage rebuild.
 */
package nimble.portable_blueprints.Events;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Tuple;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.client.ClientMethods;
import nimble.portable_blueprints.init.ModItems;

import org.joml.Matrix4f;

import obnozo.Operazioni;
import obnozo.RenderingGraphics;

@Mod.EventBusSubscriber(modid = "portable_blueprints", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class RenderBlueprintsPreview {
    /**
     * One uploaded buffer per render type, filled by prepare and closed by cleanup; vertices are
     * relative to the blueprint origin, so render moves them there.
     */
    private static final Map<RenderType, VertexBuffer> RenderVertexBuffers = new HashMap<>();
    /**
     * Blocks drawn each frame through their block-entity renderer instead of a baked buffer,
     * stored with origin-relative positions.
     */
    private static final List<Tuple<BlockPos, BlockState>> ListaBlocchiSingleRender = new ArrayList<>();
    /**
     * False makes the next AFTER_SOLID_BLOCKS event rebuild everything through prepare.
     */
    public static boolean prepared = false;
    /**
     * Set by doCleanUp and consumed at the start of the next render event, so the buffers are
     * closed inside that event rather than by the caller.
     */
    private static boolean doCleanup = false;
    /**
     * Time in milliseconds at which the rise animation ends; while it lies in the future, render
     * lowers the preview.
     */
    private static Long TimeAnimation = System.currentTimeMillis();
    /**
     * Blueprint size after rotation and mirroring; cleanup resets it to f_123288_, and render
     * draws no border box while it holds that value.
     */
    private static Vec3i lunghezza = Vec3i.f_123288_;

    /**
     * Which render types each stage draws; a buffer whose type is in neither list is never drawn.
     */
    private static final Map<RenderLevelStageEvent.Stage, List<RenderType>> STAGE_RENDER_TYPES = Map.of(
            RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, List.of(
                    RenderType.m_110451_(),
                    RenderType.m_110463_(),
                    RenderType.m_110457_()
            ),
            RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, List.of(
                    RenderType.m_110466_()
            )
    );

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Cleanup comes first, so a rebuild requested by CleanAndPrepare starts from emptied
        // buffers in this same event.
        if (doCleanup) {
            doCleanup = false;
            cleanup();
        }
        renderHologramLoadingBar(event);
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ == null) return;
            if (!prepared) prepare();
        }

        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS || event.getStage() == RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            ItemStack item = Minecraft.m_91087_().f_91074_.m_21120_(InteractionHand.MAIN_HAND);
            // The preview is drawn only while a blueprint item is held whose NBT has an originPos
            // key and a true visualizeBuild flag.
            if (ModItems.getBlueprintItems().contains(item.m_41720_())) {
                CompoundTag nbt = item.m_41784_();
                if (nbt.m_128441_("originPos") && nbt.m_128471_("visualizeBuild")) {
                    Minecraft mc = Minecraft.m_91087_();
                    Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();
                    render(event.getPoseStack(), cameraPos, event.getProjectionMatrix(), event.getStage());
                }
            }
        }
    }

    /**
     * Returns at once when already prepared, when ClientMethods has no blueprint or origin, or
     * when the main hand holds no blueprint item.
     */
    public static  void prepare() {
        ItemStack item = Minecraft.m_91087_().f_91074_.m_21120_(InteractionHand.MAIN_HAND);
        if (prepared || ClientMethods.VisualizeBlueprint == null || ClientMethods.originPosVisualizeBlueprint == null || !ModItems.getBlueprintItems().contains(item.m_41720_())) return;
        Blueprint.BlueprintDatas schem = ClientMethods.VisualizeBlueprint;
        CompoundTag nbt = item.m_41784_();
        cleanup();
        Minecraft mc = Minecraft.m_91087_();
        BlockRenderDispatcher dispatcher = mc.m_91289_();
        PoseStack poseStack = new PoseStack();
        BlockColors blockColors = Minecraft.m_91087_().m_91298_();
        Map<RenderType, List<Tuple<BlockPos, BlockState>>> datiBlocchiRender = new HashMap<>();

        // A rotateValue of 0 keeps the stored orientation; mirroring follows rotation and runs
        // only when at least one axis flag is set.
        if (nbt.m_128448_("rotateValue") != 0) {
            schem = schem.rotate((nbt.m_128448_("rotateValue")));
        }
        if (nbt.m_128471_("mirrowX") || nbt.m_128471_("mirrowY") || nbt.m_128471_("mirrowZ")) {
            schem = schem.Mirrow(nbt.m_128471_("mirrowX"), nbt.m_128471_("mirrowY"), nbt.m_128471_("mirrowZ"));
        }
        lunghezza = new Vec3i(schem.lunghezzaX, schem.altezza, schem.lunghezzaZ);
        // First pass: solid blocks, second pass: non-solid blocks
        for (int v = 0; v < 2; v++) {
            for (Integer altezze : v == 0 ? schem.BlocksData.keySet() : schem.NotSolidBlocksData.keySet()) {
                for (Map.Entry<String, String> bloccoDati : (v == 0 ? schem.BlocksData.get(altezze) : schem.NotSolidBlocksData.get(altezze)).entrySet()) {
                    // Each key is a position string relative to the origin; each value holds the
                    // block id between <bid> and </bid> followed by a properties string.
                    BlockPos offsetPos = new BlockPos(Operazioni.getVec3iFromString(bloccoDati.getKey()));
                    String blockstate = bloccoDati.getValue();
                    // The +5 skips the five characters of <bid>; for <bid>id</bid>null the id is
                    // id, and the leftover null, in any case, selects the default state.
                    String bloccoId = blockstate.substring(blockstate.indexOf("<bid>") + 5, blockstate.indexOf("</bid>"));
                    blockstate = blockstate.replaceFirst("<bid>" + bloccoId + "</bid>", "");
                    BlockState bs = blockstate.equalsIgnoreCase("null") ? Operazioni.getBlockFromString(bloccoId).m_49966_() : Operazioni.getPropertiesStringToBlock(Operazioni.getBlockFromString(bloccoId), blockstate);
                    // For beds, only the part that is not HEAD is kept.
                    if (bs.m_61138_(BlockStateProperties.f_61391_) && bs.m_61143_(BlockStateProperties.f_61391_).equals(BedPart.HEAD)) continue;
                    BakedModel model = dispatcher.m_110910_(bs);
                    poseStack.m_85836_();
                    poseStack.m_252880_(offsetPos.m_123341_(), offsetPos.m_123342_(), offsetPos.m_123343_());

                    // A block can have several render types and is listed once under each of them,
                    // as one pair, which the identity check below then finds again.
                    Tuple<BlockPos, BlockState> datiBlocco = new Tuple<>(offsetPos, bs);
                    for (RenderType renderType : model.getRenderTypes(bs, mc.f_91073_.f_46441_, ModelData.EMPTY)) {
                        if (!datiBlocchiRender.containsKey(renderType)) datiBlocchiRender.put(renderType, new ArrayList<>());
                        datiBlocchiRender.get(renderType).add(datiBlocco);
                    }
                    poseStack.m_85849_();
                }
            }
        }

        // One BufferBuilder per render type collects every block listed under it, and the finished
        // data goes into a new STATIC VertexBuffer stored under that type.
        for (RenderType tipiRender : datiBlocchiRender.keySet()) {
            BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
            bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85811_);
            for (Tuple<BlockPos, BlockState> datiBlocco : datiBlocchiRender.get(tipiRender)) {
                // Block entities are queued for per-frame drawing instead of being baked, once per
                // pair however many render types list them.
                if (isBlockEntity(datiBlocco.m_14419_())) {
                    if (!ListaBlocchiSingleRender.contains(datiBlocco)) ListaBlocchiSingleRender.add(datiBlocco);
                } else if (isLiquidBlock(datiBlocco.m_14419_())) {
                    poseStack.m_85836_();
                    poseStack.m_252880_(datiBlocco.m_14418_().m_123341_(), datiBlocco.m_14418_().m_123342_(), datiBlocco.m_14418_().m_123343_());
                    dispatcher.m_234363_(datiBlocco.m_14418_(), mc.f_91073_, bufferBuilder, datiBlocco.m_14419_(), datiBlocco.m_14419_().m_60819_());
                    poseStack.m_85849_();
                }
                else {
                    poseStack.m_85836_();
                    poseStack.m_252880_(datiBlocco.m_14418_().m_123341_(), datiBlocco.m_14418_().m_123342_(), datiBlocco.m_14418_().m_123343_());
                    int color = blockColors.m_92577_(datiBlocco.m_14419_(), mc.f_91073_, datiBlocco.m_14418_(), 0);
                    // The tint is unpacked from 0xRRGGBB: 0x48B518 gives r = 72/255 ≈ 0.28, g =
                    // 181/255 ≈ 0.71, b = 24/255 ≈ 0.09.
                    float r = (color >> 16 & 255) / 255.0F;
                    float g = (color >> 8 & 255) / 255.0F;
                    float b = (color & 255) / 255.0F;

                    BakedModel model = dispatcher.m_110910_(datiBlocco.m_14419_());
                    // The current render type is passed in, so each buffer takes only that type's
                    // part of the model.
                    dispatcher.m_110937_().renderModel(poseStack.m_85850_(), bufferBuilder, datiBlocco.m_14419_(), model, r, g, b, 15728880, OverlayTexture.f_118083_, ModelData.EMPTY, tipiRender);
                    poseStack.m_85849_();
                }
            }

            BufferBuilder.RenderedBuffer rendered = bufferBuilder.m_231175_();
            VertexBuffer vertexBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
            vertexBuffer.m_85921_();
            vertexBuffer.m_231221_(rendered);
            RenderVertexBuffers.put(tipiRender, vertexBuffer);
            VertexBuffer.m_85931_();
        }

        prepared = true;
    }

    /**
     * Draws the border box, then each buffer belonging to this stage, then, at AFTER_SOLID_BLOCKS,
     * the queued block entities; does nothing until prepare has run.
     */
    public static void render(PoseStack poseStack, Vec3 cameraPos, Matrix4f matrix4f, RenderLevelStageEvent.Stage stage) {
        if (!prepared || RenderVertexBuffers == null) return;
        // Box corners are origin and origin + size - 1 per axis: origin (100,64,200) with size
        // (5,3,4) gives (104,66,203).
        if(!lunghezza.equals(Vec3i.f_123288_))
        RenderingGraphics.renderBorderBox(poseStack, matrix4f, new Vec3(ClientMethods.originPosVisualizeBlueprint.m_123341_(), ClientMethods.originPosVisualizeBlueprint.m_123342_(), ClientMethods.originPosVisualizeBlueprint.m_123343_()), new Vec3(ClientMethods.originPosVisualizeBlueprint.m_123341_() + lunghezza.m_123341_() -1, ClientMethods.originPosVisualizeBlueprint.m_123342_() + lunghezza.m_123342_() -1, ClientMethods.originPosVisualizeBlueprint.m_123343_() + lunghezza.m_123343_() -1), new Vec3(0,0,1),1,false);

        poseStack.m_85836_();
        float yAdd = 0;
        // For two seconds after loading ends, the preview starts 2 × altezza below the origin and
        // rises: with altezza 10 and 1000 ms left, yAdd = -(10 × 0.5) × 2 = -10.
        if (TimeAnimation >= System.currentTimeMillis()) {
            yAdd = -(ClientMethods.VisualizeBlueprint.altezza * (((TimeAnimation - System.currentTimeMillis())) / 2000f));
            yAdd *= 2f;
        }

        // Origin minus camera places the origin-relative vertices relative to the camera, with
        // yAdd added on the vertical axis.
        poseStack.m_85837_(ClientMethods.originPosVisualizeBlueprint.m_123341_() - cameraPos.f_82479_, ClientMethods.originPosVisualizeBlueprint.m_123342_() + yAdd - cameraPos.f_82480_, ClientMethods.originPosVisualizeBlueprint.m_123343_() - cameraPos.f_82481_);
        RenderSystem.enableDepthTest();

        for (RenderType renderType : RenderVertexBuffers.keySet()) {
            RenderVertexBuffers.get(renderType).m_85921_();
            // The shader is chosen per type, and blending is enabled only in the translucent
            // branch.
            if (!STAGE_RENDER_TYPES.containsKey(stage) || !STAGE_RENDER_TYPES.get(stage).contains(renderType)) continue;
            if (renderType.equals(RenderType.m_110451_()) || renderType.equals(RenderType.m_110463_()) || renderType.equals(RenderType.m_110457_())) {
                RenderSystem.setShader(GameRenderer::m_172835_);
            } else if (renderType.equals(RenderType.m_110466_()) || renderType.equals(RenderType.m_110469_())) {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                RenderSystem.enableDepthTest();
                RenderSystem.depthMask(true);
                RenderSystem.setShader(GameRenderer::m_172649_);
            } else if (renderType.equals(RenderType.m_110503_())) {
                RenderSystem.setShader(GameRenderer::m_172814_);
            }

            RenderSystem.setShaderTexture(0, TextureAtlas.f_118259_);
            RenderVertexBuffers.get(renderType).m_253207_(poseStack.m_85850_().m_252922_(), matrix4f, RenderSystem.getShader());
            // Blend off and depth writes on after each draw, so the next type starts from the same
            // state.
            RenderSystem.depthMask(true);
            RenderSystem.disableBlend();
            VertexBuffer.m_85931_();
        }

        if (stage.equals(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS)) {
            Minecraft mc = Minecraft.m_91087_();
            BlockRenderDispatcher render = mc.m_91289_();

            Frustum frustum = Minecraft.m_91087_().f_91060_.getFrustum();
            for (Tuple<BlockPos, BlockState> datiBlocco : ListaBlocchiSingleRender) {
                Vec3 blockPos = new Vec3(datiBlocco.m_14418_().m_123341_(), datiBlocco.m_14418_().m_123342_(), datiBlocco.m_14418_().m_123343_());
                // The frustum test needs world coordinates, so the origin is added and each block
                // is tested as a one-block box.
                blockPos = blockPos.m_82520_(ClientMethods.originPosVisualizeBlueprint.m_123341_(), ClientMethods.originPosVisualizeBlueprint.m_123342_(), ClientMethods.originPosVisualizeBlueprint.m_123343_());
                AABB blockAABB = new AABB(blockPos, blockPos.m_82520_(1, 1, 1));
                if (!frustum.m_113029_(blockAABB)) continue;
                poseStack.m_85836_();

                // Only the offset is applied, since the pose already holds origin minus camera
                // plus yAdd.
                poseStack.m_252880_(datiBlocco.m_14418_().m_123341_(), datiBlocco.m_14418_().m_123342_(), datiBlocco.m_14418_().m_123343_());
                BlockState state = datiBlocco.m_14419_();
                if (state.m_60734_() instanceof EntityBlock entityBlock) {
                    // A fresh block entity is created every frame for each visible entry, at
                    // f_121853_ rather than at its world position.
                    BlockEntity blockentity = entityBlock.m_142194_(BlockPos.f_121853_, state);
                    BlockEntityRenderer<BlockEntity> renderer = mc.m_167982_().m_112265_(blockentity);
                    renderer.m_6922_(blockentity, 0, poseStack, mc.m_91269_().m_110104_(), 15728880, OverlayTexture.f_118083_);
                } else {
                    render.m_110912_(datiBlocco.m_14419_(), poseStack, mc.m_91269_().m_110104_(), 15728880, OverlayTexture.f_118083_);
                }
                poseStack.m_85849_();
            }
        }
        RenderSystem.setShaderColor(1, 1, 1, 1);
        poseStack.m_85849_();
    }

    /**
     * True only when the block creates a non-null block entity with a renderer; any exception
     * while creating or looking up counts as false.
     */
    public static boolean isBlockEntity(BlockState state) {
        Block block = state.m_60734_();
        if (block instanceof EntityBlock entityBlock) {
            try {
                BlockEntity be = entityBlock.m_142194_(BlockPos.f_121853_, state);
                if (be == null) return false;
                BlockEntityRenderer<BlockEntity> renderer = Minecraft.m_91087_().m_167982_().m_112265_(be);
                return renderer != null;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isLiquidBlock(BlockState state) {
        // A LiquidBlock counts only when m_76178_ on its fluid state returns false.
        if (state.m_60734_() instanceof LiquidBlock) return !state.m_60819_().m_76178_();
        return false;
    }

    /**
     * Closes and drops every buffer, empties the block-entity list and resets the size; prepared
     * is left as it is.
     */
    private static void cleanup() {
        if (RenderVertexBuffers != null) {
            for (VertexBuffer vertex : RenderVertexBuffers.values()) vertex.close();
            RenderVertexBuffers.clear();
        }
        ListaBlocchiSingleRender.clear();
        lunghezza = Vec3i.f_123288_;
    }

    /**
     * Cleanup is deferred to the next render event, and prepared false makes that event's solid
     * stage rebuild.
     */
    public static void CleanAndPrepare() {
        doCleanUp();
        prepared = false;
    }

    public static void doCleanUp() {
        doCleanup = true;
    }

    /**
     * Total for the loading bar; -1 with nAvanzamento at 0 means no load is running and the bar
     * stays hidden.
     */
    public static int NblockBlueprint = -1;
    public static int nAvanzamento = 0;
    /**
     * Runs only at AFTER_SKY with a player present; reaching the total resets both counters,
     * forces a rebuild and starts the two-second rise.
     */
    public static void renderHologramLoadingBar(RenderLevelStageEvent event) {
        if (!event.getStage().equals(RenderLevelStageEvent.Stage.AFTER_SKY)) return;
        if (Minecraft.m_91087_().f_91074_ == null) return;
        if (nAvanzamento <= NblockBlueprint) {
            Minecraft.m_91087_().f_91074_.m_5661_(progresso(), true);
            if (nAvanzamento == NblockBlueprint) {
                NblockBlueprint = -1;
                nAvanzamento = 0;
                prepared = false;
                TimeAnimation = System.currentTimeMillis() + 2000;
            }
        }
    }


    public static void setNuovoAvanzamentoHologramLoadingBar(int nBlocchi) {
        nAvanzamento = 0;
        NblockBlueprint = nBlocchi;
        // Buffers are closed at once here rather than through doCleanup.
        cleanup();
    }

    public static void aggiungiAvanzamento() {
        nAvanzamento++;
    }

    private static Component progresso() {
        // Calcola il numero di quadratini pieni e vuoti
        int barrePiene = (int) ((float) nAvanzamento / NblockBlueprint * 15);
        int barreVuote = 15 - barrePiene;

        // Assicura che i conteggi non siano negativi
        if (barrePiene < 0) barrePiene = 0;
        if (barreVuote < 0) barreVuote = 0;

        // Costruisce la barra di progresso
        return Component.m_237113_("\u2b1b".repeat(barrePiene)).m_130940_(ChatFormatting.DARK_BLUE)
                .m_7220_(Component.m_237113_("\u2b1b".repeat(barreVuote)).m_130940_(ChatFormatting.BLACK));
    }
}
