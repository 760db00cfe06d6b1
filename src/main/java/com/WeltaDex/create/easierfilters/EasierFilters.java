/*
 * Common mod entry point. Its constructor attaches both deferred registers to the mod event bus so
 * their entries are created during registration, then sets up the network packets.
 */
package com.WeltaDex.create.easierfilters;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(EasierFilters.MOD_ID)
public class EasierFilters {

    /**
     * Namespace shared by every registry entry.
     */
    public static final String MOD_ID = "create_easier_filters";
    public static final String VERSION = "1.0.1";
    public static final Logger LOGGER = LogUtils.getLogger();

    public EasierFilters(IEventBus mod_event_bus, ModContainer mod_container) {
        AllMenuTypes.MENU_TYPES.register(mod_event_bus);
        AllDataComponents.DATA_COMPONENTS.register(mod_event_bus);

        AllPackets.register();
    }
}
