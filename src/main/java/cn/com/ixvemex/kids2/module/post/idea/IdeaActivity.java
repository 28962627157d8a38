package cn.com.ixvemex.kids2.module.post.idea;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.api.NetLietener;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.ClazzProxy;
import cn.com.ixvemex.kids2.model.KanKan;
import cn.com.ixvemex.kids2.model.KanKanDetail;
import cn.com.ixvemex.kids2.model.KanKanProxy;
import cn.com.ixvemex.kids2.module.post.idea.ChoosePermission.KanKanChoosePermissionActivity;
import cn.com.ixvemex.kids2.module.post.picselect.bean.ImageInfo;
import cn.com.ixvemex.kids2.utilis.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 写一条看看：按ideaType发表（文字、图片、可见班级）、评论、回复评论或转发。成功后返回RESULT_OK。
 * 额外参数：kankan（被评论/转发的动态，KanKan的JSON），回复时还有comment（被回复的评论的JSON）。
 */
public class IdeaActivity extends BaseAppCompatActivity {
    public static final String KEY_IDEA_TYPE = "ideaType";
    public static final String KEY_KANKAN = "kankan";
    public static final String KEY_COMMENT = "comment";
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_CLAZZ = 2;
    private static final int MAX_PHOTO = 9;

    private String ideaType;
    private KanKan kanKan;
    private KanKanDetail.DisconBean comment;
    private EditText etContent;
    private LinearLayout llPhotos;
    private TextView tvPermission;
    private View btnSend;
    private final ArrayList<ImageInfo> selectImgList = new ArrayList<>();
    private final Map<String, String> uploaded = new HashMap<>();
    private List<ClazzProxy> selectClazzList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea);
        ideaType = getIntent().getStringExtra(KEY_IDEA_TYPE);
        if (ideaType == null) {
            ideaType = Post.POST_SERVICE_CREATE_WEIBO;
        }
        kanKan = JSON.parseObject(getIntent().getStringExtra(KEY_KANKAN), KanKan.class);
        comment = JSON.parseObject(getIntent().getStringExtra(KEY_COMMENT), KanKanDetail.DisconBean.class);

        ((TextView) findViewById(R.id.nav_tv_title)).setText(ideaType);
        etContent = (EditText) findViewById(R.id.et_content);
        llPhotos = (LinearLayout) findViewById(R.id.ll_photos);
        tvPermission = (TextView) findViewById(R.id.tv_permission);
        btnSend = findViewById(R.id.nav_iv_right);
        TextView tvOrigin = (TextView) findViewById(R.id.tv_origin);
        boolean create = Post.POST_SERVICE_CREATE_WEIBO.equals(ideaType);
        findViewById(R.id.ll_create).setVisibility(create ? View.VISIBLE : View.GONE);
        if (kanKan != null) {
            tvOrigin.setVisibility(View.VISIBLE);
            tvOrigin.setText("@" + kanKan.getUser_name() + "：" + kanKan.getContent());
        }
        if (Post.POST_SERVICE_REPLY_COMMENT.equals(ideaType) && comment != null) {
            etContent.setHint("回复" + comment.getUser_name());
        }

        findViewById(R.id.nav_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        findViewById(R.id.iv_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectImgList.size() >= MAX_PHOTO) {
                    ToastUtil.showShort(IdeaActivity.this, "最多选择" + MAX_PHOTO + "张图片");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PHOTO);
            }
        });
        tvPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IdeaActivity.this, KanKanChoosePermissionActivity.class);
                intent.putExtra(KanKanChoosePermissionActivity.KEY_SelectClazzList, JSON.toJSONString(selectClazzList));
                startActivityForResult(intent, REQUEST_CLAZZ);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            addPhoto(data.getData());
        } else if (requestCode == REQUEST_CLAZZ && data != null) {
            // 选班级页面总是以RESULT_CANCELED带回选中的班级
            List<ClazzProxy> list = JSON.parseArray(data.getStringExtra(KanKanChoosePermissionActivity.KEY_SelectClazzList), ClazzProxy.class);
            selectClazzList = list == null ? new ArrayList<ClazzProxy>() : list;
            StringBuilder names = new StringBuilder();
            for (ClazzProxy clazzProxy : selectClazzList) {
                names.append(names.length() > 0 ? "、" : "").append(clazzProxy.getModel().getClass_name());
            }
            tvPermission.setText(names.length() > 0 ? "谁可以看：" + names : getString(R.string.i_idea_permission));
        }
    }

    /** 把选中的图片复制到缓存目录，作为待上传的图片显示出来。 */
    private void addPhoto(Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = new File(getCacheDir(), "idea_" + System.currentTimeMillis() + "_" + selectImgList.size() + ".jpg");
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
            selectImgList.add(new ImageInfo(file));
            ImageView iv = new ImageView(this);
            int size = getResources().getDimensionPixelSize(R.dimen.i_idea_photo);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = size / 10;
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            llPhotos.addView(iv, llPhotos.getChildCount() - 1, lp);
            ImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(), iv);
        } catch (Exception e) {
            ToastUtil.showShort(this, "图片读取失败");
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    private void send() {
        final String content = etContent.getText().toString().trim();
        final String userId = AccountProxy.getAccountProxy().getModel().getUser_id();
        if (TextUtils.isEmpty(content) && (selectImgList.isEmpty() || !Post.POST_SERVICE_CREATE_WEIBO.equals(ideaType))) {
            ToastUtil.showShort(this, "请输入内容");
            return;
        }
        btnSend.setEnabled(false);
        OKListener ok = new OKListener() {
            @Override
            public void onOK(Object res, JSONObject response) {
                ToastUtil.showShort(IdeaActivity.this, ideaType + "成功");
                setResult(RESULT_OK);
                finish();
            }
        };
        FailedListener failed = new FailedListener() {
            @Override
            public void onFailed(ProcessingError error) {
                btnSend.setEnabled(true);
                ToastUtil.showShort(IdeaActivity.this, ideaType + "失败：" + error.getMessage());
            }
        };
        ErrorListener error = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                btnSend.setEnabled(true);
                ToastUtil.showShort(IdeaActivity.this, "网络错误，" + ideaType + "失败");
            }
        };
        if (Post.POST_SERVICE_COMMENT_STATUS.equals(ideaType)) {
            KanKanProxy.interact(userId, kanKan.getBoard_id(), content, ok, failed, error);
        } else if (Post.POST_SERVICE_REPLY_COMMENT.equals(ideaType)) {
            KanKanProxy.interact(userId, kanKan.getBoard_id(), "回复@" + comment.getUser_name() + "：" + content, ok, failed, error);
        } else if (Post.POST_SERVICE_REPOST_STATUS.equals(ideaType)) {
            KanKanProxy.shared(this, userId, content, kanKan.getBoard_id(), ok, error, failed);
        } else {
            create(content, userId, ok, error, failed);
        }
    }

    /** 先传图片，全部传完再发表；图片地址和班级号都用“^”连起来。 */
    private void create(final String content, final String userId, final OKListener ok, final ErrorListener error, final FailedListener failed) {
        KanKanProxy.postPhotoList(this, selectImgList, uploaded, new NetLietener<String>() {
            @Override
            public void on(String res, State state, String msg, Object obj) {
                if (state == State.ok) {
                    StringBuilder accessory = new StringBuilder();
                    for (ImageInfo info : selectImgList) {
                        accessory.append(accessory.length() > 0 ? "^" : "").append(uploaded.get(info.getImageFile().getAbsolutePath()));
                    }
                    StringBuilder classid = new StringBuilder();
                    for (ClazzProxy clazzProxy : selectClazzList) {
                        classid.append(classid.length() > 0 ? "^" : "").append(clazzProxy.getModel().getGroup_id());
                    }
                    KanKanProxy.created(IdeaActivity.this, content, accessory.toString(), classid.toString(), userId,
                            "未开启定位功能", "", UUID.randomUUID().toString(), ok, error, failed);
                } else if (state == State.error) {
                    btnSend.setEnabled(true);
                    ToastUtil.showShort(IdeaActivity.this, "图片上传失败" + (TextUtils.isEmpty(msg) ? "" : "：" + msg));
                }
            }
        });
    }
}
