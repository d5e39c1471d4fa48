package com.belmedor.charger_zz.newinterface.bean;

/**
 * Answer of appointment/sweepCharge; the same shape as CustomerStatusRespone.
 */
public class SweepChargerRespone extends CustomerStatusRespone {
}
