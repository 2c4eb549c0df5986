// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape (host API), written for portable_blueprints: a union of boxes (empty or one cube here).
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
	private final List<AABB> boxes;

	VoxelShape(List<AABB> boxes) { this.boxes = boxes; }
	public boolean m_83281_() { return boxes.isEmpty(); }
	public void m_83224_(Shapes.DoubleLineConsumer c) {
		for (AABB b : boxes) {
			double[] lo = {b.f_82288_, b.f_82289_, b.f_82290_}, hi = {b.f_82291_, b.f_82292_, b.f_82293_};
			for (int a = 0; a < 3; a++) for (int i = 0; i < 4; i++) {
				double[] p = new double[3];
				for (int k = 0, j = 0; k < 3; k++) p[k] = k == a ? lo[k] : ((i >> j++ & 1) == 0 ? lo[k] : hi[k]);
				double[] q = p.clone();
				q[a] = hi[a];
				c.consume(p[0], p[1], p[2], q[0], q[1], q[2]);
			}
		}
	}
}
