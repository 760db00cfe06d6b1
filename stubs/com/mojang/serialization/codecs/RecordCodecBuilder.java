// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec of one to three fields.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {

    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    @SuppressWarnings("unchecked")
    private static <O> MapCodec<O> build(Function<Object[], O> constructor, List<RecordCodecBuilder<O, ?>> fields) {
        return MapCodec.of((value, map) -> {
            for (RecordCodecBuilder<O, ?> field : fields) ((RecordCodecBuilder<O, Object>) field).field.encode(field.getter.apply(value), map);
        }, map -> constructor.apply(fields.stream().map(field -> field.field.decode(map)).toArray()));
    }

    /**
     * Groups of only one to three fields exist in this stub. DataFixerUpper's Instance groups up
     * to sixteen.
     */
    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) { return new P1<>(f1); }
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) { return new P2<>(f1, f2); }
        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) { return new P3<>(f1, f2, f3); }
    }

    /**
     * P1 to P3 are nested in this class here. In DataFixerUpper they are the Products classes in
     * com.mojang.datafixers.
     */
    @SuppressWarnings("unchecked")
    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        public MapCodec<O> apply(Instance<O> instance, Function<F1, O> constructor) {
            return build(values -> constructor.apply((F1) values[0]), List.of(f1));
        }
    }

    @SuppressWarnings("unchecked")
    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        public MapCodec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            return build(values -> constructor.apply((F1) values[0], (F2) values[1]), List.of(f1, f2));
        }
    }

    @SuppressWarnings("unchecked")
    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
        public MapCodec<O> apply(Instance<O> instance, Function3<F1, F2, F3, O> constructor) {
            return build(values -> constructor.apply((F1) values[0], (F2) values[1], (F3) values[2]), List.of(f1, f2, f3));
        }
    }
}
