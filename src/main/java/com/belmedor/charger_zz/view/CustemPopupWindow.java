/*
 * Builds a vertical popup menu from an array of labels. The constructor stores the context and
 * labels, then calls initViews to build a layout of centred TextViews with thin dividers between
 * them, and wraps that layout in a focusable PopupWindow. Tapping an item passes the tapped view,
 * tagged with its index, to the registered listener and then dismisses the popup. The three show
 * methods differ only in where the popup is anchored.
 */
package com.belmedor.charger_zz.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belmedor.charger_zz.R;

/**
 * 自定义样式的PopupWindow，菜单项为一组纵向排列的TextView，
 * 点击某项时回调监听器（view的tag为该项的下标）并关闭弹窗。
 */
public class CustemPopupWindow {
    private Context context;
    private PopupWindow popupWindow;
    private onCustemPopupWindowItemClickListener mOnCustemPopupWindowItemClickListener;
    
    
    private LinearLayout layout;//模拟布局
    private String[] tvTitle;
    
    public CustemPopupWindow() {
    }
    
    /**
    * 自定义样式的菜单弹窗
    * @param context 上下文
    * @param width 宽度
    * @param height 高度
    * @param args 菜单项的文字
    * @param focusable 未使用，弹窗始终可获取焦点
    */
    public CustemPopupWindow(Context context,
    		int width,
    		int height,
    		String[] args,
    		boolean focusable) {
    	
    	this.context = context;
    	this.tvTitle = args;
    	
    	initViews(width,height);
    	
		// initViews must run before this line because it creates layout. The height argument is
		// not used: the popup takes its width from the caller and wraps its content height.
		popupWindow = new PopupWindow(layout, width,LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background together with outside-touchable lets touches outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.Popup_Animation_Alpha);
	}

	public void initViews(int width,int height) {
    	
    	layout = new LinearLayout(context);
    	LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setLayoutParams(param);
    	layout.setBackgroundResource(R.drawable.bg_popwindow);
    	for (int i=0;i<tvTitle.length;i++) {
    		
    		final TextView tvMenue = new TextView(context);
    		
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
    				LayoutParams.MATCH_PARENT,
    				LayoutParams.WRAP_CONTENT);
    		
    		float density = context.getResources().getDisplayMetrics().density;
    		// Converts 10dp to pixels, rounded to nearest. For example, density 2.0 gives 20.5,
    		// which truncates to 20px, and density 1.5 gives 15.5, which truncates to 15px.
    		int dp10 = (int) (10 * density + 0.5f);
    		
    		tvMenue.setLayoutParams(lp);
    		tvMenue.setPadding(dp10*2, dp10, dp10*2, dp10);
    		tvMenue.setGravity(Gravity.CENTER);
    		tvMenue.setBackgroundResource(R.drawable.bg_dialog_listitem_selector);
    		tvMenue.setText(tvTitle[i]);
    		tvMenue.setTextSize(16);
    		tvMenue.setTextColor(context.getResources().getColor(R.color.text_color));
			// The tag is the boxed Integer index, so a listener can call getTag() on the view to
			// tell which label was tapped.
			tvMenue.setTag(i);
			
			tvMenue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// With no listener set, a tap still closes the popup.
					if(mOnCustemPopupWindowItemClickListener !=null)
						mOnCustemPopupWindowItemClickListener.onItemClick(view);
					popupWindow.dismiss();
				}
			});
			
			// Dividers go only after items that are not last, so n labels produce n-1 dividers. An
			// empty array leaves the layout with no children.
			if(i != tvTitle.length-1){
				View view = new View(context);
				int dp1 = (int) (1 * density + 0.5f);
		    	LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp1);
				view.setLayoutParams(lp1);
				view.setBackgroundColor(context.getResources().getColor(R.color.dialog_divider));
				
				layout.addView(tvMenue);
				layout.addView(view);
			}else{
				layout.addView(tvMenue);
			}
		}
    }
    
    /***
     * 窗口顶端中央显示
     * @param view
     */
    public void showViewTopCenter(View view){
    	// Horizontally centred, 50 pixels (not dp) below the top of the window.
    	popupWindow.showAtLocation(view,Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,50);
    }
    
    /***
     * 在view的右下方显示
     * @param view
     */
    @SuppressLint("NewApi") public void showViewBlowParent(View view){
    	int wight = view.getMeasuredWidth();
    	int height = view.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The popup's top-left corner sits at the anchor's bottom-right, raised 20px. For example,
        // an anchor at (100,300) measuring 80x40 puts the popup at (180,320). Measured sizes are
        // zero until the anchor has been laid out.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x+wight, y+height-20);
    }
    
    /**
     * 窗口中央显示
     * @param view
     */
    public void showViewCenter(View view){
    	popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
    
    /**
     * 菜单项的点击事件
    */
    public interface onCustemPopupWindowItemClickListener
    {
        void onItemClick(View view);
    }
	public void setOnCustemPopupWindowItemClickListener(
			onCustemPopupWindowItemClickListener onCustemPopupWindowItemClickListener)
	{
		this.mOnCustemPopupWindowItemClickListener = onCustemPopupWindowItemClickListener;
	}
}
