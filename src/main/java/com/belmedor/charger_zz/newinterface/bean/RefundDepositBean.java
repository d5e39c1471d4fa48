/*
 * Sends only the customer inherited from BaseRequest, serialized as {"customer":{...}}.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class RefundDepositBean extends BaseRequest {
}
