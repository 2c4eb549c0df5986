// Stand-in for Minecraft's net.minecraft.world.InteractionResultHolder (host API), written for portable_blueprints: the resulting object (nothing reads the result kind).
package net.minecraft.world;

public class InteractionResultHolder<T> {
	private final T object;

	private InteractionResultHolder(T object) { this.object = object; }
	public T m_19095_() { return object; }
	public static <T> InteractionResultHolder<T> m_19098_(T o) { return new InteractionResultHolder<>(o); }
	/**
	 * Client flag ignored; Minecraft picks success or consume by it.
	 */
	public static <T> InteractionResultHolder<T> m_19092_(T o, boolean client) { return new InteractionResultHolder<>(o); }
}
