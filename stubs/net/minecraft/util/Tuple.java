// Stand-in for Minecraft's net.minecraft.util.Tuple (host API), written for portable_blueprints: a pair with identity equality.
package net.minecraft.util;

public class Tuple<A, B> {
	private final A a;
	private final B b;

	public Tuple(A a, B b) { this.a = a; this.b = b; }
	public A m_14418_() { return a; }
	public B m_14419_() { return b; }
}
