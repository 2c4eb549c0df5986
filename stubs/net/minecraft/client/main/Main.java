// Stand-in for Minecraft's net.minecraft.client.main.Main (host API), written for portable_blueprints: boots client + integrated server, joins one player, turns stdin lines into chat or commands, ticks 20/s until input ends.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class Main {
    public static void main(String[] args) {
        String worldDir = "run/world", gameDir = "run/game", name = "Player";
        for (int i = 0; i + 1 < args.length; i++) {
            switch (args[i]) {
                case "--worldDir" -> worldDir = args[++i];
                case "--gameDir" -> gameDir = args[++i];
                case "--username" -> name = args[++i];
            }
        }
        Minecraft mc = Minecraft.boot(Path.of(worldDir), Path.of(gameDir));
        ServerPlayer player = mc.join(name);

        Queue<String> lines = new ConcurrentLinkedQueue<>();
        AtomicBoolean eof = new AtomicBoolean();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (IOException ignored) {}
            eof.set(true);
        }, "stdin-reader");
        reader.setDaemon(true);
        reader.start();

        long next = System.currentTimeMillis();
        int tail = 20;
        while (tail > 0) {
            boolean done = eof.get();
            for (String l; (l = lines.poll()) != null; ) {
                // Slash lines run as commands at permission level 2; other non-blank lines are
                // only printed as chat, not sent to the server as the game's chat screen would.
                if (l.startsWith("/")) mc.server.runCommand(player, l, 2);
                else if (!l.isBlank()) System.out.println("<" + name + "> " + l);
            }
            mc.runTick();
            if (done && lines.isEmpty()) tail--;
            next += 50;
            long wait = next - System.currentTimeMillis();
            if (wait > 0) try { Thread.sleep(wait); } catch (InterruptedException e) { break; }
        }
        mc.server.stop();
        System.out.flush();
        System.exit(0);
    }
}
