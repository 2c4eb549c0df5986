/*
 * Shows each player a 15-cell green and red bar keyed by their UUID. creaProgressBar stores a
 * fresh counter, and each visualizza call advances it by one, sends the bar with m_5661_ and drops
 * the entry once the count reaches the maximum.
 */
package nimble.portable_blueprints.altro;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ProgressBarBlueprintPlayer {

    public static Map<UUID, ProgressBlueprintPlayer> BarraProgresso = new HashMap<>();

    public static void visualizza(ServerPlayer player) {
        if (BarraProgresso.containsKey(player.m_20148_())) {
            ProgressBlueprintPlayer pbp = BarraProgresso.get(player.m_20148_());
            player.m_5661_(pbp.progresso(), true);
            // After maxProgress calls the entry is gone, so further calls show nothing until
            // creaProgressBar runs again.
            if (pbp.progress >= pbp.maxProgress) {
                BarraProgresso.remove(player.m_20148_());
            }

        }
    }

    public static void creaProgressBar(ServerPlayer player, int maxProgress) {
        BarraProgresso.put(player.m_20148_(), new ProgressBlueprintPlayer(maxProgress));
    }

    public static class ProgressBlueprintPlayer {
        public final int maxProgress;
        public int progress = 0;

        public ProgressBlueprintPlayer(int maxProgress) {
            this.maxProgress = maxProgress;
        }

        public Component progresso() {
            progress++;

            // Example: maxProgress 40 and progress 10 give 0.25 × 15 = 3.75, so 3 green and 12 red
            // cells; past the maximum the red count is clamped to 0.
            int barrePiene = (int) ((progress/(float) maxProgress) * 15f);
            int barreVuote = 15 - barrePiene;

            if (barrePiene < 0) barrePiene = 0;
            if (barreVuote < 0) barreVuote = 0;

            return  Component.m_237113_("⬛".repeat(barrePiene)).m_130940_(ChatFormatting.GREEN).m_7220_(
                    Component.m_237113_("⬛".repeat(barreVuote)).m_130940_(ChatFormatting.RED)
            );
        }
    }
}
