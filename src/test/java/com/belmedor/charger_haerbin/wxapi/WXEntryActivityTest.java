/*
 * Checks that WXEntryActivity shows the right toast for each share result code and then finishes.
 * For every code, the test builds the intent with the WeChat SDK's own sender, so the envelope
 * matches what the SDK produces. It then launches a fresh activity with that intent and reads the
 * latest toast.
 */
package com.belmedor.charger_haerbin.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.belmedor.charger_zz.Host;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat's answer to a share, sent as WeChat sends it, becomes the toast for its code. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void eachShareResultCodeShowsItsToast() {
        // Insertion order keeps the codes in a fixed sequence, so a failure always points to the
        // same code.
        Map<Integer, String> toasts = new LinkedHashMap<>();
        toasts.put(BaseResp.ErrCode.ERR_OK, "分享成功");
        toasts.put(BaseResp.ErrCode.ERR_USER_CANCEL, "取消分享");
        toasts.put(BaseResp.ErrCode.ERR_SENT_FAILED, "发送失败");
        toasts.put(BaseResp.ErrCode.ERR_AUTH_DENIED, "认证错误");
        toasts.put(BaseResp.ErrCode.ERR_UNSUPPORT, "不支持");
        // ERR_COMM expects the same text as ERR_UNSUPPORT.
        toasts.put(BaseResp.ErrCode.ERR_COMM, "不支持");
        for (Map.Entry<Integer, String> code : toasts.entrySet()) {
            Intent answer = answerFromWeChat(code.getKey());
            // A new activity is set up for each code, so no state carries over between codes.
            WXEntryActivity entry = Host.launch(WXEntryActivity.class, answer);
            assertEquals(code.getValue(), ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
    }

    /** The intent WeChat starts the entry with: the SDK's envelope, WeChat's token, the answer. */
    private static Intent answerFromWeChat(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = "img";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = Host.app().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The sender's start request is recorded by Robolectric rather than run, and the next line
        // takes it from the application's queue.
        assertTrue(MMessageActV2.send(Host.app(), args));
        Intent sent = shadowOf(Host.app()).getNextStartedActivity();
        // The token extra is added to the captured intent before it is launched.
        return sent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }
}
