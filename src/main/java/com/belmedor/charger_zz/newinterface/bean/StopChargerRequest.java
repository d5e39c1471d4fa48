/*
 * Adds charger and branch references, each a BranchCharger id, to BaseRequest.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class StopChargerRequest extends BaseRequest {
    public BranchCharger charger;
    public BranchCharger branch;
}
