/*
 * Keeps a filter's token expression alongside Create's filter menu and stores it on the filter
 * item. initAndReadInventory loads the expression from the item stack, and saveData writes it back
 * or strips the FILTER_TOKENS component when nothing is left. Screens read and replace it through
 * the getter and setter, and clearContents resets it to an empty expression.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.menu;

import com.WeltaDex.create.easierfilters.AllDataComponents;
import com.WeltaDex.create.easierfilters.EasierFilters;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.FilterExpressionStorage;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionData;
import com.simibubi.create.content.logistics.filter.AbstractFilterMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractFilterExpressionMenu extends AbstractFilterMenu {

    /**
     * Holds the current expression. It is set when the item is read, replaced by setExpressionData
     * and reset by clearContents, and it is checked for null before saving.
     */
    protected FilterExpressionData expression_data;

    protected AbstractFilterExpressionMenu(MenuType<?> type, int container_id, Inventory inventory, RegistryFriendlyByteBuf extra_data) {
        super(type, container_id, inventory, extra_data);
    }

    protected AbstractFilterExpressionMenu(MenuType<?> type, int container_id, Inventory inventory, ItemStack content_holder) {
        super(type, container_id, inventory, content_holder);
    }

    /**
     * 从物品中恢复表达式数据（重写读缓冲逻辑，改为直接读取物品的AllDataComponents.FILTER_TOKENS组件）
     */
    @Override
    protected void initAndReadInventory(ItemStack content_holder) {
        // 从物品组件中加载表达式
        expression_data = FilterExpressionStorage.getExpressionData(content_holder);
        // The expression is loaded first, so it is already in place when the superclass's own
        // reading runs.
        super.initAndReadInventory(content_holder);
    }

    /**
     * 保存表达式到物品（重写写缓冲逻辑，改为直接保存到物品的AllDataComponents.FILTER_TOKENS组件）
     */
    @Override
    protected void saveData(ItemStack content_holder) {
        // A null expression and one with no tokens are treated the same way: the item keeps no
        // FILTER_TOKENS component at all, rather than an empty one.
        if (expression_data == null || expression_data.getTokens().isEmpty()) {
            // 如果没有表达式或表达式为空，移除组件
            content_holder.remove(AllDataComponents.FILTER_TOKENS);
        } else {
            // 保存表达式
            FilterExpressionStorage.saveExpression(content_holder, expression_data);
        }
    }

    @Override
    public void clearContents() {
        super.clearContents();
        EasierFilters.LOGGER.info("清理表达式内容");
        // After the superclass clears its contents, the expression becomes an empty one rather
        // than null, so the next save removes the component.
        expression_data = FilterExpressionData.empty();
    }

    /**
     * 获取表达式数据
     *
     * @return 表达式数据
     */
    public FilterExpressionData getExpressionData() {
        return expression_data;
    }

    /**
     * 设置表达式数据
     *
     * @param new_expression 新的表达式数据
     */
    public void setExpressionData(FilterExpressionData new_expression) {
        expression_data = new_expression;
    }

}
