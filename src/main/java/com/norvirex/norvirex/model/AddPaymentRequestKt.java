package com.norvirex.norvirex.model;

/** The JSON body that starts a payment (a Pro plan, a match's insights, a post plan), as the payment screens fill it. */
public class AddPaymentRequestKt {

    public Object planId;
    public Object item;
    public Object gateway;
    public Object promoCode;
    public Object details;
    public Object matchId;
    public Object pendingPlanId;
    public Object planType;
    public Object couponId;
    public Object discountId;
    public Object isUpgradePlan;
    public Object giftPro;
    public Object toUserId;

    /** A Pro plan: the plan, the payment option, a promo code and the plan waiting for the payment. */
    public AddPaymentRequestKt(Object planId, Object gateway, Object promoCode, Object matchId, Object pendingPlanId,
                               Object planType) {
        this.planId = planId;
        this.gateway = gateway;
        this.promoCode = promoCode;
        this.matchId = matchId;
        this.pendingPlanId = pendingPlanId;
        this.planType = planType;
    }

    /** A match's insights or a post plan: what is bought, through which gateway, and its coupon and discount. */
    public AddPaymentRequestKt(Object item, Object gateway, Object details, Object matchId, Object couponId, Object discountId,
                               Object isUpgradePlan) {
        this.item = item;
        this.gateway = gateway;
        this.details = details;
        this.matchId = matchId;
        this.couponId = couponId;
        this.discountId = discountId;
        this.isUpgradePlan = isUpgradePlan;
    }
}
