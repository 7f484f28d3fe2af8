/*
 * Mutable holder for an IDFAViewConfigurationExperiment.
 * IDFAViewConfigurationExperimentMapper.toObject fills it field by field through the setters, and
 * it is read back through the interface accessors. equals, hashCode and toString all cover the
 * same eight fields, so instances that compare equal also hash alike. No setter validates its
 * input, so any field may hold null or any value the mapper reads.
 */
package com.misalia.shared.model.configuration.experiments;

import app.async.Option;

public class IDFAViewConfigurationExperimentImpl implements IDFAViewConfigurationExperiment {
    private String name;
    private double ratio;
    private boolean autoLaunchPrompt;
    private boolean skipEnabled;
    private String title;
    private String message;
    private String image;
    /**
     * Stored as given; equals and hashCode also accept a null reference here, distinct from any
     * Option value.
     */
    private Option<String> buttonTitle;

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;

        // The class must match exactly, so a subclass or another implementation of the interface
        // with equal fields is never equal.
        if (obj != null && obj.getClass() == IDFAViewConfigurationExperimentImpl.class) {
            final IDFAViewConfigurationExperiment item = ((IDFAViewConfigurationExperiment) obj);
            // Each String and the Option are compared null-safely: both null counts as equal, one
            // null as unequal, and otherwise their equals decides. The ratio uses Double.compare,
            // so NaN equals NaN and 0.0 differs from -0.0, consistent with doubleToLongBits in
            // hashCode.
            return true
                && !((this.name() == null && item.name() != null) || (this.name() != null && !this.name().equals(item.name())))
                && Double.compare(this.ratio(), item.ratio()) == 0
                && this.autoLaunchPrompt() == item.autoLaunchPrompt()
                && this.skipEnabled() == item.skipEnabled()
                && !((this.title() == null && item.title() != null) || (this.title() != null && !this.title().equals(item.title())))
                && !((this.message() == null && item.message() != null) || (this.message() != null && !this.message().equals(item.message())))
                && !((this.image() == null && item.image() != null) || (this.image() != null && !this.image().equals(item.image())))
                && !((this.buttonTitle() == null && item.buttonTitle() != null) || (this.buttonTitle() != null && !this.buttonTitle().equals(item.buttonTitle())))
                ;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals compares them; any field added to equals
        // must be added here too, or equal objects may hash apart.
        int result = 0;
        result = (31 * result) + (this.name() != null ? this.name().hashCode() : 0);
        long temp = Double.doubleToLongBits((this.ratio()));
        result = (31 * result) + (int) (temp ^ (temp >>> 32));
        // Booleans add 1 or 0 and null references add 0, so with every reference null, both flags
        // false and ratio 0.0, each step adds 0 to 31 times 0 and the hash is 0.
        result = (31 * result) + (this.autoLaunchPrompt() ? 1 : 0);
        result = (31 * result) + (this.skipEnabled() ? 1 : 0);
        result = (31 * result) + (this.title() != null ? this.title().hashCode() : 0);
        result = (31 * result) + (this.message() != null ? this.message().hashCode() : 0);
        result = (31 * result) + (this.image() != null ? this.image().hashCode() : 0);
        // buttonTitle contributes whatever its own hashCode returns when the reference is not
        // null.
        result = (31 * result) + (this.buttonTitle() != null ? this.buttonTitle().hashCode() : 0);
        return result;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public double ratio() {
        return  ratio;
    }

    @Override
    public boolean autoLaunchPrompt() {
        return  autoLaunchPrompt;
    }

    @Override
    public boolean skipEnabled() {
        return  skipEnabled;
    }

    @Override
    public String title() {
        return  title;
    }

    @Override
    public String message() {
        return  message;
    }

    @Override
    public String image() {
        return  image;
    }

    @Override
    public Option<String> buttonTitle() {
        return  buttonTitle;
    }

    /**
     * The setters only assign, with no validation, so null strings and any ratio are accepted.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setAutoLaunchPrompt(boolean autoLaunchPrompt) {
        this.autoLaunchPrompt = autoLaunchPrompt;
    }

    public void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Stores the reference as given, null included.
     */
    public void setButtonTitle(Option<String> buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    @Override
    public String toString() {
        // Unset strings print as null, and buttonTitle prints through its own toString.
        return "IDFAViewConfigurationExperiment{"
                       + "name=" + name
                       + "," + " ratio=" + ratio
                       + "," + " autoLaunchPrompt=" + autoLaunchPrompt
                       + "," + " skipEnabled=" + skipEnabled
                       + "," + " title=" + title
                       + "," + " message=" + message
                       + "," + " image=" + image
                       + "," + " buttonTitle=" + buttonTitle
                + "}";
    }
}
