// Stand-in for Minecraft's net.minecraft.resources.ResourceLocation (host API), written for portable_blueprints: a namespaced id "ns:path".
package net.minecraft.resources;

public class ResourceLocation {
	private final String namespace, path;

	public ResourceLocation(String namespace, String path) {
		// This stub throws IllegalArgumentException where Minecraft throws its own
		// ResourceLocationException.
		if (!valid(namespace, false) || !valid(path, true)) throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
		this.namespace = namespace; this.path = path;
	}
	public ResourceLocation(String id) { this(id.indexOf(':') < 0 ? "minecraft" : id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1)); }
	public static ResourceLocation m_135820_(String id) {
		try { return new ResourceLocation(id); } catch (IllegalArgumentException e) { return null; }
	}
	private static boolean valid(String s, boolean path) {
		for (char c : s.toCharArray()) if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || path && c == '/')) return false;
		return true;
	}
	public String m_135815_() { return path; }
	public String m_135827_() { return namespace; }
	@Override public String toString() { return namespace + ":" + path; }
	@Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
	@Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
}
