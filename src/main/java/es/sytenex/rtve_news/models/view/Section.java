/*
 * Menu-entry model that Android can pass between components. writeToParcel writes the eight fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. The two public constructors set every field except iconRes, which keeps its -1
 * default, and only the seven-argument one sets order.
 */
package es.sytenex.rtve_news.models.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * View model for one entry of the side menu, passed between Android components as a Parcelable.
 * iconRes is a drawable id, or -1 when the entry has no local icon.
 */
public class Section implements Parcelable {

    private String id;
    private int order;
    private String title;
    private String iconUrl;
    private String hexColor;
    private boolean api;
    private String idConfig;
    private int iconRes = -1;

    public Section() {
    }

    public Section(String id, String title, String iconUrl, String hexColor, boolean api, String idConfig) {
        this.id = id;
        this.title = title;
        this.iconUrl = iconUrl;
        this.hexColor = hexColor;
        this.api = api;
        this.idConfig = idConfig;
    }

    /**
     * Delegates to the six-argument constructor first and then sets order; without this
     * constructor, order stays 0.
     */
    public Section(String id, int order, String title, String iconUrl, String hexColor, boolean api, String idConfig) {
        this(id, title, iconUrl, hexColor, api, idConfig);
        this.order = order;
    }

    /**
     * Reads must mirror writeToParcel field for field: reading one value out of turn shifts every
     * following value into the wrong field.
     */
    protected Section(Parcel in) {
        id = in.readString();
        order = in.readInt();
        title = in.readString();
        iconUrl = in.readString();
        hexColor = in.readString();
        // Any non-zero byte counts as true; writeToParcel only ever writes 1 or 0.
        api = in.readByte() != 0;
        idConfig = in.readString();
        iconRes = in.readInt();
    }

    /**
     * The framework looks up CREATOR by this exact name to rebuild a Section from a parcel, so it
     * must stay public, static and final.
     */
    public static final Creator<Section> CREATOR = new Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel in) {
            return new Section(in);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getHexColor() {
        return hexColor;
    }

    public boolean getApi() {
        return api;
    }

    public String getIdConfig() {
        return idConfig;
    }

    public int getIconRes() {
        return iconRes;
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field needs a write here and a read at the same position in the Parcel
        // constructor.
        dest.writeString(id);
        dest.writeInt(order);
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(hexColor);
        dest.writeByte((byte) (api ? 1 : 0));
        dest.writeString(idConfig);
        dest.writeInt(iconRes);
    }
}
