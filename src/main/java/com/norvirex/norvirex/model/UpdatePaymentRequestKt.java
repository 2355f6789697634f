package com.norvirex.norvirex.model;

/** The JSON body that reports a payment gateway's answer for a payment started with AddPaymentRequestKt. */
public class UpdatePaymentRequestKt {

    public Object customerId;
    public Object orderId;
    public Object matchId;
    public Object checksum;
    public Object paymentResponse;
    public Object status;
    public Object sellerId;
    public Object postId;
    public Object planId;
    public Object planType;
    public Object couponId;
    public Object discountId;
    public Object date;
    public Object giftPro;
    public Object toUserId;

    /** A Pro plan payment: the plan id and type. */
    public UpdatePaymentRequestKt(Object customerId, Object orderId, Integer matchId, Object checksum, Object paymentResponse,
                                  Object status, Object planId, Object planType) {
        this.customerId = customerId;
        this.orderId = orderId;
        this.matchId = matchId;
        this.checksum = checksum;
        this.paymentResponse = paymentResponse;
        this.status = status;
        this.planId = planId;
        this.planType = planType;
    }

    /** A post plan payment: the seller (or job user) and the post. */
    public UpdatePaymentRequestKt(Object customerId, Object orderId, String checksum, Object paymentResponse, Object status,
                                  Object sellerId, Object postId, Object date) {
        this.customerId = customerId;
        this.orderId = orderId;
        this.checksum = checksum;
        this.paymentResponse = paymentResponse;
        this.status = status;
        this.sellerId = sellerId;
        this.postId = postId;
        this.date = date;
    }

    /** A match insights payment (coupon and discount) or a post plan payment (seller and post). */
    public UpdatePaymentRequestKt(Object customerId, Object orderId, Integer matchId, Object checksum, Object paymentResponse,
                                  Object status, Object couponOrSellerId, Object discountOrPostId, Object date) {
        this(customerId, orderId, matchId, checksum, paymentResponse, status, null, null);
        this.couponId = couponOrSellerId;
        this.discountId = discountOrPostId;
        this.date = date;
    }
}
