package com.belmedor.charger_zz.newinterface.bean;

/**
 * The car/delete request; the same shape as Car, of which only the car id is set.
 */
public class DeletePersonalCarReq extends Car {
}
