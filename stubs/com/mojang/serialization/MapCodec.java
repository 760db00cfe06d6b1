// Stand-in for DataFixerUpper's MapCodec: reads and writes fields of a plain Java map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public abstract class MapCodec<A> {

    public abstract void encode(A value, Map<String, Object> map);

    public abstract A decode(Map<String, Object> map);

    /**
     * Takes plain functions here and reports failures by throwing, unlike DataFixerUpper's
     * MapCodec.of, which takes a MapEncoder and a MapDecoder.
     */
    public static <A> MapCodec<A> of(BiConsumer<A, Map<String, Object>> encoder, Function<Map<String, Object>, A> decoder) {
        return new MapCodec<>() {
            @Override public void encode(A value, Map<String, Object> map) { encoder.accept(value, map); }
            @Override public A decode(Map<String, Object> map) { return decoder.apply(map); }
        };
    }

    public static <A> MapCodec<A> unit(A value) {
        return of((ignored, map) -> { }, map -> value);
    }

    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of((value, map) -> encode(from.apply(value), map), map -> to.apply(decode(map)));
    }

    @SuppressWarnings("unchecked")
    public Codec<A> codec() {
        return Codec.of(value -> {
            Map<String, Object> map = new LinkedHashMap<>();
            encode(value, map);
            return map;
        }, value -> decode((Map<String, Object>) value));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
