// Stand-in for Minecraft's net.minecraft.core.Vec3i (host API), written for portable_blueprints: immutable int vector; Gson keys are the three SRG fields.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class Vec3i {
	public static final Vec3i f_123288_ = new Vec3i(0, 0, 0);
	private int f_123285_, f_123286_, f_123289_;

	public Vec3i(int x, int y, int z) { f_123285_ = x; f_123286_ = y; f_123289_ = z; }
	public int m_123341_() { return f_123285_; }
	public int m_123342_() { return f_123286_; }
	public int m_123343_() { return f_123289_; }
	public int m_123333_(Vec3i o) { return Math.abs(o.f_123285_ - f_123285_) + Math.abs(o.f_123286_ - f_123286_) + Math.abs(o.f_123289_ - f_123289_); }
	public Vec3 m_252807_() { return new Vec3(f_123285_ + .5, f_123286_ + .5, f_123289_ + .5); }
	@Override public boolean equals(Object o) { return o instanceof Vec3i v && v.f_123285_ == f_123285_ && v.f_123286_ == f_123286_ && v.f_123289_ == f_123289_; }
	@Override public int hashCode() { return (f_123286_ + f_123289_ * 31) * 31 + f_123285_; }
	@Override public String toString() { return getClass().getSimpleName() + "{x=" + f_123285_ + ", y=" + f_123286_ + ", z=" + f_123289_ + "}"; }
}
