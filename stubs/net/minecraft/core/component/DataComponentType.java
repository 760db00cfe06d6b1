// Stand-in for Minecraft's DataComponentType: a component's persistent and network codecs.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record DataComponentType<T>(Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public static class Builder<T> {
        private Codec<T> codec;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> stream_codec;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> stream_codec) {
            this.stream_codec = stream_codec;
            return this;
        }

        public DataComponentType<T> build() {
            // Keeps a missing network codec null, whereas Minecraft's build derives one from the
            // persistent codec.
            return new DataComponentType<>(codec, stream_codec);
        }
    }
}
