/*
 * Lists the image folders on external storage and passes the user's pick back to its caller.
 * listAlldir asks MediaStore for every image path, and LocalImgFileList groups those paths by
 * their parent directory name into ImgFileTraversal entries, sorted by name. Tapping a folder
 * opens GalleryList with that entry, and a RESULT_OK from it is passed straight back to this
 * activity's caller.
 */
package cn.com.ixvemex.kids.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.GalleryFolderAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.bravatra.library.entity.ImgFileTraversal;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;

public class GalleryFolder extends MyBaseActivity implements AdapterView.OnItemClickListener{
	private ListView mListView;
	/**
	 * One entry per distinct parent folder name, each holding the paths of the images in folders
	 * with that name.
	 */
	private List<ImgFileTraversal> mData;
	private GalleryFolderAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSubContentView(R.layout.ui_gallery_folder);
		TAG = "图库文件夹界面";
		initHead();
		initView();
	}

	private void initHead() {
		setTitle(R.string.title_gallery_folder);
		setLeftButtonVisibility(View.VISIBLE);
		setRightButtonVisibility(View.GONE);
	}

	private void initView()
	{
		mListView = (ListView)findViewById(R.id.listView);
		mListView.setEmptyView(View.inflate(this, R.layout.blank_text, null));
		// The media scan and grouping run synchronously here, on the thread that calls onCreate.
		mData = LocalImgFileList();
		mAdapter = new GalleryFolderAdapter(this, mData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Groups image paths by parent folder name. First the folder names are collected, then the
	 * names are deduplicated and sorted, and then each path is attached to the entry whose name
	 * matches. Folders in different places with the same last name merge into one entry:
	 * /a/Camera/x.jpg and /b/Camera/y.jpg both land in Camera. An empty scan gives an empty list.
	 */
	public List<ImgFileTraversal> LocalImgFileList(){
		List<ImgFileTraversal> data = new ArrayList<ImgFileTraversal>();
		List<String> allimglist = listAlldir();
		List<String> retulist = new ArrayList<String>();
		if (allimglist != null) {

			// The TreeSet both removes duplicate names and sorts them, so the folder list comes
			// out in alphabetical order.
			Set set = new TreeSet();
			for (int i = 0; i <allimglist.size() ; i++) {
				if (getfileinfo(allimglist.get(i))!=null){
					//过滤一些无效的包含图片的目录
					retulist.add(getfileinfo(allimglist.get(i)));
				}

			}
			for (int j = 0; j < retulist.size(); j++) {

				set.add(retulist.get(j));// 去除重复的文件夹名
			}
			String str[] = (String[]) set.toArray(new String[0]);
			for (int i = 0; i < str.length; i++) {
				String filename = str[i];
				ImgFileTraversal ftl = new ImgFileTraversal();
				ftl.filename = filename;
				data.add(ftl);
			}

			// This pass compares every folder with every path, so the work grows as folders times
			// images.
			for (int i = 0; i < data.size(); i++) {

				for (int j = 0; j <allimglist.size() ; j++) {
					if (data.get(i).filename.equals(getfileinfo(allimglist.get(j))) && getfileinfo(allimglist.get(j)) != null) {
						data.get(i).filecontent.add(allimglist.get(j));
					}

				}

			}
		}
		return data;


	}

	/**
	 * 通过文件地址获取父目录文件夹名
	 */
	public String getfileinfo(String data){
		// Takes the second-to-last segment after splitting on "/"; for "/sdcard/DCIM/Camera/a.jpg"
		// that is "Camera". Any path with no "/" gives null.
		String filename[] = data.split("/");
		if(null!=filename&&filename.length>=2){
			return filename[filename.length-2];
		}else{
			return null;
		}

	}

	/**
	 * 获取所有图片路径
	 */
	public  ArrayList<String> listAlldir(){
		//扫描图片
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The intent is used only to carry the external images URI into the query below.
		Uri mImageUri = i.getData();
		ArrayList<String> list = new ArrayList<String>();
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(mImageUri, proj, null, null,
				null);
		if (cursor == null) {
			return list;
		}
		// Every row's DATA column is added as an absolute path, in the order the cursor returns
		// the rows.
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			File parentFile = new File(path);
			// 加入到数组中
			list.add(parentFile.getAbsolutePath());
		}
		cursor.close();
		return list;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the folder entry as a Parcelable extra, which GalleryList reads under the key
		// "info".
		Intent intent = new Intent(this, GalleryList.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("info", mData.get(position));
		startActivityForResult(intent, 5004);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from GalleryList, with the request code used in onItemClick, is
		// forwarded with its data before this screen finishes; other results are ignored.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				case 5004:
					setResult(RESULT_OK, data);
					finish();
					break;

				default:
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(OperateSharePreferences.getInstance().IsConnectionConflict()){
			DialogUtils.connectionConflictDialog(this,
					new DialogUtils.OnDialogClickListener() {

						@Override
						public void onConfirmClickListener() {
							LoginHttp.getLoginHttp().HXlogout();
						}

						@Override
						public void onCancelClickListener() {
						}
					});
		}
	}

	@Override
	public void connectionConflict() {
		super.connectionConflict();
		Log.i("账号再其他设备登录 --- "+TAG);
		DialogUtils.connectionConflictDialog(this,
				new DialogUtils.OnDialogClickListener() {

					@Override
					public void onConfirmClickListener() {
						LoginHttp.getLoginHttp().HXlogout();
					}

					@Override
					public void onCancelClickListener() {
					}
				});
	}
}
