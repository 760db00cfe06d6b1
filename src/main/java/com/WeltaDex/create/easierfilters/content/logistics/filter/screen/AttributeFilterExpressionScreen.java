/*
 * Client screen for editing an attribute filter as a token expression. init copies the menu's
 * tokens into an ExpressionEditorWidget, and each edit comes back through onTokensChanged, which
 * updates the menu, reparses the tokens for an error key and sends the list to the server. Each
 * tick the ghost slot is compared with the last scanned stack. A change refills a scroll selector
 * with every attribute that the registered attribute types report for that item. The two add
 * buttons append the selected attribute, plain or inverted, to the editor. Mouse input goes to the
 * editor first and falls back to the superclass.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.screen;

import com.WeltaDex.create.easierfilters.AllGuiTextures;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.FilterExpressionParser;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionData;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionToken;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionUpdatePacket;
import com.WeltaDex.create.easierfilters.content.logistics.filter.menu.AttributeFilterExpressionMenu;
import com.google.common.collect.ImmutableList;
import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import com.simibubi.create.content.logistics.filter.AbstractFilterScreen;
import com.simibubi.create.content.logistics.item.filter.attribute.ItemAttribute;
import com.simibubi.create.content.logistics.item.filter.attribute.ItemAttributeType;
import com.simibubi.create.foundation.gui.AllIcons;
import com.simibubi.create.foundation.gui.widget.IconButton;
import com.simibubi.create.foundation.gui.widget.Label;
import com.simibubi.create.foundation.gui.widget.ScrollInput;
import com.simibubi.create.foundation.gui.widget.SelectionScrollInput;
import com.simibubi.create.foundation.utility.CreateLang;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.createmod.catnip.gui.element.GuiGameElement;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class AttributeFilterExpressionScreen extends AbstractFilterScreen<AttributeFilterExpressionMenu> {

    // --- 组件 ---
    private ExpressionEditorWidget expression_editor; // 表达式编辑组件

    // --- 资产和数据 ---
    private static final AllGuiTextures background_new = AllGuiTextures.ATTRIBUTE_EXP_FILTER;
    /**
     * Working copy of the tokens that validation and the server update read. onTokensChanged
     * replaces it wholesale, while contentsCleared empties it in place.
     */
    private List<FilterExpressionToken> token_list; // 当前表达式的token列表
    /**
     * An empty string means no error is drawn. Otherwise it is a key suffix from the parser that
     * render appends to PREFIX_EXPR_ERROR before translating.
     */
    private String error_key = ""; // 用于渲染简单错误
    /**
     * Last reference stack that was turned into selector options. containerTick compares the slot
     * against it with ItemStack.matches, so count or component changes also trigger a rescan.
     */
    private ItemStack last_item_scanned = ItemStack.EMPTY;

    // --- 属性选择器逻辑 ---
    private SelectionScrollInput attribute_selector;
    private Label attribute_selector_label;
    /**
     * Index-aligned with the selector's options: the selector state is used directly as an index
     * into this list.
     */
    private final List<ItemAttribute> attributes_of_item = new ArrayList<>();
    private IconButton btn_add;
    private IconButton btn_add_inverted;

    // --- 已翻译的文本组件 ---
    private final String PREFIX_EXPR_ERROR = "easier_filters.gui.expression.";
    /**
     * Reuses Create's own attribute filter translation keys for the button tooltips and prompt.
     */
    private static final String PREFIX_CREATE = "gui.attribute_filter.";
    private final Component str_add_attr = CreateLang.translateDirect(PREFIX_CREATE + "add_attribute");
    private final Component str_add_inverted_attr = CreateLang.translateDirect(PREFIX_CREATE + "add_inverted_attribute");
    private final Component str_add_item = CreateLang.translateDirect(PREFIX_CREATE + "add_reference_item");

    /**
     * 构造函数
     *
     * @param menu      菜单
     * @param inventory 玩家物品栏
     * @param title     文本组件
     */
    public AttributeFilterExpressionScreen(AttributeFilterExpressionMenu menu, Inventory inventory, Component title) {
        // The superclass is given Create's ATTRIBUTE_FILTER texture as its background. init still
        // uses its size to find the inherited buttons, while renderBg draws background_new
        // instead.
        super(menu, inventory, title, com.simibubi.create.foundation.gui.AllGuiTextures.ATTRIBUTE_FILTER);
    }

    /**
     * 初始化构造
     */
    @Override
    protected void init() {
        setWindowOffset(-11, -20);
        super.init();

        // A separate mutable list, so clearing it or editing it never touches the menu's stored
        // data directly.
        token_list = new ArrayList<>(menu.getExpressionData().copyTokens());
        initAttributeControls();

        // 移动按钮
        for (var widget : this.renderables) {
            if (widget instanceof IconButton button) {
                int btnX = button.getX();
                int btnY = button.getY();
                // Inherited buttons are located by their exact positions relative to Create's
                // background: 62 and 33 pixels from its right edge, 24 from its bottom. Only their
                // Y is moved, to 24 above the bottom of background_new. If the two textures differ
                // in height by 20, each button shifts by 20.
                if (btnX == this.leftPos + background.getWidth() - 62 && btnY == this.topPos + background.getHeight() - 24) {
                    button.setY(this.topPos + background_new.getHeight() - 24);
                } else if (btnX == this.leftPos + background.getWidth() - 33 && btnY == this.topPos + background.getHeight() - 24) {
                    button.setY(this.topPos + background_new.getHeight() - 24);
                }
            }
        }

        // The editor sits at (10, 60) inside the window, 213 by 49. It works on token_list and
        // reports edits through onTokensChanged.
        expression_editor = new ExpressionEditorWidget(leftPos + 10, topPos + 60, 213, 49, token_list, this::onTokensChanged);
        // Run once on open so an invalid stored expression shows its error immediately.
        validateExpression();
    }

    /**
     * 渲染
     *
     * @param graphics  GuiGraphics
     * @param mouse_x   鼠标x
     * @param mouse_y   鼠标y
     * @param partial_ticks 渲染所经过的时间（单位：tick）
     */
    @Override
    public void render(GuiGraphics graphics, int mouse_x, int mouse_y, float partial_ticks) {
        super.render(graphics, mouse_x, mouse_y, partial_ticks);
        if (!error_key.isEmpty()) {
            Component error_text = Component.translatable(PREFIX_EXPR_ERROR + error_key);
            // The error is vertically centred on topPos + 128. With a 9-pixel line height, integer
            // division gives 4, so the text starts at topPos + 124.
            graphics.drawString(font, error_text, leftPos + 18, topPos + 113 + 15 - font.lineHeight / 2, 0xFF6B6B, false);
        }
    }

    /**
     * 渲染背景
     *
     * @param graphics GuiGraphics
     * @param partialTicks 渲染所经过的时间（单位：tick）
     * @param mouse_x  鼠标x
     * @param mouse_y  鼠标y
     */
    @Override
    protected void renderBg(GuiGraphics graphics, float partialTicks, int mouse_x, int mouse_y) {
        int invX = getLeftOfCentered(com.simibubi.create.foundation.gui.AllGuiTextures.PLAYER_INVENTORY.getWidth());
        // The inventory is centred horizontally and starts 4 pixels below the new background.
        int invY = topPos + background_new.getHeight() + 4;
        renderPlayerInventory(graphics, invX, invY);

        int x = leftPos;
        int y = topPos;

        background_new.render(graphics, x, y);
        graphics.drawString(font, title, x + (background_new.getWidth() - 8) / 2 - font.width(title) / 2, y + 4, 0x303030, false);

        // The filter item is drawn at four times scale just right of the background, 52 pixels
        // above its bottom edge.
        GuiGameElement.of(menu.contentHolder)
                .at(x + background_new.getWidth() + 8, y + background_new.getHeight() - 52, -200)
                .scale(4)
                .render(graphics);

        // The editor is drawn last in the background pass, so it sits over the background texture.
        expression_editor.render(graphics, mouse_x, mouse_y);
    }

    /**
     * 渲染提示框
     *
     * @param graphics GuiGraphics
     * @param mouse_x  鼠标x
     * @param mouse_y  鼠标y
     */
    @Override
    public void renderTooltip(GuiGraphics graphics, int mouse_x, int mouse_y) {
        ItemStack hovered = expression_editor.getHoveredItemStack();
        // A hovered token item takes precedence; null means the editor has nothing under the
        // cursor, so the normal container tooltip is used.
        if (hovered != null) {
            graphics.renderTooltip(font, getTooltipFromContainerItem(hovered), hovered.getTooltipImage(), mouse_x, mouse_y);
            return;
        }
        super.renderTooltip(graphics, mouse_x, mouse_y);
    }

    /**
     * 处理鼠标点击
     *
     * @param mouse_x 鼠标列
     * @param mouse_y 鼠标行
     * @param button  鼠标点击的按钮
     * @return 事件是否已被处理
     */
    @Override
    public boolean mouseClicked(double mouse_x, double mouse_y, int button) {
        // The editor gets first claim on clicks; only unhandled ones reach the superclass widgets
        // and slots.
        if (expression_editor.mouseClicked(mouse_x, mouse_y, button)) return true;
        return super.mouseClicked(mouse_x, mouse_y, button);
    }

    /**
     * 处理鼠标点击释放
     *
     * @param mouse_x 鼠标列
     * @param mouse_y 鼠标行
     * @param button  鼠标点击的按钮
     * @return 事件是否已被处理
     */
    @Override
    public boolean mouseReleased(double mouse_x, double mouse_y, int button) {
        if (expression_editor.mouseReleased(mouse_x, mouse_y, button)) return true;
        return super.mouseReleased(mouse_x, mouse_y, button);
    }

    /**
     * 处理鼠标滚轮滚动
     *
     * @param mouse_x          鼠标列
     * @param mouse_y          鼠标行
     * @param delta_scroll_x 水平滚动量
     * @param delta_scroll_y 垂直滚动量
     * @return 事件是否已被处理
     */
    @Override
    public boolean mouseScrolled(double mouse_x, double mouse_y, double delta_scroll_x, double delta_scroll_y) {
        // Only the vertical scroll amount is passed to the editor; horizontal scrolling is left to
        // the superclass.
        if (expression_editor.mouseScrolled(mouse_x, mouse_y, delta_scroll_y)) return true;
        return super.mouseScrolled(mouse_x, mouse_y, delta_scroll_x, delta_scroll_y);
    }

    /**
     * 每游戏刻调用一次
     */
    @Override
    protected void containerTick() {
        super.containerTick();
        ItemStack stackInSlot = menu.ghostInventory.getStackInSlot(0);
        // Polls the ghost slot instead of reacting to slot events, so the selector catches up
        // within one tick of the reference item changing.
        if (!ItemStack.matches(stackInSlot, this.last_item_scanned)) referenceItemChanged(stackInSlot);
    }

    /**
     * 判断按钮状态
     *
     * @param button 按钮
     * @return 是否开启
     */
    protected boolean isButtonEnabled(IconButton button) {
        // Returns true for every button.
        return true;
    }

    @Override
    protected void contentsCleared() {
        super.contentsCleared();
        // The list is cleared in place and the editor display is emptied before revalidating, so
        // the error reflects the now empty expression.
        token_list.clear(); // 清除列表
        expression_editor.clearContent(); // 清空编辑器显示
        validateExpression();
    }

    public List<Rect2i> getExtraAreas() {
        // One rectangle, 80 wide and 48 tall, starting at the background's right edge and 40
        // pixels above its bottom, beside where the enlarged filter item is drawn.
        return ImmutableList.of(
                new Rect2i(leftPos + background_new.getWidth(), topPos + background_new.getHeight() - 40, 80, 48)
        );
    }

    /**
     * 辅助：验证表达式并更新错误消息
     */
    private void validateExpression() {
        // The whole token list is parsed each time, and whatever the parse result reports as its
        // error message becomes the key shown by render.
        error_key = FilterExpressionParser.parse(token_list).getErrorMessage();
    }

    /**
     * 发送表达式更新到服务器
     */
    private void sendUpdate() {
        PacketDistributor.sendToServer(new FilterExpressionUpdatePacket(token_list));
    }

    /**
     * 核心回调：EditorWidget 通知我们 tokens 变化了
     *
     * @param new_tokens 表达式
     */
    private void onTokensChanged(List<FilterExpressionToken> new_tokens) {
        // The editor's list is copied into token_list, while the menu gets an expression built
        // from new_tokens. The menu is updated first, then validated, then sent.
        token_list = new ArrayList<>(new_tokens);
        menu.setExpressionData(new FilterExpressionData(new_tokens));
        validateExpression(); // 验证新表达式
        sendUpdate(); // 发送更新到服务器
    }

    /**
     * 辅助：将选中的属性一键添加到表达式中
     *
     * @param inverted 是否添加NOT运算(使用NOT添加)
     */
    private void appendSelectedAttribute(boolean inverted) {
        int selected_index = attribute_selector.getState();
        // Guards against an empty attribute list: with no options the selector state 0 is not less
        // than size 0, so nothing is appended.
        if (selected_index >= attributes_of_item.size()) return;

        ItemAttribute item_attribute = attributes_of_item.get(selected_index);
        expression_editor.appendAttribute(new ItemAttribute.ItemAttributeEntry(item_attribute, inverted));
    }

    /**
     * 当参考物品变化时，更新滚动选择器的内容。
     *
     * @param stack 物品
     */
    private void referenceItemChanged(ItemStack stack) {
        // Returning before last_item_scanned is updated means the next tick sees a mismatch again
        // and retries once the client is available.
        if (minecraft == null) return;
        last_item_scanned = stack;

        if (stack.isEmpty()) {
            // With no reference item the selector is hidden, both add buttons are disabled and the
            // callback becomes a no-op. The attribute list is left as it was, but the disabled
            // buttons keep it from being used.
            attribute_selector.active = false;
            attribute_selector.visible = false;
            attribute_selector_label.text = str_add_item.plainCopy().withStyle(ChatFormatting.ITALIC);
            btn_add.active = false;
            btn_add_inverted.active = false;
            attribute_selector.calling((i) -> {
            });
            return;
        }

        btn_add.active = true;
        btn_add_inverted.active = true;
        attribute_selector.titled(CreateLang.text(stack.getHoverName().getString() + "...").color(ScrollInput.HEADER_RGB.getRGB()).component());

        attributes_of_item.clear();
        // Every registered attribute type contributes its matches for the stack in the client
        // level, in registry order, so option indices follow that order.
        for (ItemAttributeType type : CreateBuiltInRegistries.ITEM_ATTRIBUTE_TYPE)
            attributes_of_item.addAll(type.getAllAttributes(stack, minecraft.level));

        List<Component> options = attributes_of_item.stream().map((a) -> a.format(false)).collect(Collectors.toList());
        attribute_selector.forOptions(options);
        attribute_selector.active = true;
        attribute_selector.visible = true;
        attribute_selector.setState(0);
        // Choosing an option shows it in the label, trimmed to 112 pixels.
        attribute_selector.calling((i) -> attribute_selector_label.setTextAndTrim(options.get(i), true, 112));
        // Fires the callback once for state 0, so the label shows the first attribute right away
        // instead of staying on the previous text.
        attribute_selector.onChanged();
    }

    /**
     * 初始化属性选择器
     */
    private void initAttributeControls() {
        int x = leftPos;
        int y = topPos;

        btn_add = new IconButton(x + 182, y + 26, AllIcons.I_ADD);
        btn_add_inverted = new IconButton(x + 200, y + 26, AllIcons.I_ADD_INVERTED_ATTRIBUTE);

        btn_add.withCallback(() -> appendSelectedAttribute(false));
        btn_add_inverted.withCallback(() -> appendSelectedAttribute(true));

        btn_add.setToolTip(str_add_attr);
        btn_add_inverted.setToolTip(str_add_inverted_attr);

        addRenderableWidgets(btn_add, btn_add_inverted);
        handleIndicators();

        attribute_selector_label = new Label(x + 43, y + 31, CommonComponents.EMPTY).colored(0xf3ebde).withShadow();
        attribute_selector = new SelectionScrollInput(x + 39, y + 26, 137, 18);
        // A single empty placeholder option without a callback keeps the selector in a usable
        // state until referenceItemChanged fills it just below.
        attribute_selector.forOptions(List.of(CommonComponents.EMPTY));
        attribute_selector.removeCallback();

        // Scans the slot before the first tick, so the selector and last_item_scanned already
        // match the item present when the screen opens.
        referenceItemChanged(menu.ghostInventory.getStackInSlot(0));
        addRenderableWidget(attribute_selector);
        // The label is added after the selector, so it is drawn on top of it.
        addRenderableWidget(attribute_selector_label);
    }

}
