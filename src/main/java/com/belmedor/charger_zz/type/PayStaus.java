package com.belmedor.charger_zz.type;

/**
 * Why the deposit is queried: to show it, or to pay it next.
 */
public enum PayStaus {
    CHECKDEPOSIT,  //查询押金
    GOPAY          //去支付
}
