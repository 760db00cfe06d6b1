// Stand-in for DataFixerUpper's Codec: encodes to and decodes from plain Java values (maps, lists, strings, numbers, booleans).
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {

    /**
     * Encodes straight to a plain Java value and throws on failure in this stub. DataFixerUpper's
     * Codec instead takes DynamicOps and returns a DataResult.
     */
    Object encode(A value);

    A decode(Object value);

    Codec<String> STRING = of(value -> value, value -> (String) value);
    Codec<Boolean> BOOL = of(value -> value, value -> (Boolean) value);
    Codec<Integer> INT = of(value -> value, value -> ((Number) value).intValue());

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override public Object encode(A value) { return encoder.apply(value); }
            @Override public A decode(Object value) { return decoder.apply(value); }
        };
    }

    static <A> Codec<List<A>> list(Codec<A> element) {
        return of(list -> list.stream().map(element::encode).toList(), value -> ((List<?>) value).stream().map(element::decode).toList());
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(value -> encode(from.apply(value)), value -> to.apply(decode(value)));
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, map) -> map.put(name, encode(value)), map -> {
            // A missing key throws here, where DataFixerUpper's fieldOf gives an error result
            // instead.
            if (!map.containsKey(name)) throw new IllegalArgumentException("No key " + name + " in " + map);
            return decode(map.get(name));
        });
    }

    default MapCodec<A> optionalFieldOf(String name, A default_value) {
        return MapCodec.of((value, map) -> {
            if (!default_value.equals(value)) map.put(name, encode(value));
        }, map -> map.containsKey(name) ? decode(map.get(name)) : default_value);
    }

    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return of(value -> {
            Map<String, Object> map = new LinkedHashMap<>();
            A value_type = type.apply(value);
            map.put("type", encode(value_type));
            ((MapCodec<E>) codec.apply(value_type)).encode(value, map);
            return map;
        }, value -> {
            Map<String, Object> map = (Map<String, Object>) value;
            return codec.apply(decode(map.get("type"))).decode(map);
        });
    }
}
