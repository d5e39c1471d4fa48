package com.belmedor.charger_zz.util;

import java.util.regex.Pattern;

public class StringUtils {

    /**
     * A mainland mobile number: 11 digits starting with 13-19.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * A user name of Chinese characters and letters only: no digits or special characters.
     */
    public static boolean isName(String name) {
        return name != null && Pattern.matches("^[\\u4e00-\\u9fa5a-zA-Z]+$", name);
    }

    /**
     * A plate: a province character, a letter, then 5 letters or digits (6 for a new-energy car).
     */
    public static boolean isCarNo(String carNo) {
        return carNo != null && Pattern.compile("^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}$", Pattern.CASE_INSENSITIVE)
                .matcher(carNo).matches();
    }
}
