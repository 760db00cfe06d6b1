/*
 * Client-to-server message carrying a player's edited filter expression as a list of tokens,
 * encoded with the list form of the token stream codec. On the server it replaces the expression
 * data of the player's open menu. This happens only when that menu is an
 * AbstractFilterExpressionMenu; otherwise the packet has no effect.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure;

import com.WeltaDex.create.easierfilters.AllPackets;
import com.WeltaDex.create.easierfilters.content.logistics.filter.menu.AbstractFilterExpressionMenu;

import java.util.List;

import net.createmod.catnip.net.base.BasePacketPayload;
import net.createmod.catnip.net.base.ServerboundPacketPayload;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;

public class FilterExpressionUpdatePacket implements ServerboundPacketPayload {

    private final List<FilterExpressionToken> token_list;

    public FilterExpressionUpdatePacket(List<FilterExpressionToken> token_list) {
        // The list is stored as given; FilterExpressionData makes its own copy when the packet is
        // handled.
        this.token_list = token_list;
    }
    private List<FilterExpressionToken> getTokenList() {
        return this.token_list;
    }

    public static final StreamCodec<RegistryFriendlyByteBuf, FilterExpressionUpdatePacket> STREAM_CODEC = FilterExpressionToken.STREAM_CODEC.apply(ByteBufCodecs.list())
            .map(FilterExpressionUpdatePacket::new, FilterExpressionUpdatePacket::getTokenList);

    @Override
    public BasePacketPayload.PacketTypeProvider getTypeProvider() {
        return AllPackets.FILTER_EXPRESSION_UPDATE;
    }
    @Override
    public void handle(ServerPlayer player) {
        // A player whose open container is any other menu is ignored without error.
        if(player.containerMenu instanceof AbstractFilterExpressionMenu menu) {
            menu.setExpressionData(new FilterExpressionData(this.token_list));
        }
    }
}
