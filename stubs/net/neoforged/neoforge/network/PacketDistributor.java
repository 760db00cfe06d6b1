// Stand-in for NeoForge's network: a payload sent to the server is written with its registered stream codec to a real buffer, read back on the server side and handled for the server's player.
package net.neoforged.neoforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, ServerPlayer> handler) { }

    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> SERVERBOUND = new HashMap<>();

    public static <T extends CustomPacketPayload> void registerServerbound(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, ServerPlayer> handler) {
        if (SERVERBOUND.putIfAbsent(type, new Registration<>(codec, handler)) != null) throw new IllegalStateException("Duplicate payload " + type.id());
    }

    @SuppressWarnings("unchecked")
    public static void sendToServer(CustomPacketPayload payload) {
        Registration<CustomPacketPayload> registration = (Registration<CustomPacketPayload>) SERVERBOUND.get(payload.type());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        // NeoForge sends the payload over the connection and handles it later with a payload
        // context, but this stub encodes and decodes it in one buffer and runs the handler at
        // once, on the calling thread, with the client's serverPlayer as the player.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        registration.codec().encode(buf, payload);
        CustomPacketPayload received = registration.codec().decode(buf);
        registration.handler().accept(received, Minecraft.getInstance().serverPlayer);
    }
}
