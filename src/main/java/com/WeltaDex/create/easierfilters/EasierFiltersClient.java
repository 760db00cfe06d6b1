/*
 * Client-only entry point: the dist = CLIENT @Mod is constructed only on the client. Its static
 * event handler binds each menu type from AllMenuTypes to the screen that draws it.
 */
package com.WeltaDex.create.easierfilters;

import com.WeltaDex.create.easierfilters.content.logistics.filter.screen.AttributeFilterExpressionScreen;
import com.WeltaDex.create.easierfilters.content.logistics.filter.screen.ListFilterExpressionScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = EasierFilters.MOD_ID, value = Dist.CLIENT)
@Mod(value = EasierFilters.MOD_ID, dist = Dist.CLIENT)
public class EasierFiltersClient {
    public EasierFiltersClient(IEventBus mod_event_bus, ModContainer mod_container) {
        // nothing as for now
    }

    /**
     * Runs after registration, so get() on the menu holders already returns the registered types.
     * Each lambda builds a new screen whenever a menu of that type opens on the client.
     */
    @SubscribeEvent
    public static void onRegisterScreens(RegisterMenuScreensEvent event) {
        event.register(AllMenuTypes.ITEM_FILTER_EXPRESSION.get(),
                (menu, inventory, title) -> new ListFilterExpressionScreen(menu, inventory, title));

        event.register(AllMenuTypes.ATTRIBUTE_FILTER_EXPRESSION.get(),
                (menu, inventory, title) -> new AttributeFilterExpressionScreen(menu, inventory, title));
    }
}
