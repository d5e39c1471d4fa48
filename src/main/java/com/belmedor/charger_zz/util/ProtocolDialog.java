/*
 * Shows a modal agreement dialog. Its text holds two tappable ranges that open bundled HTML pages
 * in WebActivity, and the user's choice is reported through OnSelect. Touching outside does not
 * close the dialog, and each button runs its callback before cancelling the dialog. The link
 * ranges are fixed character offsets into the protocol_show resource, so they line up only while
 * that text keeps its current length and wording.
 */
package com.belmedor.charger_zz.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.activity.WebActivity;

public class ProtocolDialog {
    private Context context;
    AlertDialog dlg;

    public ProtocolDialog(Context context){
        this.context = context;
    }
    public void showDialog(final OnSelect onSelect){

        //定位dialog布局
        dlg = new AlertDialog.Builder(context, R.style.OldDialogStyle).create();
        // The dialog is shown before its window content is set, because AlertDialog installs its
        // own content when first shown and would replace a layout set earlier.
        dlg.show();
        Window window = dlg.getWindow();
        dlg.setCanceledOnTouchOutside(false);
        window.setContentView(R.layout.layout_dialog_protocol);
        window.setGravity(Gravity.CENTER);

        TextView tv_content=(TextView)window.findViewById(R.id.tv_content);
        SpannableStringBuilder style=new SpannableStringBuilder();
        style.append(context.getText(R.string.protocol_show));

        ClickableSpan clickableSpan1=new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", "file:///android_asset/user_xieyi.html");//传递地址
                intent.putExtra("title", "用户协议");
                context.startActivity(intent);
            }
        };
        ClickableSpan clickableSpan2=new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", "file:///android_asset/user_yinsi.html");//传递地址
                intent.putExtra("title", "隐私声明");
                context.startActivity(intent);
            }
        };

        // Span ends are exclusive: 85..91 covers six characters (85 to 90) and 92..98 covers 92 to
        // 97, leaving character 91 plain. If the text is shorter than 98 characters, setSpan
        // throws.
        style.setSpan(clickableSpan1,85,91, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan2,92,98,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(style);



        //用颜色标识一些敏感词汇，使链接更明显
        ForegroundColorSpan colorSpan1=new ForegroundColorSpan(Color.parseColor("#4EA0D0"));
        ForegroundColorSpan colorSpan2=new ForegroundColorSpan(Color.parseColor("#4EA0D0"));

        // The color spans use the same ranges as the click spans, so exactly the tappable text is
        // highlighted.
        style.setSpan(colorSpan1,85,91, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(colorSpan2,92,98,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans. The
        // text is set again here after the color spans are added.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(style);


        TextView tv_sure=(TextView)window.findViewById(R.id.tv_sure);
        TextView tv_quit=(TextView)window.findViewById(R.id.tv_quit);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before cancel(), so it sees the dialog still open.
                onSelect.onPickSure();
                dlg.cancel();
            }
        });
        tv_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelect.onPickQuit();
                dlg.cancel();
            }
        });
    }

    /**
     * Receives the user's choice, with one method for each button: onPickSure for tv_sure and
     * onPickQuit for tv_quit.
     */
    public interface OnSelect{
        void onPickSure();
        void onPickQuit();
    }
}
