// Stand-in for Minecraft's net.minecraft.core.NonNullList (host API), written for portable_blueprints: a list that refuses nulls (inventories).
package net.minecraft.core;

import java.util.*;

/**
 * clear() fails here; the game refills every slot.
 */
public class NonNullList<E> extends AbstractList<E> {
	private final List<E> list;

	protected NonNullList(List<E> list) { this.list = list; }
	public static <E> NonNullList<E> m_122780_(int size, E fill) { return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, Objects.requireNonNull(fill)))); }
	@Override public E get(int i) { return list.get(i); }
	@Override public E set(int i, E e) { return list.set(i, Objects.requireNonNull(e)); }
	@Override public int size() { return list.size(); }
}
