package com.belmedor.charger_zz.util;

public class UpdateNameDialogUtil {

}
