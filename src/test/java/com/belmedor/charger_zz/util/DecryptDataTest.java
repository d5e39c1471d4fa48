package com.belmedor.charger_zz.util;

import static org.junit.Assert.assertEquals;

import com.belmedor.charger_zz.entity.LoginRespone;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.newinterface.bean.UserLogin;
import com.google.gson.Gson;

import org.junit.Test;

/**
 * The AES request envelope as the login uses it, against the vectors of the server contract.
 */
public class DecryptDataTest {
    // The key and IV that SpUtils.setDataSecret / setDataSecretIv store.
    private static final String SECRET = "YOUR_SECRET_KEY_";
    private static final String SECRET_IV = "YOUR_SECRET_IV__";

    @Test
    public void loginBodyEncryptsToTheContractAndBack() {
        Customer customer = new Customer();
        customer.setPhone("13800000000");
        customer.setPassword("abc123");
        UserLogin userLogin = new UserLogin();
        userLogin.setCustomer(customer);
        String json = new Gson().toJson(userLogin);

        String body = DecryptData.createEncryptData(json, SECRET, SECRET_IV);

        assertEquals("H+ImQuQlB3YO0C+4R4nA6w9vUkxKlBzMTgtYfJtzas/mBD92V+4+f5v64bPxFREBaBSxT8onrsTdvaPvNHeAwA==", body);
        assertEquals(json, DecryptData.getDecryptData(body, SECRET, SECRET_IV));
    }

    @Test
    public void loginAnswerDecryptsToTheCustomer() {
        // With a line break inside, which the decoder skips.
        String message = "u35L2v0UjE9LH/pdQdJMDCj2wyUkD8tMkr6R\nmv2jDtyaJlT+t9AQUq9u/NMSjyKr";

        LoginRespone respone = new Gson().fromJson(DecryptData.getDecryptData(message, SECRET, SECRET_IV), LoginRespone.class);

        assertEquals("1", respone.getId());
        assertEquals("13800000000", respone.getPhone());
        assertEquals("Test", respone.getName());
    }
}
