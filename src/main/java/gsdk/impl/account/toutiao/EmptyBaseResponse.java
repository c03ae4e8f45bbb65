/*
 * A serializable response type for replies that carry only BaseResponse fields.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.base.BaseResponse;

import java.io.Serializable;

public class EmptyBaseResponse extends BaseResponse implements Serializable {
}
