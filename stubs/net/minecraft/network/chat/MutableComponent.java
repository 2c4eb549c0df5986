// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent (host API), written for portable_blueprints:
// literal or translatable text plus appended siblings; translations come from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private final String text;
	private final boolean translate;
	private final List<Component> siblings = new ArrayList<>();

	MutableComponent(String text, boolean translate) { this.text = text; this.translate = translate; }
	/**
	 * This stub ignores the formatting, which Minecraft stores in the component's style.
	 */
	public MutableComponent m_130940_(ChatFormatting f) { return this; }
	public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
	@Override public String getString() {
		StringBuilder b = new StringBuilder(translate ? Lang.MAP.getOrDefault(text, text) : text);
		for (Component c : siblings) b.append(c.getString());
		return b.toString();
	}
	@Override public String toString() { return getString(); }

	private static final class Lang {
		static final Map<String, String> MAP = new HashMap<>();
		static {
			try {
				// class path folders only, as ModLoader scans them
				for (URL u : Collections.list(MutableComponent.class.getClassLoader().getResources("assets"))) {
					// Jar entries are skipped, so their language files never load here, though the
					// game itself loads them.
					if (!u.getProtocol().equals("file")) continue;
					try (DirectoryStream<Path> ds = Files.newDirectoryStream(Paths.get(u.toURI()))) {
						for (Path ns : ds) { Path f = ns.resolve("lang/en_us.json"); if (Files.isRegularFile(f)) read(f); }
					}
				}
			} catch (Exception e) {
				System.err.println("[lang] " + e);
			}
		}
		static void read(Path f) throws IOException {
			try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
				for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) MAP.put(e.getKey(), e.getValue().getAsString());
			}
		}
	}
}
