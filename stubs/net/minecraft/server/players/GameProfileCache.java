// Stand-in for Minecraft's net.minecraft.server.players.GameProfileCache (host API), written for portable_blueprints: profiles of every player who ever logged in.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GameProfileCache {
    /**
     * Memory only; Minecraft also saves it to usercache.json.
     */
    private final Map<UUID, GameProfile> profiles = new ConcurrentHashMap<>();

    public void add(GameProfile profile) { profiles.put(profile.getId(), profile); }
    public Optional<GameProfile> m_11002_(UUID id) { return Optional.ofNullable(profiles.get(id)); }
}
