// Stand-in for Create's SelectionScrollInput: a scroll input over a list of options.
package com.simibubi.create.foundation.gui.widget;

import java.util.List;

import net.minecraft.network.chat.Component;

public class SelectionScrollInput extends ScrollInput {

    public SelectionScrollInput(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    /**
     * Only the option count is kept here; Create's version also keeps the options to name the
     * chosen one.
     */
    public ScrollInput forOptions(List<? extends Component> options) {
        this.max = options.size();
        return setState(state);
    }
}
