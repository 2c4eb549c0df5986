// Stand-in for Forge's net.minecraftforge.client.model.data.ModelData (host API), written for portable_blueprints: only the EMPTY instance.
package net.minecraftforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();
    private ModelData() {}
}
