/*
 * Shows a full-screen, swipeable viewer for a list of images passed in through the launching
 * intent, and opens it at a chosen image. initData reads the serialized image list, a list of
 * position values and a starting position, then works out the starting page. initView must run
 * after it, because it uses that page and the lists to set up the pager and the title. The inner
 * adapter builds one zoomable view per page. Each view loads a local file when one exists, and
 * otherwise loads a remote URL with a placeholder.
 */
package com.ralvodor.android.lvshi.huanxin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.hyphenate.easeui.widget.GlideApp;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.BigImage;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.view.PhotoViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowBigImageActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView tv_title;
    private PhotoViewPager viewPager;
    private int position;
    /**
     * Holds the pager's data. getCount and instantiateItem both read from this list.
     */
    private List<BigImage> mBigImage=new ArrayList<>();
    private ArrayList<Integer> positions;
    private int index;
    private int default_res = R.drawable.default_image;
    private PhotoView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image_new);
        initData();
        initView();
    }

    private void initData() {
        Intent intent=getIntent();
        List<BigImage> bigImages= (List<BigImage>) intent.getSerializableExtra("imagedata");
        positions=intent.getIntegerArrayListExtra("positions");
        position=intent.getIntExtra("position",0);
        mBigImage.addAll(bigImages);
        // The start page is where the passed position value sits in positions. For example,
        // positions [3,7,9] with position 7 gives index 1. indexOf returns -1 when the value is
        // absent.
        index=positions.indexOf(position);
    }
    private void initView() {
        iv_back= (ImageView) findViewById(R.id.ivBack);
        tv_title= (TextView) findViewById(R.id.tvTitle);
        viewPager= (PhotoViewPager) findViewById(R.id.viewPager);
        iv_back.setOnClickListener(ShowBigImageActivity.this);
        viewPager.setAdapter(new PicAdapter());
        // This runs before the page listener is attached, so onPageSelected is not called for the
        // first page.
        viewPager.setCurrentItem(index);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page number is zero-based, so it is shifted by one for display. The total
                // comes from positions, not from the adapter count.
                tv_title.setText(getResources().getString(R.string.show_big_image_title)+"("+(position+1)+"/"+positions.size()+")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The title for the first page is set by hand here, because the listener missed the
        // setCurrentItem call. For example, index 1 with three positions shows "(2/3)".
        int startIdx = viewPager.getCurrentItem()+1;
        tv_title.setText(getResources().getString(R.string.show_big_image_title)+"("+startIdx+"/"+positions.size()+")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
        }
    }
    private class PicAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mBigImage == null?0:mBigImage.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Overwritten on every instantiateItem call, so the field only refers to the most
            // recently built page.
            imageView = new PhotoView(context);
            final BigImage pic = mBigImage.get(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the image closes the viewer, the same as the back button.
                    finish();
                }
            });
            // Prefer the local file when it exists, otherwise load the remote image
            String local = pic.getLocalurl();
            if (local != null) {
                File file = new File(local);
                if (file.exists()) {
                    Glide.with(context).load(file).into(imageView);
                } else {
                    // A local path was recorded but the file is gone, so the viewer falls back to
                    // the remote copy.
                    GlideApp.with(context).load(pic.getRemoteurl()).placeholder(default_res).into(imageView);
                }
            } else {
                GlideApp.with(context).load(pic.getRemoteurl()).placeholder(default_res).into(imageView);
            }
            container.addView(imageView);
            // The page view itself is the key object, which is why isViewFromObject compares
            // identity and destroyItem removes it directly.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
