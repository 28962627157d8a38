/*
 * Supplies ViewPager pages that each show one image from a list of URLs. Each page is inflated on
 * demand, has its image view sized to the given width and a fixed height, and loads the image
 * while a progress bar is visible. The page's position is stored in the image view's tag so that
 * the shared click handler can report which image was tapped to an optional registered listener.
 * Pages are removed from the container when the pager destroys them.
 */
package cn.com.ixvemex.kids.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.ixvemex.kids.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.Log;

/**
 * 
 * 图片放大显示
 *
 */
public class BigImageShowAdapter extends PagerAdapter implements View.OnClickListener{
	private List<String> imgList;
	private Context mContext;
	private int widthPixels;
	private ViewPager viewPager;
	
	

	public BigImageShowAdapter(ViewPager viewPager,Context context,int widthPixels,List<String> data) {
		this.imgList = data;
		this.mContext = context;
		this.widthPixels = widthPixels;
		this.viewPager = viewPager;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the page view returned by instantiateItem, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View channelView = LayoutInflater.from(mContext).inflate(R.layout.item_big_image_show, container, false);

		ImageView mImageView=(ImageView)channelView.findViewById(R.id.iv_BigImage);
		mImageView.setOnClickListener(this);
		
		// Width is the pixel value passed to the constructor; height is 300 dp converted to pixels
		// for the current screen density.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPixels, ContextUtils.convertDpToPx(mContext, 300));
		mImageView.setLayoutParams(layoutParams);
		
		// onClick reads this tag back and casts it to Integer to report the page index.
		mImageView.setTag(position);
		
		ProgressBar loadingImg = (ProgressBar)channelView.findViewById(R.id.loadingImg);
		loadingImg.setTag(position);
		Log.i("加载图片:"+position+"      "+imgList.get(position));
		// The listener only toggles the progress bar; ImageLoader places the bitmap into the view
		// itself.
		ImageLoader.getInstance().displayImage(imgList.get(position), mImageView,new OnImageLoadingListener(mImageView, loadingImg));
		
		container.addView(channelView);

		channelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}});

		// The page view itself acts as the key object, which is why isViewFromObject compares by
		// identity.
		return channelView;
	}

	public void update(ViewPager viewPager,int pos) {

	}

	@Override
	public int getCount() {
		// A null list yields no pages.
		return imgList==null?0:imgList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until a listener has been registered.
		if(onImageClickLisener != null){
			onImageClickLisener.onImageClick((Integer)v.getTag());
		}
	}

	private OnImageClickLisener onImageClickLisener;
	
	public void setOnImageClickLisener(OnImageClickLisener onImageClickLisener) {
		this.onImageClickLisener = onImageClickLisener;
	}



	public static interface OnImageClickLisener{
		void onImageClick(int position);
	}
	
	/**
	 * Shows the page's progress bar when loading starts and hides it on failure, completion or
	 * cancellation, so the bar never stays visible after a load ends.
	 */
	class OnImageLoadingListener implements ImageLoadingListener{

		ProgressBar loadingImg;
		ImageView imageView;
		
		public OnImageLoadingListener(ImageView imageView,ProgressBar val) {
			loadingImg = val;
			this.imageView = imageView;
		}
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			loadingImg.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			loadingImg.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingComplete(String imageUri, final View view,
				Bitmap loadedImage) {
			loadingImg.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			loadingImg.setVisibility(View.GONE);
		}
		
	}
}
