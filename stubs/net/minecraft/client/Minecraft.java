// Stand-in for Minecraft's net.minecraft.client.Minecraft (host API), written for portable_blueprints: the client singleton plus the harness that boots an integrated server, runs ticks/frames and drives input.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.simple.SimpleChannel;
import org.joml.Matrix4f;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final File f_91069_;
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final LevelRenderer f_91060_ = new LevelRenderer();
    private final Window window = new Window();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockColors blockColors = new BlockColors();
    private final BlockEntityRenderDispatcher blockEntityRenderer = new BlockEntityRenderDispatcher();
    private final MinecraftSessionService sessionService = new SessionService();

    // harness state
    public final MinecraftServer server;
    public ServerPlayer serverPlayer;
    private ClientPacketListener connection;
    private final Set<Integer> heldKeys = ConcurrentHashMap.newKeySet();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private double mouseX, mouseY;

    private Minecraft(File gameDir, MinecraftServer server) { f_91069_ = gameDir; this.server = server; }

    public static Minecraft m_91087_() { return instance; }

    /** Harness: once per JVM, loads the mods, starts the integrated server and creates the client. */
    public static synchronized Minecraft boot(Path worldDir, Path gameDir) {
        if (instance != null) return instance;
        try { Files.createDirectories(gameDir); Files.createDirectories(worldDir); } catch (IOException e) { throw new UncheckedIOException(e); }
        ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer(worldDir);
        instance = new Minecraft(gameDir.toFile(), server);
        server.start();
        return instance;
    }

    /** Harness: logs a player into the server; the first one becomes this client's player. */
    public ServerPlayer join(String name) {
        ServerPlayer sp = server.login(name);
        if (f_91074_ == null) connectAs(sp);
        return sp;
    }

    public void connectAs(ServerPlayer sp) {
        if (f_91073_ == null) f_91073_ = new ClientLevel(server.m_129783_());
        serverPlayer = sp;
        f_91074_ = new LocalPlayer(f_91073_, sp);
        connection = new ClientPacketListener(server);
    }

    // ---- game loop ----
    public void runTick() {
        server.tickServer();
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        SimpleChannel.deliverPending(false);
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91074_ != null) f_91074_.inventoryTick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        renderFrame();
    }

    private void renderFrame() {
        if (f_91074_ != null && f_91073_ != null) {
            PoseStack pose = new PoseStack();
            Matrix4f projection = new Matrix4f();
            // Only three of Forge's level render stages are posted, each with a new identity pose
            // and projection instead of the camera's matrices.
            for (RenderLevelStageEvent.Stage s : new RenderLevelStageEvent.Stage[] {RenderLevelStageEvent.Stage.AFTER_SKY,
                    RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS})
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(s, pose, projection));
        }
        Screen s = f_91080_;
        if (s != null) s.m_88315_(new GuiGraphics(), (int) mouseX, (int) mouseY, 0);
    }

    public void runTicks(int n) { for (int i = 0; i < n; i++) runTick(); }

    /** Harness: ticks every 50 ms of real time for the given duration. */
    public void runFor(long millis) {
        long next = System.currentTimeMillis(), end = next + millis;
        while (next < end) {
            runTick();
            next += 50;
            long wait = next - System.currentTimeMillis();
            if (wait > 0) try { Thread.sleep(wait); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
        }
    }

    // ---- input: right click ----
    /** Right click in the air with the main-hand item: client side first, then server side. */
    public void useItem() {
        use(f_91074_, f_91073_);
        use(serverPlayer, serverPlayer.m_284548_());
    }

    /**
     * Only the main hand is tried; the real client goes on to the off hand when the main hand's
     * use does not consume the action.
     */
    private static void use(Player p, Level level) {
        ItemStack st = p.m_21205_();
        if (st.m_41619_()) return;
        InteractionResultHolder<ItemStack> r = st.m_41720_().m_7203_(level, p, InteractionHand.MAIN_HAND);
        ItemStack o = r.m_19095_();
        if (o != null && o != st) { Inventory inv = p.m_150109_(); inv.m_6836_(inv.f_35977_, o); }
    }

    /** Right click on a block face; if the client's useOn does not consume the action, the use flow follows. */
    public void useItemOn(BlockPos pos, Direction face) {
        double x = pos.m_123341_() + .5, y = pos.m_123342_() + .5, z = pos.m_123343_() + .5;
        switch (face) {
            case UP -> y += .5; case DOWN -> y -= .5; case NORTH -> z -= .5;
            case SOUTH -> z += .5; case WEST -> x -= .5; case EAST -> x += .5;
        }
        BlockHitResult hit = new BlockHitResult(new Vec3(x, y, z), face, pos, false);
        InteractionResult r = useOn(f_91074_, f_91073_, hit);
        useOn(serverPlayer, serverPlayer.m_284548_(), hit);
        if (r == null || !r.m_19077_()) useItem();
    }

    /**
     * The item's useOn is called directly, so the clicked block's own use interaction, which the
     * real client tries first, never runs here.
     */
    private static InteractionResult useOn(Player p, Level level, BlockHitResult hit) {
        ItemStack st = p.m_21205_();
        if (st.m_41619_()) return null;
        return st.m_41720_().m_6225_(new UseOnContext(level, p, InteractionHand.MAIN_HAND, st, hit));
    }

    /** Mouse wheel: with no screen open, the Forge event; when not cancelled the hotbar slot moves. */
    public void scroll(double delta) {
        if (f_91080_ != null || f_91074_ == null || MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta))) return;
        Inventory inv = f_91074_.m_150109_();
        inv.f_35977_ = Math.floorMod(inv.f_35977_ - (int) Math.signum(delta), 9);
    }

    // ---- input: keyboard and mouse ----
    public void pressKey(int glfwKey) { heldKeys.add(glfwKey); }
    public void releaseKey(int glfwKey) { heldKeys.remove(glfwKey); }
    public boolean isKeyDown(int glfwKey) { return heldKeys.contains(glfwKey); }

    public void click(double x, double y) { mouseDown(x, y); mouseUp(x, y); }
    public void mouseDown(double x, double y) { mouseX = x; mouseY = y; if (f_91080_ != null) f_91080_.m_6375_(x, y, 0); }
    public void mouseUp(double x, double y) { mouseX = x; mouseY = y; if (f_91080_ != null) f_91080_.m_6348_(x, y, 0); }
    /** Moves the held mouse; a dragged scrollbar follows it in the next frame. */
    public void drag(double x, double y) { mouseX = x; mouseY = y; }
    public void type(String text) { for (char c : text.toCharArray()) if (f_91080_ != null) f_91080_.m_5534_(c, 0); }
    public void keyPress(int glfwKey) { if (f_91080_ != null) f_91080_.m_7933_(glfwKey, 0, 0); }

    // ---- host API ----
    public void m_91152_(Screen screen) {
        // Unlike the real setScreen, a null screen stays null rather than opening the title or
        // death screen, and the new screen is initialised at a fixed 427 by 240 instead of the
        // window's scaled size.
        if (f_91080_ != null && f_91080_ != screen) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, 427, 240);
    }
    /** Queues the task for the client thread, which runs it at the start of its next tick. */
    public void execute(Runnable task) { tasks.add(task); }
    public ClientPacketListener m_91403_() { return connection; }
    public Window m_91268_() { return window; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    public ItemRenderer m_91291_() { return itemRenderer; }
    public BlockColors m_91298_() { return blockColors; }
    public BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderer; }
    public MinecraftSessionService m_91108_() { return sessionService; }

    // answers names from the server's profile cache; no skins
    private class SessionService implements MinecraftSessionService {
        @Override public GameProfile fillProfileProperties(GameProfile profile, boolean secure) {
            return profile.getId() == null ? profile : server.m_129927_().m_11002_(profile.getId()).orElse(profile);
        }
        @Override public Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> getTextures(GameProfile profile, boolean secure) { return Map.of(); }
    }
}
