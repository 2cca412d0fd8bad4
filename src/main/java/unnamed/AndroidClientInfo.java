package unnamed;

import java.util.Objects;

/** The device and build an Android client runs on; equal when every field is equal. */
public final class AndroidClientInfo {
    public final Integer sdkVersion;
    public final String model;
    public final String device;
    public final String manufacturer;
    public final String locale;

    public AndroidClientInfo(Integer sdkVersion, String model, String device, String manufacturer, String locale) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.device = device;
        this.manufacturer = manufacturer;
        this.locale = locale;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AndroidClientInfo)) {
            return false;
        }
        AndroidClientInfo other = (AndroidClientInfo) obj;
        return Objects.equals(sdkVersion, other.sdkVersion) && Objects.equals(model, other.model)
                && Objects.equals(device, other.device) && Objects.equals(manufacturer, other.manufacturer)
                && Objects.equals(locale, other.locale);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sdkVersion, model, device, manufacturer, locale);
    }

    @Override
    public String toString() {
        return "AndroidClientInfo{sdkVersion=" + sdkVersion + ", model=" + model + ", device=" + device
                + ", manufacturer=" + manufacturer + ", locale=" + locale + "}";
    }
}
