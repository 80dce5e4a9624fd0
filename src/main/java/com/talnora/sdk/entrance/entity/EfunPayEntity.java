/*
 * Bundles one purchase the game asks for: channel, user and role, product id, amounts, remark and
 * the callback for the outcome. All fields are final and set once by the constructor; readers get
 * only the product id and the callback.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.sdk.entrance.constant.EfunPayType;

/**
 * A purchase the game asks for: which product, for which role, and whom to tell the outcome.
 */
public class EfunPayEntity {

    private final EfunPayType payType;
    private final String userId;
    private final String serverCode;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String remark;
    private final String productId;
    /**
     * Stone count and money are kept as strings, unparsed, so their format is whatever the game
     * passes.
     */
    private final String payStone;
    private final String payMoney;
    private final EfunPayCallBack payCallBack;

    /**
     * No argument is checked; a null callback is stored as is.
     */
    public EfunPayEntity(EfunPayType payType, String userId, String serverCode, String roleId, String roleName,
                         String roleLevel, String remark, String productId, String payStone, String payMoney,
                         EfunPayCallBack payCallBack) {
        this.payType = payType;
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.remark = remark;
        this.productId = productId;
        this.payStone = payStone;
        this.payMoney = payMoney;
        this.payCallBack = payCallBack;
    }

    public String getProductId() {
        return productId;
    }

    public EfunPayCallBack getPayCallBack() {
        return payCallBack;
    }
}
