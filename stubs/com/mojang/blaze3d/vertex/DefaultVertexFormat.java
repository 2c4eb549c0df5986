// Stand-in for Mojang's com.mojang.blaze3d.vertex.DefaultVertexFormat (host API), written for portable_blueprints: the formats the mod names.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85811_ = new VertexFormat();
    public static final VertexFormat f_85815_ = new VertexFormat();
    public static final VertexFormat f_85818_ = new VertexFormat();
}
