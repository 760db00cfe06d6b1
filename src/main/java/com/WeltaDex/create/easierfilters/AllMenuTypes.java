/*
 * Declares the menu types for the list and attribute expression filters. They are built lazily
 * through a deferred register that EasierFilters attaches to the mod bus.
 */
package com.WeltaDex.create.easierfilters;

import com.WeltaDex.create.easierfilters.content.logistics.filter.menu.AttributeFilterExpressionMenu;
import com.WeltaDex.create.easierfilters.content.logistics.filter.menu.ListFilterExpressionMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class AllMenuTypes {

    public static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(Registries.MENU, EasierFilters.MOD_ID);

    /**
     * IMenuTypeExtension.create makes a menu type whose client-side constructor also receives the
     * extra buffer the server writes when the menu is opened.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ListFilterExpressionMenu>> ITEM_FILTER_EXPRESSION =
        MENU_TYPES.register("item_filter_expression", () -> IMenuTypeExtension.create(ListFilterExpressionMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<AttributeFilterExpressionMenu>> ATTRIBUTE_FILTER_EXPRESSION =
        MENU_TYPES.register("attribute_filter_expression", () -> IMenuTypeExtension.create(AttributeFilterExpressionMenu::new));

}
