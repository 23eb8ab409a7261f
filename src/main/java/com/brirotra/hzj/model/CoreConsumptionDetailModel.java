/*
 * Carries the detail view of one consumption record through Android Parcels, nesting a
 * CoreProductModel, a list of CoreEventPersonInfoModel consumers and a CoreValidationInfo. The
 * public no-arg constructor serves code that builds or deserializes an empty instance and fills it
 * by setters. CREATOR and the protected Parcel constructor rebuild an instance from a Parcel.
 * writeToParcel and that constructor must keep the same field order. Counts are ints, while the
 * price and every time value are strings, so any parsing is left to callers.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CoreConsumptionDetailModel  extends CoreBase implements Parcelable {

    private int id;
    /**
     * The amount fields are separate ints, and nothing here checks that the used, refunded or
     * usable amounts stay within amount.
     */
    private int amount;
    private String product_type;
    private int used_amount;
    private int apply_refund_amount;
    private int refund_amount;
    /**
     * Full nested product record, unlike CoreConsumptionModel, which keeps only a product id.
     */
    private CoreProductModel product;
    private String use_status;
    private String refund_status;
    private String valid_code;
    private String qrcode_url;
    private String create_at;
    private String update_at;
    private String use_time;
    private String collect_ticket_time;
    /**
     * Parcelled with writeList/readArrayList, so each element is written with a type tag rather
     * than as a typed list.
     */
    private ArrayList<CoreEventPersonInfoModel> consumers;
    private int coupon_count;
    /**
     * Price kept as text, as received; no arithmetic is done on it here.
     */
    private String price;
    private int can_use_amount;
    private String name;
    private String category;
    private String order_id;
    private CoreValidationInfo validation_info;

    /**
     * No-arg constructor for building an empty record, for example by Gson, which uses it when
     * present, before setters fill the fields.
     */
    public CoreConsumptionDetailModel() {

    }

    /**
     * Reads 23 values in the same order writeToParcel writes them. They mix ints, strings, a list
     * and two nested parcelables, so one swap shifts everything after it.
     */
    protected CoreConsumptionDetailModel(Parcel in) {
        id = in.readInt();
        amount = in.readInt();
        product_type = in.readString();
        used_amount = in.readInt();
        apply_refund_amount = in.readInt();
        refund_amount = in.readInt();
        // readParcelable returns null if writeToParcel wrote a null product.
        product = in.readParcelable(CoreProductModel.class.getClassLoader());
        use_status = in.readString();
        refund_status = in.readString();
        valid_code = in.readString();
        qrcode_url = in.readString();
        create_at = in.readString();
        update_at = in.readString();
        use_time = in.readString();
        collect_ticket_time = in.readString();
        // readArrayList rebuilds each element from its type tag, using CoreEventPersonInfoModel's
        // class loader to find its class. The result is a raw list assigned to the typed field
        // without a check, and a null list comes back as null.
        consumers = in.readArrayList(CoreEventPersonInfoModel.class.getClassLoader());
        coupon_count = in.readInt();
        price = in.readString();
        can_use_amount = in.readInt();
        name = in.readString();
        category = in.readString();
        order_id = in.readString();
        // validation_info is the last value; anything appended must follow it in both this
        // constructor and writeToParcel.
        validation_info = in.readParcelable(CoreValidationInfo.class.getClassLoader());
    }
    /**
     * Writes the 23 values in the order the Parcel constructor reads them; the flags are passed on
     * to both nested parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(amount);
        dest.writeString(product_type);
        dest.writeInt(used_amount);
        dest.writeInt(apply_refund_amount);
        dest.writeInt(refund_amount);
        dest.writeParcelable(product, flags);
        dest.writeString(use_status);
        dest.writeString(refund_status);
        dest.writeString(valid_code);
        dest.writeString(qrcode_url);
        dest.writeString(create_at);
        dest.writeString(update_at);
        dest.writeString(use_time);
        dest.writeString(collect_ticket_time);
        // writeList writes the size, then each element with writeValue; an element of a type
        // Parcel cannot write makes this throw at runtime.
        dest.writeList(consumers);
        dest.writeInt(coupon_count);
        dest.writeString(price);
        dest.writeInt(can_use_amount);
        dest.writeString(name);
        dest.writeString(category);
        dest.writeString(order_id);
        dest.writeParcelable(validation_info, flags);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public int getUsed_amount() {
        return used_amount;
    }

    public void setUsed_amount(int used_amount) {
        this.used_amount = used_amount;
    }

    public int getApply_refund_amount() {
        return apply_refund_amount;
    }

    public void setApply_refund_amount(int apply_refund_amount) {
        this.apply_refund_amount = apply_refund_amount;
    }

    public int getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(int refund_amount) {
        this.refund_amount = refund_amount;
    }

    public CoreProductModel getProduct() {
        return product;
    }

    public void setProduct(CoreProductModel product) {
        this.product = product;
    }

    public String getUse_status() {
        return use_status;
    }

    public void setUse_status(String use_status) {
        this.use_status = use_status;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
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

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public String getCollect_ticket_time() {
        return collect_ticket_time;
    }

    public void setCollect_ticket_time(String collect_ticket_time) {
        this.collect_ticket_time = collect_ticket_time;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(int coupon_count) {
        this.coupon_count = coupon_count;
    }

    public ArrayList<CoreEventPersonInfoModel> getConsumers() {
        return consumers;
    }

    public void setConsumers(ArrayList<CoreEventPersonInfoModel> consumers) {
        this.consumers = consumers;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCan_use_amount() {
        return can_use_amount;
    }

    public void setCan_use_amount(int can_use_amount) {
        this.can_use_amount = can_use_amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public CoreValidationInfo getValidation_info() {
        return validation_info;
    }

    public void setValidation_info(CoreValidationInfo validation_info) {
        this.validation_info = validation_info;
    }

    /**
     * Always zero, whatever the nested objects hold.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Entry point Android uses to unparcel this type. createFromParcel delegates to the protected
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<CoreConsumptionDetailModel> CREATOR = new Creator<CoreConsumptionDetailModel>() {
        @Override
        public CoreConsumptionDetailModel createFromParcel(Parcel in) {
            return new CoreConsumptionDetailModel(in);
        }

        @Override
        public CoreConsumptionDetailModel[] newArray(int size) {
            return new CoreConsumptionDetailModel[size];
        }
    };
}
