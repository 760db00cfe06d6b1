/*
 * Lays out, draws and edits a filter expression as a wrapped, vertically scrollable run of tokens
 * inside a fixed screen rectangle, changing the token list the caller handed in. Each render call
 * rebuilds token and gap positions and then works out which token or gap is under the mouse. The
 * mouse handlers act on those hover indices, so input always follows the layout of the last frame.
 * Left-clicking a gap opens a row of operator buttons that inserts at that gap, dragging a token
 * moves it, and right-clicking deletes it. Mouse and append edits pass a copy of the list to the
 * change callback.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.screen;

import com.WeltaDex.create.easierfilters.AllGuiTextures;
import com.WeltaDex.create.easierfilters.EasierFilters;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionAttributeToken;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionItemToken;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionToken;
import com.simibubi.create.content.logistics.item.filter.attribute.ItemAttribute;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public class ExpressionEditorWidget {

    /**
     * Screen rectangle that tokens are clipped to, hovered within and scrolled inside.
     */
    private final int start_x, start_y, area_width, area_height;
    /**
     * Total height of the laid-out rows, measured without scrolling; computeLayout recomputes it
     * and mouseScrolled uses it to bound scrolling.
     */
    private int content_height;

    /**
     * Pixels the content is shifted up; mouseScrolled keeps it between 0 and content_height minus
     * area_height.
     */
    private int scroll_offset_y;

    private final Font font;

    /**
     * The caller's list, edited in place; positions in it are the indices that layout, hover and
     * gap entries use.
     */
    private final List<FilterExpressionToken> token_list;
    /**
     * Both layout lists are rebuilt every frame by computeLayout; hover tests and rendering read
     * them instead of recomputing positions.
     */
    private final List<TokenLayoutEntry> layout_entries = new ArrayList<>();
    private final List<GapLayoutEntry> gap_layout_entries = new ArrayList<>();

    private final Consumer<List<FilterExpressionToken>> change_callback;

    private final AllGuiTextures notice_add_op;

    /**
     * Horizontal space after each token; the clickable gap inside it is GAP_WIDTH - 2 = 4 pixels
     * wide.
     */
    private static final int GAP_WIDTH = 6;

    private final OperatorPopup operator_popup;
    /**
     * Row of operator buttons opened at the mouse over a gap; render and handleClick walk the same
     * label widths, so the drawn buttons and their hit areas line up.
     */
    private class OperatorPopup {

        /**
         * This order sets both the drawn order of the buttons and which token each click maps to.
         */
        private List<FilterExpressionToken.TokenType> getOperatorTokens() {
            return List.of(
                FilterExpressionToken.TokenType.OP_AND,
                FilterExpressionToken.TokenType.OP_OR,
                FilterExpressionToken.TokenType.OP_NOT,
                FilterExpressionToken.TokenType.PAREN_OPEN,
                FilterExpressionToken.TokenType.PAREN_CLOSE
            );
        }

        private boolean opened;
        /**
         * Position in token_list where the chosen operator is inserted.
         */
        private int insert_index;

        private int popup_x;
        private int popup_y;

        private static final int OP_INTERVAL = 4;

        private OperatorPopup() {
            opened = false;
            insert_index = -1;
            popup_x = 0;
            popup_y = 0;
        }

        private void open(int index, int mouse_x, int mouse_y) {
            insert_index = index;

            popup_x = mouse_x;
            popup_y = mouse_y;

            opened = true;
        }

        private void render(GuiGraphics graphics, int mouse_x, int mouse_y) {
            if (!opened) return;

            int x = popup_x;
            int y = popup_y;

            graphics.pose().pushPose();
            // Z 201 puts the buttons above the dragged token at 200; the background is then drawn
            // one step lower, still behind the labels.
            graphics.pose().translate(0, 0, 201);

            for (var token : getOperatorTokens()) {
                var label = getTokenLabelStr(token);
                int btnWidth = font.width(label);
                renderOperatorButton(graphics, x, y, label, btnWidth, mouse_x, mouse_y);
                x += btnWidth + OP_INTERVAL;
            }

            graphics.pose().translate(0, 0, -1);

            // The background starts OP_INTERVAL left of the first button and ends OP_INTERVAL past
            // x, and x already includes one trailing interval after the last button.
            renderBg(graphics, popup_x - OP_INTERVAL, popup_y, x + OP_INTERVAL - popup_x);

            graphics.pose().popPose();
        }

        private void renderBg(GuiGraphics graphics, int x, int y, int width) {
            // Shifts right by 2 to match the +2 label offset of each button; for example, popup_x
            // = 50 with two 20-pixel labels ends the loop at x = 98, so this method receives x 46
            // and width 52, which become 48 and 51.
            x += 2;
            width -= 1;

            // One text line plus 3 pixels above and 1 below, since labels are drawn at y + 3.
            int height = 3 + font.lineHeight + 1;
            int backgroundColor = 0xF0100010;
            int borderColorStart = 0x505000FF;
            // Half-intensity RGB of the start color, keeping its alpha
            int borderColorEnd = (borderColorStart & 0xFEFEFE) >> 1 | (borderColorStart & 0xFF000000);

            graphics.fillGradient(x, y, x + width, y + height, backgroundColor, backgroundColor);

            graphics.fillGradient(x, y - 1, x + width, y, borderColorStart, borderColorStart);
            graphics.fillGradient(x, y + height, x + width, y + height + 1, borderColorStart, borderColorEnd);
            graphics.fillGradient(x - 1, y, x, y + height, borderColorStart, borderColorEnd);
            graphics.fillGradient(x + width, y, x + width + 1, y + height, borderColorStart, borderColorEnd);
        }

        /**
         * Any click while the popup is open closes it; a click that misses every button returns
         * false, so the caller goes on to handle it as a normal click.
         */
        private boolean handleClick(double mouse_x, double mouse_y) {
            if (!opened) return false;

            int x = popup_x;
            int y = popup_y;

            for (int i = 0; i < getOperatorTokens().size(); i++) {
                var label = getTokenLabelStr(getOperatorTokens().get(i));
                int btnWidth = font.width(label);
                // The hit area repeats the geometry of renderOperatorButton: shifted 2 right, as
                // wide as the label, and 14 high.
                if (isHoverInRect((int) mouse_x, (int) mouse_y, x + 2, y, btnWidth, 14)) {
                    insertOperator(getOperatorTokens().get(i), insert_index);
                    opened = false;
                    return true;
                }
                x += btnWidth + OP_INTERVAL;
            }

            opened = false;
            return false;
        }

        private void renderOperatorButton(GuiGraphics graphics, int x, int y, String text, int text_width, int mouse_x, int mouse_y) {
            int color = isHoverInRect(mouse_x, mouse_y, x + 2, y, text_width, 14) ? 0xFFFFFF : 0xFFD060;
            graphics.drawString(font, text, x + 2, y + 3, color, false);
        }
    }

    /**
     * Token taken out of the list while it is held; non-null means a drag is in progress.
     */
    private FilterExpressionToken drag_token;
    /**
     * Where the held token was taken from; it goes back there if it is released away from a gap.
     */
    private int drag_origin_index;

    /**
     * Both hover indices are -1 when nothing is hovered, and updateHover sets at most one of them
     * per frame.
     */
    private int hovered_token_index;
    private int hovered_gap_index;

    public ExpressionEditorWidget(
        int x, int y, int width, int height,
        List<FilterExpressionToken> token_list,
        Consumer<List<FilterExpressionToken>> change_callback
    ) {
        this.start_x = x;
        this.start_y = y;
        this.area_width = width;
        this.area_height = height;

        this.scroll_offset_y = 0;

        this.font = Minecraft.getInstance().font;

        this.token_list = token_list;
        this.change_callback = change_callback;

        this.notice_add_op = AllGuiTextures.ADD_OP;

        this.operator_popup = new OperatorPopup();

        this.drag_token = null;
        this.drag_origin_index = -1;

        this.hovered_token_index = -1;
        this.hovered_gap_index = -1;
    }

    /**
     * Order matters: hover needs this frame's layout, and the later draws use higher z, so the
     * dragged token, the popup and the gap icon appear over the tokens.
     */
    public void render(GuiGraphics graphics, int mouse_x, int mouse_y) {
        computeLayout();
        updateHover(mouse_x, mouse_y);

        renderTokensInScissor(graphics);
        renderGapIcons(graphics);
        renderDragToken(graphics, mouse_x, mouse_y);

        operator_popup.render(graphics, mouse_x, mouse_y);
    }

    public boolean mouseClicked(double mouse_x, double mouse_y, int button) {
        // The popup gets the click first, so a click on an operator button never also reaches a
        // gap or token underneath it.
        if (operator_popup.handleClick(mouse_x, mouse_y)) {
            return true;
        }

        if (hovered_gap_index != -1) {
            // Only the left button opens the popup, but a click with any button on a gap is
            // consumed.
            if (button == 0) operator_popup.open(hovered_gap_index, (int) mouse_x, (int) mouse_y);
            return true;
        }

        if (hovered_token_index != -1) {
            // The right button deletes the token; any other button picks it up for dragging.
            if (button == 1) {
                EasierFilters.LOGGER.info("删除当前悬停的token");
                token_list.remove(hovered_token_index);
                notifyChange();
                return true;
            }
            drag_token = token_list.get(hovered_token_index);
            drag_origin_index = hovered_token_index;
            // The token is removed at once, so the next layout closes the hole and gap indices
            // refer to the list without the held token.
            token_list.remove(hovered_token_index);
            notifyChange();
            return true;
        }

        return false;
    }

    public boolean mouseReleased(double mouse_x, double mouse_y, int button) {
        if (drag_token == null) return false;

        if (hovered_gap_index != -1) {
            // The gap index comes from a layout built without the held token, so it is a valid
            // insertion index into the current list.
            token_list.add(hovered_gap_index, drag_token);
            drag_token = null;
            drag_origin_index = -1;
            notifyChange();
            return true;
        }

        if (drag_origin_index != -1) {
            // Clamped to the list size so the token is never reinserted past the end; for example,
            // origin index 3 with a list now of size 2 inserts at 2.
            token_list.add(Math.min(drag_origin_index, token_list.size()), drag_token);
        }
        drag_token = null;
        drag_origin_index = -1;
        notifyChange();
        return true;
    }

    public boolean mouseScrolled(double mouse_x, double mouse_y, double delta) {
        // Scrolls only when the mouse is inside the area, edges included, and otherwise returns
        // false so the screen can handle the scroll.
        if (mouse_x < start_x || mouse_x > start_x + area_width || mouse_y < start_y || mouse_y > start_y + area_height) {
            return false;
        }

        // Each scroll unit moves 10 pixels, and the offset is clamped to the content; for example,
        // content_height 60 in a 40-high area allows offsets from 0 to 20.
        int max_scroll_y = Math.max(0, content_height - area_height);
        scroll_offset_y -= (int) (delta * 10.0);
        scroll_offset_y = Math.max(0, Math.min(scroll_offset_y, max_scroll_y));
        return true;
    }

    /**
     * Empties the shared list without invoking the change callback.
     */
    public void clearContent() {
        token_list.clear();
    }

    public void appendItem(ItemStack itemStack, boolean respect_nbt) {
        if (itemStack == null || itemStack.isEmpty()) return;

        // Inserts OR between adjacent operands so appended entries join into one expression: [A]
        // followed by B gives [A, OR, B], while after an operator or '(' no OR is added.
        if (!token_list.isEmpty()) {
            FilterExpressionToken lastToken = token_list.getLast();
            if (lastToken.isOperand() || lastToken.getTokenType() == FilterExpressionToken.TokenType.PAREN_CLOSE) {
                token_list.add(FilterExpressionToken.ofOperator(FilterExpressionToken.TokenType.OP_OR));
            }
        }

        token_list.add(FilterExpressionToken.ofItem(itemStack, respect_nbt));
        notifyChange();
    }

    /**
     * Uses the same OR-joining rule as appendItem.
     */
    public void appendAttribute(ItemAttribute.ItemAttributeEntry attributeEntry) {
        if (attributeEntry == null) return;

        if (!token_list.isEmpty()) {
            FilterExpressionToken lastToken = token_list.getLast();
            if (lastToken.isOperand() || lastToken.getTokenType() == FilterExpressionToken.TokenType.PAREN_CLOSE) {
                token_list.add(FilterExpressionToken.ofOperator(FilterExpressionToken.TokenType.OP_OR));
            }
        }

        token_list.add(FilterExpressionToken.ofAttribute(attributeEntry));
        notifyChange();
    }

    /**
     * Returns null when no token is hovered or when the hovered token is not an item.
     */
    public ItemStack getHoveredItemStack() {
        if (hovered_token_index == -1) return null;
        var token = token_list.get(hovered_token_index);
        if (token instanceof FilterExpressionItemToken itemToken) {
            return itemToken.getItemStack();
        }
        return null;
    }

    /**
     * Places tokens left to right from start_x and wraps to a row 20 pixels lower (height 16 + 4)
     * when a token would pass the right edge, except for the first token in a row, so a token
     * wider than the area is still placed.
     */
    private void computeLayout() {
        layout_entries.clear();
        gap_layout_entries.clear();

        int current_x = start_x;
        int current_y = start_y - scroll_offset_y;

        for (int i = 0; i < token_list.size(); i++) {
            FilterExpressionToken token = token_list.get(i);
            var display = getTokenDisplayInfo(token);

            if (current_x + display.width > start_x + area_width && current_x != start_x) {
                current_x = start_x;
                current_y += display.height + 4;
            }

            // A token is visible when its vertical span overlaps the area; only visible tokens are
            // drawn.
            boolean visible = current_y + display.height >= start_y && current_y <= start_y + area_height;

            // Each token adds a gap before it (insert at i) and one after it (insert at i + 1). On
            // a shared row, the after-gap of token i and the before-gap of token i + 1 fall on the
            // same rectangle: a token ending at x = 40 gives gaps at 41 and 46 - 6 + 1 = 41, both
            // with index i + 1. An empty list produces no gaps.
            gap_layout_entries.add(new GapLayoutEntry(i, current_x - GAP_WIDTH + 1, current_y));
            layout_entries.add(new TokenLayoutEntry(i, current_x, current_y, visible, display));
            current_x += display.width;
            gap_layout_entries.add(new GapLayoutEntry(i + 1, current_x + 1, current_y));
            current_x += GAP_WIDTH;
        }

        // Adds scroll_offset_y back so the height does not depend on scrolling; for example, two
        // rows give 20 + 16 = 36.
        content_height = current_y + 16 - start_y + scroll_offset_y;
    }

    private void updateHover(int mouse_x, int mouse_y) {
        hovered_token_index = -1;
        hovered_gap_index = -1;

        // Nothing is hovered outside the vertical span of the area, so clipped tokens cannot be
        // clicked.
        if (mouse_y < start_y || mouse_y > start_y + area_height) return;

        // Gaps are tested before tokens, so where a gap overlaps a token the gap wins.
        for (GapLayoutEntry entry : gap_layout_entries) {
            if (isHoverInRect(mouse_x, mouse_y, entry.x, entry.y, GAP_WIDTH - 2, 16)) {
                hovered_gap_index = entry.gap_index;
                return;
            }
        }

        for (TokenLayoutEntry entry : layout_entries) {
            if (isHoverInRect(mouse_x, mouse_y, entry.x, entry.y, entry.display.width, entry.display.height)) {
                hovered_token_index = entry.token_index;
                return;
            }
        }
    }

    private void renderTokensInScissor(GuiGraphics graphics) {
        // The scissor clips rows that are only partly visible at the edges of the area.
        graphics.enableScissor(start_x, start_y, start_x + area_width, start_y + area_height);

        for (TokenLayoutEntry entry : layout_entries) {
            if (!entry.visible) continue;
            renderToken(graphics, token_list.get(entry.token_index), entry.x, entry.y, entry.display);
        }

        graphics.disableScissor();
    }

    private void renderToken(GuiGraphics graphics, FilterExpressionToken token, int x, int y, TokenDisplayInfo display) {
        if (token instanceof FilterExpressionItemToken itemToken) {
            graphics.renderItem(itemToken.getItemStack(), x, y);
            graphics.renderItemDecorations(font, itemToken.getItemStack(), x, y);
            // A gold N marks items that respect NBT; it is drawn at z 199 over the item, with a
            // black copy offset by 1 and 2 as a shadow.
            if (itemToken.respectNbt()) {
                graphics.pose().pushPose();
                graphics.pose().translate(0, 0, 199);
                graphics.drawString(font, "N", x + 11 + 1, y + 2, 0xFF000000, false);
                graphics.drawString(font, "N", x + 11, y, 0xFFD4AF37, false);
                graphics.pose().popPose();
            }
        } else {
            // Text is lowered 5 pixels to sit inside the 16-pixel row height used for items.
            graphics.drawString(font, display.label, x, y + 5, getTokenStrColor(token), false);
        }
    }

    private int getTokenStrColor(FilterExpressionToken token) {
        return token instanceof FilterExpressionAttributeToken ? 0xF3EBDE : 0xFFD060;
    }

    private void renderGapIcons(GuiGraphics graphics) {
        for (GapLayoutEntry entry : gap_layout_entries) {
            renderGapIcon(graphics, entry.gap_index, entry.x, entry.y);
        }
    }

    private void renderGapIcon(GuiGraphics graphics, int gap_index, int x, int y) {
        // Only the hovered gap shows the add-operator icon, centred on the gap's 4-pixel hit area,
        // placed just above it and drawn at z 300.
        if (this.hovered_gap_index != gap_index) return;

        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 300);
        notice_add_op.render(graphics, x + 2 - notice_add_op.getWidth() / 2, y - notice_add_op.getHeight());
        graphics.pose().popPose();
    }

    private void renderDragToken(GuiGraphics graphics, int mouse_x, int mouse_y) {
        if (drag_token == null) return;

        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 200);

        var display = getTokenDisplayInfo(drag_token);

        // Only item tokens get a null label, so the cast is reached only for items; both cases are
        // centred on the mouse.
        if (display.label == null) {
            graphics.renderItem(((FilterExpressionItemToken) drag_token).getItemStack(), mouse_x - 16 / 2, mouse_y - 16 / 2);
        } else {
            graphics.drawString(font, display.label, mouse_x - display.width / 2, mouse_y - font.lineHeight / 2, getTokenStrColor(drag_token), false);
        }

        graphics.pose().popPose();
    }

    private TokenDisplayInfo getTokenDisplayInfo(FilterExpressionToken token) {
        FilterExpressionToken.TokenType token_type = token.getTokenType();

        // Items are 16x16 icons with no label, attributes use their formatted text, and other
        // tokens use the fixed operator labels; a type not listed there gets an empty, zero-width
        // label.
        if (token instanceof FilterExpressionItemToken) {
            return new TokenDisplayInfo(null, 16, 16);
        }

        if (token instanceof FilterExpressionAttributeToken attributeToken) {
            String str = getAttributeLabel(attributeToken);
            return new TokenDisplayInfo(str, font.width(str), 16);
        }

        String label = getTokenLabelStr(token_type);
        return new TokenDisplayInfo(label, font.width(label), 16);
    }

    /**
     * The rectangle is half-open on its right and bottom edges.
     */
    private boolean isHoverInRect(int mouse_x, int mouse_y, int x, int y, int width, int height) {
        return mouse_x >= x && mouse_x < x + width && mouse_y >= y && mouse_y < y + height;
    }

    private static String getTokenLabelStr(FilterExpressionToken.TokenType token_type) {
        return switch (token_type) {
            case OP_AND -> "AND";
            case OP_OR -> "OR";
            case OP_NOT -> "NOT";
            case PAREN_OPEN -> "(";
            case PAREN_CLOSE -> ")";
            default -> "";
        };
    }

    private static String getAttributeLabel(FilterExpressionAttributeToken attributeToken) {
        var attr = attributeToken.getAttribute().attribute();
        // Falls back to "@" when the entry has no attribute; the inverted flag is passed to format
        // so negated entries read differently.
        if (attr == null) return "@";
        return attr.format(attributeToken.getAttribute().inverted()).getString();
    }

    private void insertOperator(FilterExpressionToken.TokenType type, int index) {
        token_list.add(index, FilterExpressionToken.ofOperator(type));
        notifyChange();
    }

    private void notifyChange() {
        // Passes a new ArrayList, so later edits to token_list do not change the list the receiver
        // got.
        change_callback.accept(new ArrayList<>(token_list));
    }

    /**
     * Position, visibility and size of one token in the current frame.
     */
    private static class TokenLayoutEntry {
        final int token_index;
        final int x;
        final int y;
        final boolean visible;
        final TokenDisplayInfo display;

        TokenLayoutEntry(int token_index, int x, int y, boolean visible, TokenDisplayInfo display) {
            this.token_index = token_index;
            this.x = x;
            this.y = y;
            this.visible = visible;
            this.display = display;
        }
    }

    /**
     * One insertion point; gap_index is the token_list position an insert there would take.
     */
    private static class GapLayoutEntry {
        final int gap_index;
        final int x;
        final int y;

        GapLayoutEntry(int gap_index, int x, int y) {
            this.gap_index = gap_index;
            this.x = x;
            this.y = y;
        }
    }

    private static class TokenDisplayInfo {
        final String label;
        final int width;
        final int height;
        TokenDisplayInfo(String label, int width, int height) {
            this.label = label;
            this.width = width;
            this.height = height;
        }
    }
}
