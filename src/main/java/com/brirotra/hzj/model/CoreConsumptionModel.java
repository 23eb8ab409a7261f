/*
 * Carries the summary form of one consumption record through Android Parcels; it is smaller than
 * CoreConsumptionDetailModel. Its product is an int id rather than a nested record, and its only
 * nested object is a CoreValidationInfo. Instances come from the public no-arg constructor plus
 * setters, or from CREATOR, which calls the protected Parcel constructor. That constructor and
 * writeToParcel must walk the sixteen fields in the same order, id first and phone last.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CoreConsumptionModel extends CoreBase implements Parcelable {

    private int id;
    private String name;
    private int amount;
    private int used_amount;
    private int refund_amount;
    /**
     * Holds only the product's int id. Because it is read with readInt, it cannot be null and
     * stays 0 when unset.
     */
    private int product;
    private String product_type;
    private String use_status;
    /**
     * Price as text; no numeric parsing here.
     */
    private String buy_price;
    private String use_time;
    private String category;
    private String order_id;
    private String valid_code;
    private String qrcode_url;
    /**
     * Nested parcelable; its own writeToParcel output sits between qrcode_url and phone in this
     * record's Parcel.
     */
    private CoreValidationInfo validation_info;
    private String phone;

    /**
     * Empty constructor for code, such as Gson, that creates the object first and fills the fields
     * afterwards.
     */
    public CoreConsumptionModel() {

    }

    /**
     * Mirror of writeToParcel. Ints and strings interleave (id, name, amount...), so reading one
     * slot with the wrong type misaligns every value after it.
     */
    protected CoreConsumptionModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        amount = in.readInt();
        used_amount = in.readInt();
        refund_amount = in.readInt();
        product = in.readInt();
        product_type = in.readString();
        use_status = in.readString();
        buy_price = in.readString();
        use_time = in.readString();
        category = in.readString();
        order_id = in.readString();
        valid_code = in.readString();
        qrcode_url = in.readString();
        // Uses CoreValidationInfo's class loader to resolve the class, and returns null when
        // writeToParcel wrote a null validation_info.
        validation_info = in.readParcelable(CoreValidationInfo.class.getClassLoader());
        // phone is read after the nested object, so CoreValidationInfo's read must consume exactly
        // what its write produced, or phone comes back wrong.
        phone = in.readString();
    }
    /**
     * Writes in the constructor's read order; flags are passed on to the nested validation_info.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(amount);
        dest.writeInt(used_amount);
        dest.writeInt(refund_amount);
        dest.writeInt(product);
        dest.writeString(product_type);
        dest.writeString(use_status);
        dest.writeString(buy_price);
        dest.writeString(use_time);
        dest.writeString(category);
        dest.writeString(order_id);
        dest.writeString(valid_code);
        dest.writeString(qrcode_url);
        dest.writeParcelable(validation_info, flags);
        dest.writeString(phone);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getUsed_amount() {
        return used_amount;
    }

    public void setUsed_amount(int used_amount) {
        this.used_amount = used_amount;
    }

    public int getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(int refund_amount) {
        this.refund_amount = refund_amount;
    }

    public int getProduct() {
        return product;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getUse_status() {
        return use_status;
    }

    public void setUse_status(String use_status) {
        this.use_status = use_status;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getValid_code() {
        return valid_code;
    }

    public void setValid_code(String valid_code) {
        this.valid_code = valid_code;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public CoreValidationInfo getValidation_info() {
        return validation_info;
    }

    public void setValidation_info(CoreValidationInfo validation_info) {
        this.validation_info = validation_info;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's factory for this type: createFromParcel calls the protected constructor and
     * newArray allocates an array of nulls.
     */
    public static final Creator<CoreConsumptionModel> CREATOR = new Creator<CoreConsumptionModel>() {
        @Override
        public CoreConsumptionModel createFromParcel(Parcel in) {
            return new CoreConsumptionModel(in);
        }

        @Override
        public CoreConsumptionModel[] newArray(int size) {
            return new CoreConsumptionModel[size];
        }
    };
}
