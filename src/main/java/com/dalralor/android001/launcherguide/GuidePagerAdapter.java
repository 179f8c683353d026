/*
 * A ViewPager adapter that shows a list of drawable resource IDs as full-screen pages, each image
 * stretched to the display's pixel size. instantiateItem inflates a page layout, fills its image
 * from a per-position SparseArray of soft-referenced bitmaps (decoding and scaling on a miss), and
 * wires the entry button to the forward listener. That button is enabled only on the last page.
 * resetCash recycles the cached bitmaps that lie more than one page from the current page,
 * recycleAll recycles every one, and both drop those entries so the page decodes again later.
 * setForwardListener must run before pages are built, because each page takes the listener when it
 * is instantiated.
 */
package com.dalralor.android001.launcherguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalralor.androidxsq001.R;
import com.umeng.socialize.utils.Log;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 导航页适配器
 * @ClassName: GuidePagerAdapter
 *
 */
public class GuidePagerAdapter extends PagerAdapter {
	
	/**
	 * Tag for the recycle-failure log lines.
	 */
	private final static String TAG = GuidePagerAdapter.class.getSimpleName();
	
	private Context mContext;
	
	/** 图片资源 */
	private List<Integer> images;
	
	/**
	 * Keyed by page position; the garbage collector can clear a soft reference under memory
	 * pressure, and resetImage then sees a null referent and decodes the image again.
	 */
	private SparseArray<SoftReference<Bitmap>> cash = new SparseArray<SoftReference<Bitmap>>();
	
	/** 图片显示尺寸（屏幕尺寸） */
	private int width, height;
	
	/**
	 * Read only when a page is built, so a listener set afterwards does not reach pages that
	 * already exist.
	 */
	private View.OnClickListener forwardListener;
	
	/** 临时变量 图片缩放用 */
	private Bitmap tempBitmap;
	
	public GuidePagerAdapter(List<Integer> images, Context mContext){
		this.images = images;
		this.mContext = mContext;
		// Taken from the display metrics, so every image is scaled to exactly the screen size,
		// whatever its aspect ratio.
		width = this.mContext.getResources().getDisplayMetrics().widthPixels;
		height = this.mContext.getResources().getDisplayMetrics().heightPixels;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Object不能为空
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// Also used to find the last page and to bound the recycle loops.
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// 向容器添加组件
		RelativeLayout imageLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.guide_pager_view, view, false);
		view.addView(imageLayout, 0);
		this.resetImage(position, imageLayout);
		this.resetButton(position, imageLayout);
		return imageLayout;
	}
	
	/**
	 * 恢复按钮数据
	 * @param position
	 * @param imageLayout
	 */
	private void resetButton(int position, RelativeLayout imageLayout){
		View button = imageLayout.findViewById(R.id.txt_entry);
		button.setOnClickListener(forwardListener);
		// With 4 images, only position 3 gets an enabled entry button.
		if(position == this.getCount() - 1){
			button.setEnabled(true);
		}else{
			button.setEnabled(false);
		}
	}
	
	/**
	 * 恢复图片数据
	 * @param position
	 * @param imageLayout
	 */
	private void resetImage(int position, RelativeLayout imageLayout){
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		// A miss is either no entry for the position or an entry whose bitmap has been reclaimed.
		if(cash.get(position) == null || cash.get(position).get() == null){
			cash.put(position, new SoftReference<Bitmap>(zoomDrawable(images.get(position), width, height)));
		}
		imageView.setImageBitmap(cash.get(position).get());
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key object, so the key and the view
		// are compared directly.
		return view.equals(object);
	}
	
	/**
	 * 缩放图片
	 * @param resId
	 * @param width
	 * @param height
	 * @return
	 */
	private Bitmap zoomDrawable(int resId, int width, int height) {
		// Recycles any bitmap left from an earlier call before decoding the next one.
		if(tempBitmap != null && !tempBitmap.isRecycled()){
			tempBitmap.recycle();
		}	
		tempBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
		int w = tempBitmap.getWidth();
		int h = tempBitmap.getHeight();
		Matrix matrix = new Matrix();
		// Example: on a 720x1280 screen a 360x640 image scales by 2.0 on both axes, while a
		// 720x720 image scales by 1.0 and about 1.78, stretching it vertically.
		float scaleWidth = ((float) width / w);
		float scaleHeight = ((float) height / h);
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(tempBitmap, 0, 0, w, h, matrix, true);
		// createBitmap can return the source itself when no transform is needed, and this check
		// keeps the returned bitmap from being recycled.
		if(newbmp != tempBitmap && !tempBitmap.isRecycled()){
			tempBitmap.recycle();
		}	
		tempBitmap = null;
		return newbmp;
	}
	
	/**
	 * 重置引用对象(防止OOM)
	 * @Title: resetCash
	 * @param current
	 * @return: void
	 */
	@SuppressWarnings("deprecation")
	public void resetCash(int current){
		// Example: with 5 pages and current 2, pages 0 and 4 are recycled and pages 1 to 3 stay
		// cached.
		for (int i = 0; i < this.getCount(); i++) {
			// current 相距1个对象以外 回收
			if(Math.abs(i - current) > 1){
				// 回收前将SoftReference引用回收，不然会导致回收失败
				if(cash.get(i) != null && cash.get(i).get() != null){					
					// 在调用recycle()的时候，就会出现：Canvas: trying to use a recycled bitmap android.graphics.Bitmap@xxxxxxx
					// 这是因为recycle()并不会把该对象软引用、弱引用设置为空的，为了防止该问题的出现，在推荐recycle()之前最好设置置空操作
					try {
						cash.get(i).get().recycle();
					} catch (Exception e) {
						Log.e(TAG, "Guide Pager Recycle Failed >>> Page <" + i + ">");
					}
					// Removing the entry makes resetImage treat the page as a miss and decode a
					// fresh bitmap if the page is shown again.
					cash.remove(i);
				}					
			}
		}
	}
	
	/**
	 * 回收所有对象
	 * @Title: recycleAll
	 * @return: void
	 */
	@SuppressWarnings("deprecation")
	public void recycleAll(){
		// 按页码遍历，缓存的键为页码，且遍历中会删除元素
		for (int i = 0; i < this.getCount(); i++) {
			// 回收前将SoftReference引用回收，不然会导致回收失败
			if(cash.get(i) != null && cash.get(i).get() != null){					
				// 在调用recycle()的时候，就会出现：Canvas: trying to use a recycled bitmap android.graphics.Bitmap@xxxxxxx
				// 这是因为recycle()并不会把该对象软引用、弱引用设置为空的，为了防止该问题的出现，在推荐recycle()之前最好设置置空操作
				try {
					// No page is kept here, so every cached position is cleared and any page built
					// later decodes again.
					cash.get(i).get().recycle();
				} catch (Exception e) {
					Log.e(TAG, "Guide Pager Recycle Failed >>> Page <" + i + ">");
				}	
				cash.remove(i);
			}					
		}
	}
	
	/**
	 * 设置进入按钮点击事件
	 * @Title: setForwardListener
	 * @param forwardListener
	 * @return: void
	 */
	public void setForwardListener(View.OnClickListener forwardListener){
		// Stored for resetButton to attach to each page's entry button.
		this.forwardListener = forwardListener;
	}

}
