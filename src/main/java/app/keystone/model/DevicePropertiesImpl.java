/*
 * Mutable value holder behind DeviceProperties, filled one field at a time by setters, as
 * DevicePropertiesSerializer does when reading JSON. equals, hashCode and toString cover all
 * eleven values, and any string slot may be null, with two nulls counting as equal. The setters
 * change fields that hashCode reads, so an instance should not be mutated while it sits in a
 * hash-based collection.
 */
package app.keystone.model;

public class DevicePropertiesImpl implements DeviceProperties {

    /**
     * Written by setDarkMode rather than a setter named after the field; it stays false until that
     * setter runs.
     */
    private boolean isDarkMode;

    @Override
    public boolean isDarkMode() {
        return isDarkMode;
    }

    /**
     * Each setter replaces one field as given, with no check for null or empty text.
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDarkMode(boolean darkMode) {
        isDarkMode = darkMode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Every string starts as null until its setter runs.
     */
    private String platform;
    private String country;
    private String cityName;
    private String timezone;
    private String appVersion;
    private String deviceModel;
    private String osVersion;
    private String deviceName;
    private String language;
    private String application;

    /**
     * The accessors return the stored values directly, so they match what equals and hashCode
     * read.
     */
    @Override
    public String platform() {
        return platform;
    }

    @Override
    public String country() {
        return country;
    }

    @Override
    public String cityName() {
        return cityName;
    }

    @Override
    public String timezone() {
        return timezone;
    }

    @Override
    public String appVersion() {
        return appVersion;
    }

    @Override
    public String deviceModel() {
        return deviceModel;
    }

    @Override
    public String osVersion() {
        return osVersion;
    }

    @Override
    public String deviceName() {
        return deviceName;
    }

    @Override
    public String language() {
        return language;
    }

    @Override
    public String application() {
        return application;
    }


    /**
     * Only another DevicePropertiesImpl can be equal, because exact classes are compared; a
     * different DeviceProperties implementation holding the same values gives false.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DevicePropertiesImpl.class != o.getClass()) return false;

        DeviceProperties that = (DeviceProperties) o;

        // Each string is compared null-safely: two nulls match, null against non-null does not,
        // and otherwise String.equals decides.
        if (platform() != null ? !platform().equals(that.platform()) : that.platform() != null)
            return false;
        if (country() != null ? !country().equals(that.country()) : that.country() != null)
            return false;
        if (cityName() != null ? !cityName().equals(that.cityName()) : that.cityName() != null)
            return false;
        if (timezone() != null ? !timezone().equals(that.timezone()) : that.timezone() != null)
            return false;
        if (appVersion() != null ? !appVersion().equals(that.appVersion()) : that.appVersion() != null)
            return false;
        if (deviceModel() != null ? !deviceModel().equals(that.deviceModel()) : that.deviceModel() != null)
            return false;
        if (osVersion() != null ? !osVersion().equals(that.osVersion()) : that.osVersion() != null)
            return false;
        if (deviceName() != null ? !deviceName().equals(that.deviceName()) : that.deviceName() != null)
            return false;
        if (language() != null ? !language().equals(that.language()) : that.language() != null)
            return false;
        if (application() != null ? !application().equals(that.application()) : that.application() != null)
            return false;
        // The flag is checked last, once all ten strings have matched.
        return isDarkMode() == that.isDarkMode();

    }

    @Override public int hashCode() {
        // Folds the fields in the same order as equals, multiplying by 31 at each step and
        // counting null as 0, so equal objects get equal hashes. Example: with only platform "a"
        // set (hash 97), the result is 97 times 31 to the tenth power, wrapped to int.
        int result = 0;
        result = 31 * result + (platform() != null ? platform().hashCode() : 0);
        result = 31 * result + (country() != null ? country().hashCode() : 0);
        result = 31 * result + (cityName() != null ? cityName().hashCode() : 0);
        result = 31 * result + (timezone() != null ? timezone().hashCode() : 0);
        result = 31 * result + (appVersion() != null ? appVersion().hashCode() : 0);
        result = 31 * result + (deviceModel() != null ? deviceModel().hashCode() : 0);
        result = 31 * result + (osVersion() != null ? osVersion().hashCode() : 0);
        result = 31 * result + (deviceName() != null ? deviceName().hashCode() : 0);
        result = 31 * result + (language() != null ? language().hashCode() : 0);
        result = 31 * result + (application() != null ? application().hashCode() : 0);
        // The flag adds 1 or 0 as the final step.
        result = 31 * result + (isDarkMode() ? 1 : 0);
        return result;
    }

    /**
     * The label reads DeviceProperties, not the class name, and fields print directly, so unset
     * strings appear as null.
     */
    @Override public String toString() {
        return "DeviceProperties{" +
                "platform=" + platform +
                ", country=" + country +
                ", cityName=" + cityName +
                ", timezone=" + timezone +
                ", appVersion=" + appVersion +
                ", deviceModel=" + deviceModel +
                ", osVersion=" + osVersion +
                ", deviceName=" + deviceName +
                ", language=" + language +
                ", application=" + application +
                ", isDarkMode=" + isDarkMode +
                "}";
    }
}
