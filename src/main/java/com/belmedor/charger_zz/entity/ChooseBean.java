package com.belmedor.charger_zz.entity;

/**
 * One filter chip: its label, its kind ("2" is a star rating) and whether it is selected.
 */
public class ChooseBean {
    private String name;
    private String type;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
