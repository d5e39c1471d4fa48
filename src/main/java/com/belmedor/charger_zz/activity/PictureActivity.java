/*
 * Shows one image full screen in a ViewPager, with its relative path taken from the "imagepath"
 * intent extra. initView wraps the path and a new ImageView in a PictureBean, initData hands the
 * one-item list to PictureAdapter, and the adapter loads the image through GlideUtil once the page
 * is created.
 */
package com.belmedor.charger_zz.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.PictureBean;
import com.belmedor.charger_zz.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_pictureactivity)
public class PictureActivity extends BaseActivity {


    @ViewInject(R.id.vPager)
    ViewPager vPager;


    private String mImagepath;
    /**
     * Holds at most one bean, added in initView and read by the adapter.
     */
    private List<PictureBean> mPictureBeanList = new ArrayList<>();



    @Override
    public void initView() {
        Intent intent = getIntent();
        if(intent!=null){
            mImagepath = intent.getStringExtra("imagepath");
            PictureBean bean = new PictureBean();
            bean.setPath(mImagepath);
            ImageView imageView = new ImageView(this);
            bean.setImageView(imageView);
            mPictureBeanList.add(bean);
        }else{
            // With no intent there is nothing to show, so the screen closes right away.
            finish();
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        vPager.setAdapter(new PictureAdapter(mPictureBeanList));
    }



    /**
     * Each bean owns an ImageView made in advance; instantiateItem adds that view and destroyItem
     * removes it, so a page reuses its view instead of building a new one.
     */
    public class PictureAdapter extends PagerAdapter {
        private List<PictureBean> datas = new ArrayList<>();
        public PictureAdapter(List<PictureBean> list){
            datas = list;
        }
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page's key object is the ImageView itself, so identity is enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PictureBean bean = datas.get(position);
            String path = bean.getPath();
            ImageView imageView =  bean.getImageView();
            // The stored path is relative and gets the server address as a prefix; image_list is
            // passed to GlideUtil as the placeholder.
            GlideUtil.loadImage("http://203.0.113.10:8751/"+path,imageView,R.drawable.image_list);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This removes the bean's own view, which is the same object instantiateItem returned
            // for this position.
            container.removeView(datas.get(position).getImageView());
        }
    }
}
