/*
 * Declares the mod's network packets and registers them with Catnip. Each constant's constructor
 * builds a packet type from three parts: an id made from its lowercased name under the mod
 * namespace, its payload class and its stream codec. register() hands every type to one registry
 * and then registers them all in one pass. getType gives payload code the id of the constant it
 * belongs to.
 */
package com.WeltaDex.create.easierfilters;

import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionUpdatePacket;
import com.WeltaDex.create.easierfilters.content.logistics.filter.screen.FilterExpressionScreenPacket;

import java.util.Locale;

import net.createmod.catnip.net.CatnipPacketRegistry;
import net.createmod.catnip.net.base.BasePacketPayload;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * The mod's packets, each pairing its payload class with its stream codec, registered through
 * Catnip's packet registry under the mod id.
 */
public enum AllPackets implements BasePacketPayload.PacketTypeProvider {
    FILTER_EXPRESSION_UPDATE(FilterExpressionUpdatePacket.class, FilterExpressionUpdatePacket.STREAM_CODEC),
    FILTER_EXPRESSION_SCREEN(FilterExpressionScreenPacket.class, FilterExpressionScreenPacket.STREAM_CODEC);

    private final CatnipPacketRegistry.PacketType<?> type;

    <T extends BasePacketPayload> AllPackets(Class<T> clazz, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        // FILTER_EXPRESSION_UPDATE becomes the id path filter_expression_update; Locale.ROOT keeps
        // the lowercasing the same whatever the system locale is.
        String name = this.name().toLowerCase(Locale.ROOT);
        this.type = new CatnipPacketRegistry.PacketType<>(
                new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(EasierFilters.MOD_ID, name)), clazz, codec);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> CustomPacketPayload.Type<T> getType() {
        // The cast is unchecked because the stored type is wildcarded. It only holds when the
        // caller's T matches the payload class this constant was built with.
        return (CustomPacketPayload.Type<T>) this.type.type();
    }

    public static void register() {
        CatnipPacketRegistry packet_registry = new CatnipPacketRegistry(EasierFilters.MOD_ID, 1);
        for (AllPackets packet : AllPackets.values()) {
            packet_registry.registerPacket(packet.type);
        }
        // Runs only after the loop has added every constant, so a new enum constant is registered
        // without further changes here.
        packet_registry.registerAllPackets();
    }
}
