/*
 * Outcome of an init, query, pay or HTTP call. It pairs a category code with a finer detailCode, a
 * message, an optional payload, the PipoRequest involved and a PayType. The no-argument
 * constructor yields the unknown state (code -1, detail -1, empty message), and the with* methods
 * fill it in through chained calls. Only code decides isSuccess. The nested annotation types act
 * purely as constant holders: members of an annotation interface are implicitly public static
 * final, so PayCode.PAY_RESULT_USER_CANCEL reads as a plain int 206. Each group reuses 0 for
 * success.
 */
package com.bytedance.android.pipopay.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResult2 {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_UNKNOWN = -1;

    private int code;
    private int detailCode;
    private String message;
    private String payload;
    private PipoRequest pipoRequest;
    /**
     * Starts as UNKNOWN, so toString and getResultString show UNKNOWN unless withPayType is
     * called.
     */
    private PayType payType = PayType.UNKNOWN;

    public PayResult2(int code, int detailCode, String message) {
        this.code = code;
        this.detailCode = detailCode;
        this.message = message;
    }

    /**
     * Gives code RESULT_UNKNOWN (-1), detailCode -1 and message "", not null.
     */
    public PayResult2() {
        this(RESULT_UNKNOWN, -1, "");
    }

    /**
     * Only code, detailCode, message and payload are written; payType and pipoRequest are left
     * out. A null message or payload drops that key, because put with null removes it.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("detailCode", detailCode);
            jsonObject.put("message", message);
            jsonObject.put("payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same effect as withErrorCode, but returns nothing, so it cannot be chained.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public PayResult2 withErrorCode(int code) {
        this.code = code;
        return this;
    }


    public PayResult2 withDetailErrorCode(int detailCode) {
        this.detailCode = detailCode;
        return this;
    }

    public PayResult2 withMessage(String message) {
        this.message = message;
        return this;
    }


    public PayResult2 withPipoRequest(PipoRequest pipoRequest) {
        this.pipoRequest = pipoRequest;
        return this;
    }

    public PayResult2 withPayType(PayType payType) {
        this.payType = payType;
        return this;
    }

    public PayType getPayType() {
        return payType;
    }

    public PipoRequest getPipoRequest() {
        return pipoRequest;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Ignores detailCode: code 0 with detailCode 2021 still counts as success, while code 203 with
     * detailCode 0 does not.
     */
    public boolean isSuccess() {
        return code == PayResult2.RESULT_SUCCESS;
    }

    public String getPayload() {
        return payload;
    }

    public PayResult2 withPayload(String payload) {
        this.payload = payload;
        return this;
    }

    /**
     * Single-line summary that leaves out payload and the request; message and payType are
     * inserted as they are, between double quotes.
     */
    public String getResultString() {
        return "{ " +
                "\"code\":" + code +
                ",  \"detailCode\":" + detailCode +
                ",  \"message\":\"" + message + '\"' +
                ",  \"payType\":\"" + payType + '\"' +
                " }";
    }

    /**
     * Multi-line form that adds the request through PipoRequest.toString, or the quoted text
     * "null" when there is none; payload is not shown.
     */
    @Override
    public String toString() {
        return "{\n" +
                "\t\"code\":" + code +
                ", \n\t\"detailCode\":" + detailCode +
                ", \n\t\"message\":\"" + message + '\"' +
                ", \n\t\"payType\":\"" + payType + '\"' +
                ", \n\t\"mPipoRequest\":" + (pipoRequest == null? "\"null\"" : pipoRequest.toString()) +
                "\n}";
    }


    /**
     * An annotation type used only to group int constants; nothing in this class applies it as an
     * annotation.
     */
    public @interface DetailCode {
        int DETAIL_RESULT_SUCCESS = 0;

        int DETAIL_INVALID_ACCOUNT = 2001;
        int DETAIL_REQUEST_UNKNOWN = 2011;

        int DETAIL_BIZ_CONTENT_UNKNOWN = 2012;
        int DETAIL_SERVER_RESPONSE_ERROR = 2021;

        int DETAIL_SHARK_ERROR = 2022;
        int DETAIL_INVALID_SIGNATURE = 2091;
        int DETAIL_TRY_TIMES_OUT = 2041;

        int DETAIL_PRODUCTID_UNKNOWN = 2031;
        int DETAIL_TOKEN_UNKNOWN = 2051;


    }

    public @interface InitCode {
        /**
         * Aliases RESULT_SUCCESS, so init success is 0 like every other success code.
         */
        int INIT_SUCCESS = RESULT_SUCCESS;
        int INIT_FAILED = 401;
    }

    public @interface InitDetailCode {
        int DETAIL_RESULT_SUCCESS = RESULT_SUCCESS;
        int DETAIL_REPEATED_INIT = 4011;
        int DETAIL_CONNECT_ERROR = 4012;
    }

    public @interface QueryCode {
        int QUERY_RESULT_SUCCESS = RESULT_SUCCESS;
        int QUERY_RESULT_GOOGLE_ERROR = 301;
        /**
         * Query failures use the 30x range, distinct from PayCode's 20x range, so a code alone
         * shows which operation group produced it.
         */
        int QUERY_RESULT_PAY_NOT_AVALIABLE = 302;
    }

    /*    0                 成功
        201              业务内容错误
        202                创建订单失败
        203                  google支付失败
        204                   查询订单信息错误
                            205                   上传token错误
                            206                     用户中断
        207                   消耗商品失败
        208             有未完成订单
        209              错误的签名
        210             支付不可用*/

    public @interface PayCode {
        /**
         * Values 201 to 210 follow the numbered list in the block comment above, and 0 is shared
         * with RESULT_SUCCESS.
         */
        int PAY_RESULT_SUCCESS = RESULT_SUCCESS;
        int PAY_RESULT_PARAMS_ERROR = 201;
        int PAY_RESULT_CREATE_ORDER_ERROR = 202;
        int PAY_RESULT_GOOGLE_ERROR = 203;
        int PAY_RESULT_QUERY_ORDER_ERROR = 204;
        int PAY_RESULT_UPLOAD_TOKEN_ERROR = 205;
        int PAY_RESULT_USER_CANCEL = 206;
        int PAY_RESULT_CONSUME_PRODUCT_ERROR = 207;
        int PAY_RESULT_UNFINISH_PAY_ERROR = 208;
        int PAY_RESULT_INVALID_SIGNATURE = 209;
        int PAY_RESULT_PAY_NOT_AVALIABLE = 210;

    }

}
