/*
 * Holds one order product entry (counts, status strings, codes, timestamps, price, a nested
 * product, a consumer list and validation info) and carries it across Android component boundaries
 * as a Parcelable. A Parcel stores no field names, so writeToParcel and the Parcel constructor
 * must visit the fields in one shared order with matching types. CREATOR is how the platform
 * rebuilds instances through that constructor. The getters and setters only read and replace
 * fields, with no checks and no derived values.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Only the protected Parcel constructor is declared, so code outside this package and its
 * subclasses gets instances through CREATOR.
 */
public class CoreOrderProductModel implements Parcelable
{
    private int id;
    /**
     * amount, used_amount, refund_amount and can_use_amount are independent ints. Nothing in this
     * class derives one from the others, so can_use_amount is not recomputed when used_amount or
     * refund_amount changes.
     */
    private int amount;
    private int used_amount;
    private int refund_amount;
    private String status;
    private String product_type;
    private String use_status;
    private String valid_code;
    private String create_at;
    private String update_at;
    private CoreProductModel product;
    private String qrcode_url;
    private String use_time;
    private int coupon_count;
    /**
     * Declared here but written and read last in the parcel, after validation_info. The
     * declaration order of fields does not set the parcel layout; only the two parcel methods do.
     */
    private ArrayList<CoreEventPersonInfoModel> consumers;
    /**
     * Kept as text and passed through the parcel unchanged; parse it before doing any arithmetic
     * with it.
     */
    private String price;
    private int can_use_amount;
    private String refund_status;
    private String name;
    private String category;
    private String order_id;
    private CoreValidationInfo validation_info;

    /**
     * Reads four ints, six strings, the product, two strings, coupon_count, price, can_use_amount,
     * four strings, validation_info, then consumers, exactly as writeToParcel writes them. To add
     * a field, insert its read and its write at the same position in both methods; otherwise every
     * later value is read from the wrong place.
     */
    protected CoreOrderProductModel(Parcel in)
    {
        id = in.readInt();
        amount = in.readInt();
        used_amount = in.readInt();
        refund_amount = in.readInt();
        status = in.readString();
        product_type = in.readString();
        use_status = in.readString();
        valid_code = in.readString();
        create_at = in.readString();
        update_at = in.readString();
        // readParcelable uses this class loader to locate CoreProductModel's CREATOR; a product
        // written as null comes back as null.
        product = in.readParcelable(CoreProductModel.class.getClassLoader());
        qrcode_url = in.readString();
        use_time = in.readString();
        coupon_count = in.readInt();
        price = in.readString();
        can_use_amount = in.readInt();
        refund_status = in.readString();
        name = in.readString();
        category = in.readString();
        order_id = in.readString();
        // Same rule as product.
        validation_info = in.readParcelable(CoreValidationInfo.class.getClassLoader());
        // createTypedArrayList pairs with writeTypedList: a null list written comes back as null,
        // otherwise a new list is built element by element with CoreEventPersonInfoModel.CREATOR.
        consumers = in.createTypedArrayList(CoreEventPersonInfoModel.CREATOR);
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeInt(amount);
        dest.writeInt(used_amount);
        dest.writeInt(refund_amount);
        dest.writeString(status);
        dest.writeString(product_type);
        dest.writeString(use_status);
        dest.writeString(valid_code);
        dest.writeString(create_at);
        dest.writeString(update_at);
        // flags is passed on so the nested product is written in the same context as this object.
        dest.writeParcelable(product, flags);
        dest.writeString(qrcode_url);
        dest.writeString(use_time);
        dest.writeInt(coupon_count);
        dest.writeString(price);
        dest.writeInt(can_use_amount);
        dest.writeString(refund_status);
        dest.writeString(name);
        dest.writeString(category);
        dest.writeString(order_id);
        dest.writeParcelable(validation_info, flags);
        // Must stay the final write to match the constructor's final read.
        dest.writeTypedList(consumers);
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray only allocates an array of
     * the requested size filled with nulls.
     */
    public static final Creator<CoreOrderProductModel> CREATOR = new Creator<CoreOrderProductModel>()
    {
        @Override
        public CoreOrderProductModel createFromParcel(Parcel in)
        {
            return new CoreOrderProductModel(in);
        }

        @Override
        public CoreOrderProductModel[] newArray(int size)
        {
            return new CoreOrderProductModel[size];
        }
    };

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getAmount()
    {
        return amount;
    }

    public void setAmount(int amount)
    {
        this.amount = amount;
    }

    public int getUsed_amount()
    {
        return used_amount;
    }

    public void setUsed_amount(int used_amount)
    {
        this.used_amount = used_amount;
    }

    public int getRefund_amount()
    {
        return refund_amount;
    }

    public void setRefund_amount(int refund_amount)
    {
        this.refund_amount = refund_amount;
    }

    public CoreProductModel getProduct()
    {
        return product;
    }

    public void setProduct(CoreProductModel product)
    {
        this.product = product;
    }

    public String getQrcode_url()
    {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url)
    {
        this.qrcode_url = qrcode_url;
    }

    public String getUse_time()
    {
        return use_time;
    }

    public void setUse_time(String use_time)
    {
        this.use_time = use_time;
    }

    public int getCoupon_count()
    {
        return coupon_count;
    }

    public void setCoupon_count(int coupon_count)
    {
        this.coupon_count = coupon_count;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this model.
     */
    public ArrayList<CoreEventPersonInfoModel> getConsumers()
    {
        return consumers;
    }

    public void setConsumers(ArrayList<CoreEventPersonInfoModel> consumers)
    {
        // Keeps the caller's list reference without copying it.
        this.consumers = consumers;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public int getCan_use_amount()
    {
        return can_use_amount;
    }

    public void setCan_use_amount(int can_use_amount)
    {
        this.can_use_amount = can_use_amount;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getProduct_type()
    {
        return product_type;
    }

    public void setProduct_type(String product_type)
    {
        this.product_type = product_type;
    }

    public String getUse_status()
    {
        return use_status;
    }

    public void setUse_status(String use_status)
    {
        this.use_status = use_status;
    }

    public String getValid_code()
    {
        return valid_code;
    }

    public void setValid_code(String valid_code)
    {
        this.valid_code = valid_code;
    }

    public String getCreate_at()
    {
        return create_at;
    }

    public void setCreate_at(String create_at)
    {
        this.create_at = create_at;
    }

    public String getUpdate_at()
    {
        return update_at;
    }

    public void setUpdate_at(String update_at)
    {
        this.update_at = update_at;
    }

    public String getRefund_status()
    {
        return refund_status;
    }

    public void setRefund_status(String refund_status)
    {
        this.refund_status = refund_status;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public String getOrder_id()
    {
        return order_id;
    }

    public void setOrder_id(String order_id)
    {
        this.order_id = order_id;
    }

    /**
     * May be null when the parcel carried no validation info.
     */
    public CoreValidationInfo getValidation_info()
    {
        return validation_info;
    }

    public void setValidation_info(CoreValidationInfo validation_info)
    {
        this.validation_info = validation_info;
    }
}
