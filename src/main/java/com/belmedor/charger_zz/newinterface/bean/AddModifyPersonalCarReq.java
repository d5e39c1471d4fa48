package com.belmedor.charger_zz.newinterface.bean;

/**
 * The car/add request; the same shape as Car, whose nested beans it uses.
 */
public class AddModifyPersonalCarReq extends Car {
}
