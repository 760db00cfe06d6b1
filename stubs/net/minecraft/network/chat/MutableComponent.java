// Stand-in for Minecraft's MutableComponent: a literal or a translation key with arguments, a colour and styles; en_us.json files under assets/ give the translations, and a missing key shows as the key.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {

    private static Map<String, String> language;

    private final String text;
    private final Object[] args;
    private final boolean translated;
    public int color = -1;
    public final List<ChatFormatting> styles = new ArrayList<>();

    MutableComponent(String text, Object[] args, boolean translated) {
        this.text = text;
        this.args = args;
        this.translated = translated;
    }

    @Override
    public String getString() {
        if (!translated) return text;
        Object[] shown = args.clone();
        for (int i = 0; i < shown.length; i++) if (shown[i] instanceof Component component) shown[i] = component.getString();
        // String.format throws when there are fewer arguments than placeholders, whereas Minecraft
        // falls back to showing the format text itself.
        return String.format(language().getOrDefault(text, text), shown);
    }

    @Override
    public MutableComponent plainCopy() {
        return new MutableComponent(text, args, translated);
    }

    public MutableComponent withStyle(ChatFormatting style) {
        styles.add(style);
        return this;
    }

    public MutableComponent withColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public String toString() {
        // Gives the shown text, whereas Minecraft's toString gives a debug form of the contents
        // and style.
        return getString();
    }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        try {
            for (URL assets : Collections.list(ClassLoader.getSystemResources("assets"))) {
                try (Stream<Path> files = Files.walk(Path.of(assets.toURI()))) {
                    for (Path file : files.filter(path -> path.endsWith(Path.of("lang", "en_us.json"))).toList()) {
                        try (Reader reader = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
                            language.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
                        }
                    }
                }
            }
        } catch (Exception error) {
            throw new IllegalStateException("Cannot read the language files", error);
        }
        return language;
    }
}
