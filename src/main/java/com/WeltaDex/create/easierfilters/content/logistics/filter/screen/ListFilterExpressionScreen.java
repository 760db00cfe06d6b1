/*
 * Client screen for editing a list filter as an expression of tokens, shown beside Create's usual
 * filter controls. init() copies the menu's tokens into a local list, moves the two inherited
 * bottom buttons down to fit the taller background, adds the add-item and respect-data buttons,
 * and builds the editor widget. Each edit comes back through onTokensChanged, which stores the
 * tokens in the menu, revalidates them so render can show an error, and sends them to the server.
 * Mouse clicks, releases and scrolls go to the editor first and reach the base screen only when
 * the editor does not consume them.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.screen;

import com.WeltaDex.create.easierfilters.AllGuiTextures;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.FilterExpressionParser;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionData;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionToken;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionUpdatePacket;
import com.WeltaDex.create.easierfilters.content.logistics.filter.menu.ListFilterExpressionMenu;
import com.google.common.collect.ImmutableList;
import com.simibubi.create.content.logistics.filter.AbstractFilterScreen;
import com.simibubi.create.foundation.gui.AllIcons;
import com.simibubi.create.foundation.gui.widget.IconButton;
import com.simibubi.create.foundation.utility.CreateLang;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.createmod.catnip.gui.element.GuiGameElement;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class ListFilterExpressionScreen extends AbstractFilterScreen<ListFilterExpressionMenu> {

    private IconButton btn_item_add;
    private IconButton btn_respect_nbt;

    private ExpressionEditorWidget expression_editor;

    private List<FilterExpressionToken> token_list;
    /**
     * Parser error key for the current tokens; render shows nothing while it is empty, and the
     * constructor sets it to "" so a frame drawn before validation shows no error.
     */
    private String error_key;

    /**
     * Taller texture used for this screen's own layout, while the inherited background stays
     * Create's FILTER texture passed to super and is still used to find the base buttons.
     */
    private static final AllGuiTextures background_new = AllGuiTextures.LIST_EXP_FILTER;

    private final Component str_add_item = Component.translatable("easier_filters.gui.filter.add_item");
    private final Component str_respect_nbt = CreateLang.translateDirect("gui.filter.respect_data");
    private final Component str_respect_nbt_desc = CreateLang.translateDirect("gui.filter.respect_data.description");
    private final Component str_ignore_nbt = CreateLang.translateDirect("gui.filter.ignore_data");
    private final Component str_ignore_nbt_desc = CreateLang.translateDirect("gui.filter.ignore_data.description");

    private static final String PREFIX_EXPR_ERROR = "easier_filters.gui.expression.";
    private static final String PREFIX_CREATE = "gui.filter.";

    public ListFilterExpressionScreen(ListFilterExpressionMenu menu, Inventory inventory, Component title) {
        // The base class lays out its widgets against Create's FILTER texture, so init() later
        // moves the buttons whose positions depend on that texture's height.
        super(menu, inventory, title, com.simibubi.create.foundation.gui.AllGuiTextures.FILTER);
        error_key = "";
    }

    @Override
    protected void init() {
        // Called before super.init() so the offset is already set when the base class positions
        // the screen and its widgets.
        setWindowOffset(-11, 0);
        super.init();

        // sync with menu
        token_list = new ArrayList<>(menu.getExpressionData().copyTokens());

        // fix buttons' position
        for (var widget : this.renderables) {
            if (widget instanceof IconButton btn) {
                int btn_x = btn.getX();
                int btn_y = btn.getY();

                // Inherited buttons are found by exact position, 62 and 33 px left of the old
                // texture's right edge and 24 px above its bottom; a match keeps its x and moves
                // to 24 px above the new background's bottom, and any button at another position
                // is left alone.
                if (btn_x == leftPos + background.getWidth() - 62 && btn_y == topPos + background.getHeight() - 24) {
                    btn.setY(topPos + background_new.getHeight() - 24);
                } else if (btn_x == leftPos + background.getWidth() - 33 && btn_y == topPos + background.getHeight() - 24) {
                    btn.setY(topPos + background_new.getHeight() - 24);
                }
            }
        }

        // buttons
        btn_item_add = new IconButton(leftPos + 15 + 18 + 4, topPos + 100, AllIcons.I_ADD);
        // The lambda reads expression_editor when clicked, not when created, so it relies on the
        // editor being assigned later in init(); it appends the stack in ghost slot 0 using the
        // current respect_nbt flag.
        btn_item_add.withCallback(() -> expression_editor.appendItem(menu.ghostInventory.getStackInSlot(0), menu.respect_nbt));
        btn_item_add.setToolTip(str_add_item);

        btn_respect_nbt = new IconButton(leftPos + 15 + 18 + 4 + 18, topPos + 100, AllIcons.I_RESPECT_NBT);
        btn_respect_nbt.withCallback(() -> {
            // The flag is flipped locally and the new option sent to the server so both sides
            // agree; the tooltip is then updated to match.
            menu.respect_nbt = !menu.respect_nbt;
            PacketDistributor.sendToServer(new FilterExpressionScreenPacket(menu.respect_nbt ? FilterExpressionScreenPacket.Option.RESPECT_DATA : FilterExpressionScreenPacket.Option.IGNORE_DATA));
            btn_respect_nbt.setToolTip(menu.respect_nbt ? str_respect_nbt : str_ignore_nbt);
        });
        // The initial tooltip follows the menu's current setting, which init() may find already set.
        btn_respect_nbt.setToolTip(menu.respect_nbt ? str_respect_nbt : str_ignore_nbt);

        addRenderableWidgets(btn_item_add, btn_respect_nbt);

        // expression editor widget
        expression_editor = new ExpressionEditorWidget(leftPos + 10, topPos + 23, 186, 67, token_list, this::onTokensChanged);

        // Validating here makes a saved invalid expression show its error as soon as the screen
        // opens, without sending anything to the server.
        validateExpression();
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouse_x, int mouse_y, float partial_ticks) {
        super.render(graphics, mouse_x, mouse_y, partial_ticks);
        if (!error_key.isEmpty()) {
            Component error_text = Component.translatable(PREFIX_EXPR_ERROR + error_key);
            // The text's vertical position is 94 + 15 minus half the font's line height, which
            // centres it on the row at y = 109.
            graphics.drawString(font, error_text, leftPos + 15 + 44 + 18, topPos + 94 + 15 - font.lineHeight / 2, 0xFF6B6B, false);
        }
    }

    @SuppressWarnings("deprecation")
    protected void renderBg(GuiGraphics graphics, float partialTicks, int mouse_x, int mouse_y) {
        int inv_x = getLeftOfCentered(com.simibubi.create.foundation.gui.AllGuiTextures.PLAYER_INVENTORY.getWidth());
        // The player inventory sits 4 px below the new background and is centred horizontally.
        int inv_y = topPos + background_new.getHeight() + 4;
        renderPlayerInventory(graphics, inv_x, inv_y);

        int x = leftPos;
        int y = topPos;

        background_new.render(graphics, x, y);
        graphics.drawString(font, title, x + (background_new.getWidth() - 8) / 2 - font.width(title) / 2, y + 4, 0x303030, false);

        // The filter's item is drawn 4x scale just right of the background, 52 px above its
        // bottom; getExtraAreas reserves that region.
        GuiGameElement.of(menu.contentHolder).at(x + background_new.getWidth() + 8, y + background_new.getHeight() - 52, -200).scale(4).render(graphics);

        // The editor is drawn after the background so it appears on top of it.
        expression_editor.render(graphics, mouse_x, mouse_y);
    }

    @Override
    public void renderTooltip(GuiGraphics graphics, int mouse_x, int mouse_y) {
        // A stack hovered in the editor takes priority over the base screen's tooltips.
        ItemStack hovered = expression_editor.getHoveredItemStack();
        if (hovered != null) {
            graphics.renderTooltip(font, getTooltipFromContainerItem(hovered), hovered.getTooltipImage(), mouse_x, mouse_y);
        } else {
            super.renderTooltip(graphics, mouse_x, mouse_y);
        }
    }

    @Override
    public boolean mouseClicked(double mouse_x, double mouse_y, int button) {
        if (expression_editor.mouseClicked(mouse_x, mouse_y, button)) return true;

        return super.mouseClicked(mouse_x, mouse_y, button);
    }

    @Override
    public boolean mouseReleased(double mouse_x, double mouse_y, int button) {
        if (expression_editor.mouseReleased(mouse_x, mouse_y, button)) return true;

        return super.mouseReleased(mouse_x, mouse_y, button);
    }


    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only the vertical scroll amount is passed to the editor.
        if (expression_editor.mouseScrolled(mouseX, mouseY, scrollY)) return true;

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    protected List<IconButton> getTooltipButtons() {
        return Collections.singletonList(btn_respect_nbt);
    }

    @Override
    protected List<MutableComponent> getTooltipDescriptions() {
        return Collections.singletonList(menu.respect_nbt ? str_respect_nbt_desc.plainCopy() : str_ignore_nbt_desc.plainCopy());
    }

    @Override
    protected boolean isButtonEnabled(IconButton button) {
        if (button == btn_respect_nbt) {
            return !menu.respect_nbt;
        }
        return true;
    }

    @Override
    protected void contentsCleared() {
        super.contentsCleared();
        // The local list and the editor are both emptied, then revalidated so the error shown
        // matches the now empty expression.
        token_list.clear();
        expression_editor.clearContent();
        validateExpression();
    }

    @Override
    public List<Rect2i> getExtraAreas() {
        // An 80x48 area starting at the background's right edge, 40 px above its bottom, matching
        // where renderBg draws the enlarged item.
        return ImmutableList.of(new Rect2i(leftPos + background_new.getWidth(), topPos + background_new.getHeight() - 40, 80, 48));
    }

    private void validateExpression() {
        error_key = FilterExpressionParser.isValid(token_list).getErrorMessage();
    }

    private void onTokensChanged(List<FilterExpressionToken> new_tokens) {
        // The screen adopts the editor's list, and the menu receives new expression data built
        // from it; validation runs before sending so error_key is current by the next frame.
        this.token_list = new_tokens;
        menu.setExpressionData(new FilterExpressionData(new_tokens));
        validateExpression();
        sendUpdate();
    }

    private void sendUpdate() {
        // Each update sends the whole token list rather than a change.
        PacketDistributor.sendToServer(new FilterExpressionUpdatePacket(token_list));
    }
}
