// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexFormat (host API), written for portable_blueprints: a named marker.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { QUADS }
}
