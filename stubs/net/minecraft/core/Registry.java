// Stand-in for Minecraft's registries: values by id, in the order they were registered.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> by_id = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> by_value = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        // Only a repeated id is refused; Minecraft also refuses a repeated value.
        if (by_id.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        by_id.put(id, value);
        by_value.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        return by_id.get(id);
    }

    public ResourceLocation getKey(T value) {
        return by_value.get(value);
    }

    public Codec<T> byNameCodec() {
        // An unknown id throws here; Minecraft's codec returns an error result instead.
        return Codec.STRING.xmap(id -> {
            T value = get(ResourceLocation.parse(id));
            if (value == null) throw new IllegalArgumentException("Unknown " + key.location() + " entry " + id);
            return value;
        }, value -> getKey(value).toString());
    }

    @Override
    public Iterator<T> iterator() {
        return by_id.values().iterator();
    }
}
