// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack (host API), written for portable_blueprints: a stack of joml matrices; nothing is drawn with them.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.add(new Pose(new Matrix4f())); }

    public void m_85836_() { Pose p = poses.getLast(); poses.addLast(new Pose(new Matrix4f(p.pose))); }
    /**
     * Popping the last remaining pose is ignored here, whereas the real PoseStack removes it
     * regardless.
     */
    public void m_85849_() { if (poses.size() > 1) poses.removeLast(); }
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    public void m_252880_(float x, float y, float z) { poses.getLast().pose.translate(x, y, z); }
    public void m_85841_(float x, float y, float z) { poses.getLast().pose.scale(x, y, z); }
    public Pose m_85850_() { return poses.getLast(); }

    public static final class Pose {
        final Matrix4f pose;
        Pose(Matrix4f pose) { this.pose = pose; }
        public Matrix4f m_252922_() { return pose; }
    }
}
