/*
 * Serves a fixed list of ready-made Views as ViewPager pages: a page's View is added to the
 * container when the page is created and removed when it is destroyed, and the View itself is the
 * key for that page.
 */
package com.dalrivio.publik.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Viewpager的适配器作用是帮助viewpager处理每一个视图的显示与隐藏。
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private List<View> mViewList;//需要放到viewpager中的View列表
    @Override
    public int getCount() {
        return mViewList!=null?mViewList.size():0;//获取当前需要展示的数量
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        //将当前view和viewpager中的view是否相同
        return view==object;
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        //创建View, 添加指定位置的View
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        //销毁View, 移除指定位置的View
        container.removeView((View) object);
    }
    public MyViewPagerAdapter(List<View> viewList) {
        mViewList = viewList;
    }
}
