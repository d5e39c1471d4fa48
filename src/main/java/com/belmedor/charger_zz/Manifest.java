package com.belmedor.charger_zz;

public final class Manifest {
  public static final class permission {
    /**
     * Used for JPush SDK related operations.
     */
    public static final String JPUSH_MESSAGE = "com.belmedor.charger_haerbin.permission.JPUSH_MESSAGE";
  }
}
