// Stand-in for the dpizarro UIPicker library's com.dpizarro.uipicker.library.picker.PickerUISettings
// (not served): the options a PickerUI is set up with, made by its Builder.
package com.dpizarro.uipicker.library.picker;

import java.util.ArrayList;
import java.util.List;

public class PickerUISettings {
    private final List<String> items;
    private final boolean autoDismiss;
    private final boolean itemsClickables;

    private PickerUISettings(Builder builder) {
        this.items = builder.items;
        this.autoDismiss = builder.autoDismiss;
        this.itemsClickables = builder.itemsClickables;
    }

    public List<String> getItems() {
        return items;
    }

    /** Whether the panel slides down after an item is picked. */
    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    /** Whether a tap on a row picks it (otherwise only scrolling a row to the centre does). */
    public boolean areItemsClickables() {
        return itemsClickables;
    }

    /**
     * The library's Builder also takes panel and line colours and blur settings. This one keeps
     * only the items and the two switches, and ignores the blur flag.
     */
    public static class Builder {
        private List<String> items = new ArrayList<String>();
        private boolean autoDismiss = true;
        private boolean itemsClickables = true;

        public Builder withItems(List<String> items) {
            this.items = items;
            return this;
        }

        public Builder withAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder withItemsClickables(boolean itemsClickables) {
            this.itemsClickables = itemsClickables;
            return this;
        }

        /** The original blurs the screen behind the panel; the stand-in draws no blur. */
        public Builder withUseBlur(boolean useBlur) {
            return this;
        }

        public PickerUISettings build() {
            return new PickerUISettings(this);
        }
    }
}
