/*
 * Mutable value object for the seven device strings, filled either by setters, as
 * DevicePropertiesMapper.toObject does, or through the nested Builder. Any field may be null.
 * equals and hashCode both read the same seven accessors, so objects that compare equal also hash
 * equal.
 */
package com.misalia.shared.keystone.model;

import com.dralanor.scratch.model.mapping.SCRATCHSerializedName;

public class DevicePropertiesImpl implements DeviceProperties {

  private String platform;

  @Override
  public String platform() {
    return platform;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  private String country;

  @Override
  public String country() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  private String timezone;

  @Override
  public String timezone() {
    return timezone;
  }

  public void setTimezone(String timezone) {
    this.timezone = timezone;
  }

  private String appVersion;

  @Override
  @SCRATCHSerializedName("app_version")
  public String appVersion() {
    return appVersion;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  private String deviceModel;

  @Override
  @SCRATCHSerializedName("device_model")
  public String deviceModel() {
    return deviceModel;
  }

  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  private String osVersion;

  @Override
  @SCRATCHSerializedName("os_version")
  public String osVersion() {
    return osVersion;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }

  private String language;

  @Override
  public String language() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public static class Builder {

    /**
     * Created once per builder; every builder call writes into this same object.
     */
    private DevicePropertiesImpl instance = new DevicePropertiesImpl();

    public Builder platform(String val) {
      instance.setPlatform(val);
      return this;
    }

    public Builder country(String val) {
      instance.setCountry(val);
      return this;
    }

    public Builder timezone(String val) {
      instance.setTimezone(val);
      return this;
    }

    public Builder appVersion(String val) {
      instance.setAppVersion(val);
      return this;
    }

    public Builder deviceModel(String val) {
      instance.setDeviceModel(val);
      return this;
    }

    public Builder osVersion(String val) {
      instance.setOsVersion(val);
      return this;
    }

    public Builder language(String val) {
      instance.setLanguage(val);
      return this;
    }

    /**
     * Returns the builder's own instance rather than a copy, so calling a setter method on the
     * builder after build changes the object already handed out.
     */
    public DevicePropertiesImpl build() {
      return instance;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Because getClass is compared, only another DevicePropertiesImpl can be equal; a different
    // DeviceProperties implementation holding identical values is not.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    DeviceProperties that = (DeviceProperties) o;

    // Each field check is null-aware: two nulls match, a null against a value does not, and
    // otherwise String.equals decides; the first mismatch returns false.
    if (platform() != null ? !platform().equals(that.platform()) : that.platform() != null) {
      return false;
    }
    if (country() != null ? !country().equals(that.country()) : that.country() != null) {
      return false;
    }
    if (timezone() != null ? !timezone().equals(that.timezone()) : that.timezone() != null) {
      return false;
    }
    if (appVersion() != null ? !appVersion().equals(that.appVersion()) : that.appVersion() != null) {
      return false;
    }
    if (deviceModel() != null ? !deviceModel().equals(that.deviceModel()) : that.deviceModel() != null) {
      return false;
    }
    if (osVersion() != null ? !osVersion().equals(that.osVersion()) : that.osVersion() != null) {
      return false;
    }
    // The last field's null-aware check is negated straight into the return value instead of
    // getting its own if.
    return !(language() != null ? !language().equals(that.language()) : that.language() != null);

  }

  @Override
  public int hashCode() {
    int result;
    // The result is 31 * result + h for each field in declaration order, with h = 0 for null. For
    // example, all fields null gives 0.
    result = (platform() != null ? platform().hashCode() : 0);
    // Adding zero leaves result unchanged, so platform's hash enters unmultiplied and the first
    // multiplication by 31 happens with country.
    result = result + ( 0);
    result = 31 * result + (country() != null ? country().hashCode() : 0);
    result = 31 * result + (timezone() != null ? timezone().hashCode() : 0);
    result = 31 * result + (appVersion() != null ? appVersion().hashCode() : 0);
    result = 31 * result + (deviceModel() != null ? deviceModel().hashCode() : 0);
    result = 31 * result + (osVersion() != null ? osVersion().hashCode() : 0);
    result = 31 * result + (language() != null ? language().hashCode() : 0);
    return result;
  }

  @Override
  public java.lang.String toString() {
    // Reads the fields directly instead of through the accessors; null fields print as the text
    // null.
    return "DeviceProperties{" + "platform=" + platform + ", country=" + country + ", timezone=" + timezone + ", appVersion=" + appVersion + ", deviceModel=" + deviceModel + ", osVersion=" + osVersion + ", language=" + language + '}';
  }
}
