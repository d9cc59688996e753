package app.config.ui.dialog.builder.model;

import androidx.annotation.Nullable;

/**
 * Mutable builder with public fields; each setter stores its value without checks and returns this
 * so calls can be chained.
 */
public class ConfigBuilder {
    public String title;
    public String message;
    public String confirmText;
    public String cancelText;
    public String label;
    public String subtitle;
    public String footer;
    public String tag;
    public String summary;
    public long timeout;
    public String defaultValue;
    public String hint;
    public String imageUrl;
    public float lineSpacing;
    public float textSize;

    public boolean visible = false;
    public boolean clickable = false;
    public boolean required = false;
    public boolean enabled = false;

    public Option option;
    public int priority = 1;

    /**
     * Copy constructor. Every field must be listed in the block below, or a copy silently falls
     * back to that field's default.
     */
    public ConfigBuilder(@Nullable final ConfigBuilder copyFrom) {
        // Set before the copy so only fresh builders get "0"; a copy takes the source's value
        // instead, even when that value is null.
        this.defaultValue = "0";

        // With a null source the defaults stay: strings null except defaultValue, numbers 0, flags
        // false and priority 1.
        if (copyFrom != null) {
            this.title = copyFrom.title;
            this.message = copyFrom.message;
            this.enabled = copyFrom.enabled;
            this.confirmText = copyFrom.confirmText;
            this.cancelText = copyFrom.cancelText;
            this.label = copyFrom.label;

            this.hint = copyFrom.hint;
            this.tag = copyFrom.tag;
            this.visible = copyFrom.visible;
            this.clickable = copyFrom.clickable;
            this.summary = copyFrom.summary;
            this.timeout = copyFrom.timeout;
            // Only the reference is copied, so both builders share one Option and a change to its
            // fields shows in each.
            this.option = copyFrom.option;
            this.defaultValue = copyFrom.defaultValue;
            this.lineSpacing = copyFrom.lineSpacing;
            this.textSize = copyFrom.textSize;

            this.subtitle = copyFrom.subtitle;
            this.footer = copyFrom.footer;
            this.imageUrl = copyFrom.imageUrl;

            this.priority = copyFrom.priority;
            this.required = copyFrom.required;
        }
    }

    /**
     * Passing null gives the same state as create().
     */
    public static ConfigBuilder copy(@Nullable final ConfigBuilder builder) {
        return new ConfigBuilder(builder);
    }

    /**
     * Create a new config builder instance
     *
     * @return new config builder instance
     */
    public static ConfigBuilder create() {
        return new ConfigBuilder(null);
    }

    public ConfigBuilder setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public ConfigBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public ConfigBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ConfigBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public ConfigBuilder setOption(Option option) {
        this.option = option;
        return this;
    }

    public ConfigBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Set the confirm button text
     *
     * @param confirmText The confirm button text to set
     * @return self instance
     */
    public ConfigBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    /**
     * Set the cancel button text
     *
     * @param cancelText the cancel button text to set
     * @return self instance
     */
    public ConfigBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /**
     * Set the message text
     *
     * @param message The message text to set
     * @return self instance
     */
    public ConfigBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Set timeout
     *
     * @param timeout The timeout value to set
     * @return self instance
     */
    public ConfigBuilder setTimeout(long timeout) {
        // Stored as given; zero or negative values are not rejected here.
        this.timeout = timeout;
        return this;
    }

    /**
     * Enable or disable the item
     *
     * @param enabled Whether to enable the item
     * @return self instance
     */
    public ConfigBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Set the text size
     *
     * @param textSize The text size value to set
     * @return self instance
     */
    public ConfigBuilder setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * Set the line spacing
     *
     * @param lineSpacing The line spacing value to set
     * @return self instance
     */
    public ConfigBuilder setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    /**
     * Set the default value
     *
     * @param defaultValue The default value to set
     * @return self instance
     */
    public ConfigBuilder setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    /**
     * Set if the item is required or not
     *
     * @param required Whether to mark the item as required
     * @return self instance
     */
    public ConfigBuilder setRequired(boolean required) {
        this.required = required;
        return this;
    }

    /**
     * Set if the item is clickable or not
     *
     * @param clickable Whether to make the item clickable
     * @return self instance
     */
    public ConfigBuilder setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /**
     * Set if the item is visible or not
     *
     * @param visible Whether to make the item visible
     * @return self instance
     */
    public ConfigBuilder setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Set the title value
     *
     * @param title The title value to set
     * @return self instance
     */
    public ConfigBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Set the summary value
     *
     * @param summary The summary value to set
     * @return self instance
     */
    public ConfigBuilder setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    /**
     * Set the footer value
     *
     * @param summary The footer value to set
     *
     * @return self instance
     */
    public ConfigBuilder setFooter(String summary) {
        // Only footer changes here; summary is left untouched despite the parameter name.
        this.footer = summary;
        return this;
    }

    /**
     * Plain value holder without equals or hashCode, so two Options compare by identity.
     */
    public static class Option {
        public int id;
        public String name;
        public int value;
        public String description;

        public Option(int id, String name, int value, String description) {
            this.id = id;
            this.name = name;
            this.value = value;
            this.description = description;
        }
    }
}
