/*
 * Holds what one pay needs while its states run: the caller's request and pay type, the ids sent
 * to the server, the Google purchase and product details once known, and the monitor timing the
 * pay. Setters return this so states can chain them. Each flag is only ever set and never cleared,
 * so a request moves one way toward finished or canceled, and isSuccess needs both setConsumed and
 * setQuerySucceed to have been called.
 */
package com.bytedance.android.pipopay.impl.model;

import com.bytedance.android.pipopay.api.PayOrder;
import com.bytedance.android.pipopay.api.PayType;
import com.bytedance.android.pipopay.api.PipoRequest;
import com.bytedance.android.pipopay.impl.monitor.PipoPayMonitor;

import java.util.UUID;

/**
 * One pay as it runs through the states. Its order id is the request id the API sends as
 * request_id: the game's order id (the request parameter order_id), else a fresh one, unless set
 * (a restored order's). It has succeeded once
 * the purchase is consumed and the order query succeeded.
 */
public class PayRequest {
    private final PipoRequest pipoRequest;
    private final PayType payType;
    private String productId;
    private String orderId;
    private String userId;
    private String host;
    private GoogleCallbackInfo purchase;
    private SkuDetails skuDetails;
    private PipoPayMonitor pipoPayMonitor;
    private boolean orderFromOtherSystem;
    /**
     * Eight unless setMaxQueryCount changes it.
     */
    private int maxQueryCount = 8;
    /**
     * Volatile so a write on one thread is seen by reads on any other without locking; each flag
     * only goes from false to true.
     */
    private volatile boolean executing;
    private volatile boolean finished;
    private volatile boolean canceled;
    private volatile boolean consumed;
    private volatile boolean querySucceed;

    /**
     * Product and user ids start from the caller's request; the setters may replace them
     * afterwards.
     */
    public PayRequest(PipoRequest pipoRequest, PayType payType) {
        this.pipoRequest = pipoRequest;
        this.payType = payType;
        this.productId = pipoRequest.getProductId();
        this.userId = pipoRequest.getMerchantUserId();
        String gameOrderId = pipoRequest.getPayRequestParams().get("order_id");
        // An absent or empty order_id counts as none; the fallback is a random UUID with its
        // dashes stripped, 32 hex characters, so 123e4567-e89b-12d3-a456-426614174000 becomes
        // 123e4567e89b12d3a456426614174000.
        this.orderId = gameOrderId != null && !gameOrderId.isEmpty() ? gameOrderId : UUID.randomUUID().toString().replace("-", "");
    }

    public PipoRequest getPipoRequest() {
        return pipoRequest;
    }

    public PayType getPayType() {
        return payType;
    }

    public String getProductId() {
        return productId;
    }

    public PayRequest setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public PayRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public PayRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /** The pay server's base URL for this order; empty means NetConfig.HOST. */
    public String getHost() {
        return host;
    }

    public PayRequest setHost(String host) {
        this.host = host;
        return this;
    }

    public GoogleCallbackInfo getPurchase() {
        return purchase;
    }

    public PayRequest setPurchase(GoogleCallbackInfo purchase) {
        this.purchase = purchase;
        return this;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public PayRequest setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
        return this;
    }

    public PipoPayMonitor getPipoPayMonitor() {
        return pipoPayMonitor;
    }

    public PayRequest setPipoPayMonitor(PipoPayMonitor pipoPayMonitor) {
        this.pipoPayMonitor = pipoPayMonitor;
        return this;
    }

    public boolean isOrderFromOtherSystem() {
        return orderFromOtherSystem;
    }

    public PayRequest setOrderFromOtherSystem(boolean orderFromOtherSystem) {
        this.orderFromOtherSystem = orderFromOtherSystem;
        return this;
    }

    /** The most order queries the request's query state may send. */
    public int getMaxQueryCount() {
        return maxQueryCount;
    }

    public PayRequest setMaxQueryCount(int maxQueryCount) {
        this.maxQueryCount = maxQueryCount;
        return this;
    }

    public long getStartPayTimeStamp() {
        return pipoRequest.getStartPayTimeStamp();
    }

    /** Marks the request as running its states. */
    public PayRequest execute() {
        executing = true;
        return this;
    }

    /**
     * False before execute is called and again once finish or cancel has been, even though
     * executing itself stays true.
     */
    public boolean isExecuting() {
        return executing && !finished && !canceled;
    }

    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setConsumed() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void setQuerySucceed() {
        querySucceed = true;
    }

    public boolean isQuerySucceed() {
        return querySucceed;
    }

    /**
     * A request that was consumed but whose query never succeeded, or the reverse, is not a
     * success.
     */
    public boolean isSuccess() {
        return consumed && querySucceed;
    }

    /**
     * Reads productId, orderId and userId at call time, so a later setProductId or setOrderId does
     * not reach an order already built; the extra payload comes from the caller's request.
     */
    public PayOrder buildPipoPayInfo() {
        return new PayOrder().setProductId(productId).setOrderId(orderId).setUserId(userId)
                .setExtraPayload(pipoRequest.getExtraPayload());
    }
}
