// Stand-in for Catnip's BasePacketPayload: a payload whose type comes from its provider.
package net.createmod.catnip.net.base;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public interface BasePacketPayload extends CustomPacketPayload {

    PacketTypeProvider getTypeProvider();

    @Override
    default Type<? extends CustomPacketPayload> type() {
        return getTypeProvider().getType();
    }

    interface PacketTypeProvider {
        <T extends CustomPacketPayload> Type<T> getType();
    }
}
