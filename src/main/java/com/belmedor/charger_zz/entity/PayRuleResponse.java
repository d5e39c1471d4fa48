package com.belmedor.charger_zz.entity;

/**
 * A top-up rule of account/payRule: type 1 is a fixed package, any other type allows free input
 * with price as the minimum. Price in cents; select is kept on the device only.
 */
public class PayRuleResponse {
    private String id;
    private int type;
    private int price;
    private boolean select;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
