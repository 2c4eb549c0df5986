// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelResource (host API), written for portable_blueprints: a path inside the world folder.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    public LevelResource(String id) { this.id = id; }
    public String id() { return id; }
}
