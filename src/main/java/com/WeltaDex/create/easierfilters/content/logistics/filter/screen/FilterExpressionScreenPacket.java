/*
 * Serverbound message carrying one enum choice that sets whether the expression filter menu the
 * player has open respects item data. The enum is encoded with the catnip enum codec. On the
 * server, handle sets respect_nbt on that menu, and if the player has any other menu open the
 * packet does nothing.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.screen;

import com.WeltaDex.create.easierfilters.AllPackets;
import com.WeltaDex.create.easierfilters.content.logistics.filter.menu.ListFilterExpressionMenu;

import io.netty.buffer.ByteBuf;

import net.createmod.catnip.codecs.stream.CatnipStreamCodecBuilders;
import net.createmod.catnip.net.base.BasePacketPayload;
import net.createmod.catnip.net.base.ServerboundPacketPayload;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;

public record FilterExpressionScreenPacket(Option option) implements ServerboundPacketPayload {

    public static final StreamCodec<ByteBuf, FilterExpressionScreenPacket> STREAM_CODEC = StreamCodec.composite(
        CatnipStreamCodecBuilders.ofEnum(Option.class),
        FilterExpressionScreenPacket::option,
        FilterExpressionScreenPacket::new
    );


    @Override
    public BasePacketPayload.PacketTypeProvider getTypeProvider() {
        return AllPackets.FILTER_EXPRESSION_SCREEN;
    }

    @Override
    public void handle(ServerPlayer player) {
        // The check uses the menu that is open when the packet is handled, so a packet that
        // arrives after that menu has closed is ignored.
        if (player.containerMenu instanceof ListFilterExpressionMenu listExpressionMenu) {
            if (option == Option.RESPECT_DATA) listExpressionMenu.respect_nbt = true;
            if (option == Option.IGNORE_DATA) listExpressionMenu.respect_nbt = false;
        }
    }

    public enum Option {
        RESPECT_DATA,
        IGNORE_DATA;

        public static final StreamCodec<ByteBuf, Option> STREAM_CODEC = CatnipStreamCodecBuilders.ofEnum(Option.class);
    }

}
