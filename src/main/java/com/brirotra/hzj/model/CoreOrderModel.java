/*
 * Holds one order as a plain set of fields with getters and setters: the product, counts, prices,
 * payment and refund state, and nested payment and event models. Every field is independent, and
 * no setter derives or checks one field against another. Callers must therefore keep related
 * values consistent themselves, such as the used and refunded counts. The class declares
 * Parcelable, and describeContents returns 0.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CoreOrderModel extends CoreBase implements Parcelable {
	private int id;
	private String order_id;
	private String product_type;
	/**
	 * Stays null until setProduct is called.
	 */
	private CoreProductModel product; // 订单对应的商品
	/**
	 * This and the other counts below are separate ints. Nothing ties used_amount or refund_amount
	 * to amount, so for example amount 2 with used_amount 2 and refund_amount 1 is accepted as it
	 * is.
	 */
	private int amount;
	private String use_status;
	private int used_amount;
	private int refund_amount;
	private int product_amount;
	private int people_amount;
	private String use_time;
	/**
	 * Prices are held as strings, so any sum or comparison needs the caller to parse them first.
	 */
	private String price;
	private String create_at;
	private String pay_status;
	/**
	 * has_refund, refund, refund_status and can_refund are stored separately, and none of them is
	 * computed from the others here.
	 */
	private boolean has_refund;
	private String refund;
	private String refund_status;
	private String refund_reason;
	/**
	 * The getter returns this stored list directly, so edits a caller makes to it change the order
	 * itself.
	 */
	private ArrayList<CoreOrderProductModel> order_products;
	private String original_price;
	private String coupon_price;
	private String no_car_price;
	private String has_car_price;
	private String payment_terms;
	private String pay_time;
	private CoreEventInfoModel activity_info;
    private ArrayList<CoreResourceModel> journey_resources;
	/**
	 * Holds a list of CarTeamInfoModel objects rather than a single number, whatever the name
	 * suggests.
	 */
	private ArrayList<CarTeamInfoModel> car_team_id;
	private int travel_note_id;
	private boolean can_refund;
	/**
	 * alipay and wxpay are separate fields. Both, one or neither may be set, and this class does
	 * not choose between them.
	 */
	private CoreAliPayModel alipay;
	private CoreWeiXinPayModel wxpay;
	private String order_status_display;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public CoreProductModel getProduct() {
		return product;
	}

	public void setProduct(CoreProductModel product) {
		this.product = product;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getUse_status() {
		return use_status;
	}

	public void setUse_status(String use_status) {
		this.use_status = use_status;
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

	public int getProduct_amount() {
		return product_amount;
	}

	public void setProduct_amount(int product_amount) {
		this.product_amount = product_amount;
	}

	public int getPeople_amount() {
		return people_amount;
	}

	public void setPeople_amount(int people_amount) {
		this.people_amount = people_amount;
	}

	public String getUse_time() {
		return use_time;
	}

	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCreate_at() {
		return create_at;
	}

	public void setCreate_at(String create_at) {
		this.create_at = create_at;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public boolean isHas_refund() {
		return has_refund;
	}

	public void setHas_refund(boolean has_refund) {
		this.has_refund = has_refund;
	}

	public String getRefund() {
		return refund;
	}

	public void setRefund(String refund) {
		this.refund = refund;
	}

	public String getRefund_status() {
		return refund_status;
	}

	public void setRefund_status(String refund_status) {
		this.refund_status = refund_status;
	}

	public String getRefund_reason() {
		return refund_reason;
	}

	public void setRefund_reason(String refund_reason) {
		this.refund_reason = refund_reason;
	}

	public ArrayList<CoreOrderProductModel> getOrder_products() {
		return order_products;
	}

	public void setOrder_products(ArrayList<CoreOrderProductModel> order_products) {
		this.order_products = order_products;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getCoupon_price() {
		return coupon_price;
	}

	public void setCoupon_price(String coupon_price) {
		this.coupon_price = coupon_price;
	}

	public String getNo_car_price() {
		return no_car_price;
	}

	public void setNo_car_price(String no_car_price) {
		this.no_car_price = no_car_price;
	}

	public String getHas_car_price() {
		return has_car_price;
	}

	public void setHas_car_price(String has_car_price) {
		this.has_car_price = has_car_price;
	}

	public String getPayment_terms() {
		return payment_terms;
	}

	public void setPayment_terms(String payment_terms) {
		this.payment_terms = payment_terms;
	}

	// 支付时间
	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public CoreEventInfoModel getActivity_info() {
		return activity_info;
	}

	public void setActivity_info(CoreEventInfoModel activity_info) {
		this.activity_info = activity_info;
	}

    public ArrayList<CoreResourceModel> getJourney_resources() {
        return journey_resources;
    }

    public void setJourney_resources(ArrayList<CoreResourceModel> journey_resources) {
        this.journey_resources = journey_resources;
    }

    public ArrayList<CarTeamInfoModel> getCar_team_id() {
		return car_team_id;
	}

	public void setCar_team_id(ArrayList<CarTeamInfoModel> car_team_id) {
		this.car_team_id = car_team_id;
	}

	public int getTravel_note_id() {
		return travel_note_id;
	}

	public void setTravel_note_id(int travel_note_id) {
		this.travel_note_id = travel_note_id;
	}

	public boolean isCan_refund() {
		return can_refund;
	}

	public void setCan_refund(boolean can_refund) {
		this.can_refund = can_refund;
	}

	public CoreAliPayModel getAlipay() {
		return alipay;
	}

	public void setAlipay(CoreAliPayModel alipay) {
		this.alipay = alipay;
	}

	public CoreWeiXinPayModel getWxpay() {
		return wxpay;
	}

	public void setWxpay(CoreWeiXinPayModel wxpay) {
		this.wxpay = wxpay;
	}

	public String getOrder_status_display() {
		return order_status_display;
	}

	public void setOrder_status_display(String order_status_display) {
		this.order_status_display = order_status_display;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
