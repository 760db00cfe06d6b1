// Stand-in for Catnip's CatnipPacketRegistry: hands a mod's serverbound packets to the network with their stream codecs.
package net.createmod.catnip.net;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.net.base.BasePacketPayload;
import net.createmod.catnip.net.base.ServerboundPacketPayload;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;

public class CatnipPacketRegistry {

    private final List<PacketType<?>> packets = new ArrayList<>();

    public CatnipPacketRegistry(String mod_id, int network_version) {
    }

    public void registerPacket(PacketType<?> packet) {
        packets.add(packet);
    }

    public void registerAllPackets() {
        for (PacketType<?> packet : packets) register(packet);
    }

    private static <T extends BasePacketPayload> void register(PacketType<T> packet) {
        // Clientbound packets are refused here; Catnip registers those too, for the client side.
        if (!ServerboundPacketPayload.class.isAssignableFrom(packet.clazz())) throw new IllegalArgumentException("Only serverbound packets are carried here: " + packet.clazz());
        PacketDistributor.registerServerbound(packet.type(), packet.codec(), (payload, player) -> ((ServerboundPacketPayload) payload).handle(player));
    }

    public record PacketType<T extends BasePacketPayload>(CustomPacketPayload.Type<T> type, Class<T> clazz, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
    }
}
