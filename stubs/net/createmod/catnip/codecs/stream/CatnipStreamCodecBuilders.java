// Stand-in for Catnip's CatnipStreamCodecBuilders.
package net.createmod.catnip.codecs.stream;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public class CatnipStreamCodecBuilders {
    public static <E extends Enum<E>> StreamCodec<ByteBuf, E> ofEnum(Class<E> type) {
        return ByteBufCodecs.VAR_INT.map(ordinal -> type.getEnumConstants()[ordinal], Enum::ordinal);
    }
}
