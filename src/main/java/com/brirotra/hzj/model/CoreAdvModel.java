/*
 * Carries one advert record between screens through Android's Parcel mechanism. The only declared
 * constructor reads a Parcel, and CREATOR calls it, so unparcelling goes CREATOR.createFromParcel
 * and then that constructor, with writeToParcel as its mirror. Both must handle the eleven fields
 * in one fixed order, id first and share_digest last, because a Parcel stores values by position,
 * not by name.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CoreAdvModel extends CoreBase implements Parcelable {
    private int id;
    private String title;
    private String place;
    private String cover_url;
    private String ad_type;
    private Integer product;
    private String content;
    private String cover_https_url;
    private String styled_content;
    private String share_url;
    private String share_digest;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both methods, or every later read picks up the wrong value.
     */
    protected CoreAdvModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        place = in.readString();
        cover_url = in.readString();
        ad_type = in.readString();
        // product is a nullable Integer, so it goes through readValue, which reads the type tag
        // that writeValue stored and returns null when null was written.
        product = (Integer) in.readValue(Integer.class.getClassLoader());
        content = in.readString();
        cover_https_url = in.readString();
        styled_content = in.readString();
        share_url = in.readString();
        share_digest = in.readString();
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<CoreAdvModel> CREATOR = new Creator<CoreAdvModel>() {
        @Override
        public CoreAdvModel createFromParcel(Parcel in) {
            return new CoreAdvModel(in);
        }

        @Override
        public CoreAdvModel[] newArray(int size) {
            return new CoreAdvModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public Integer getProduct() {
        return product;
    }

    public void setProduct(Integer product) {
        this.product = product;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover_https_url() {
        return cover_https_url;
    }

    public void setCover_https_url(String cover_https_url) {
        this.cover_https_url = cover_https_url;
    }

    public String getStyled_content() {
        return styled_content;
    }

    public void setStyled_content(String styled_content) {
        this.styled_content = styled_content;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_digest() {
        return share_digest;
    }

    public void setShare_digest(String share_digest) {
        this.share_digest = share_digest;
    }

    /**
     * Zero, as no flag bits are set; the record holds only ints, strings and a boxed Integer.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(place);
        dest.writeString(cover_url);
        dest.writeString(ad_type);
        // writeValue instead of writeInt keeps a null product from being unboxed, which would
        // throw a NullPointerException.
        dest.writeValue(product);
        dest.writeString(content);
        dest.writeString(cover_https_url);
        dest.writeString(styled_content);
        dest.writeString(share_url);
        dest.writeString(share_digest);
    }
}
