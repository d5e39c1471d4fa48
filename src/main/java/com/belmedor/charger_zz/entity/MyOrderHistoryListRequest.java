/*
 * Sends only the customer inherited from BaseRequest; adds no fields of its own.
 */
package com.belmedor.charger_zz.entity;

import com.belmedor.charger_zz.newinterface.bean.BaseRequest;

public class MyOrderHistoryListRequest extends BaseRequest {
}
