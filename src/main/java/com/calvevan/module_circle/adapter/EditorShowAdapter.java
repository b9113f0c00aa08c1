/*
 * Renders a post's mixed content as list rows, binding each entry by its item type to a text,
 * image-grid, audio, video or link row. The rows come from the adapter's own data. A second list
 * passed through setList is what the image click handlers walk to build the full gallery and to
 * find the tapped image's place in it. Relative file paths are joined to
 * Network.FILE_SERVER_COMMON_URL before they are loaded or played. Audio rows share
 * playAudioPosition, and a tap on one refreshes every row, so the other rows show the play icon
 * again.
 */
package com.calvevan.module_circle.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.utils.LogUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvevan.emoji.EmojiUtil;
import com.calvevan.functionbar.record.AudioPlayer;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.activity.GallaryViewActivity;
import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.utils.ImageUtil;
import com.calvevan.module_circle.utils.Network;
import com.calvevan.module_circle.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered view types must match the values EditorDataEntity.getItemType returns, because
 * convert switches on them to pick the row layout and the binding.
 */
public class EditorShowAdapter extends BaseMultiItemQuickAdapter<EditorDataEntity, BaseViewHolder> {
    /**
     * A second copy of the entries, supplied by setList and read only by the image click handlers
     * and galleryIndex. It is null until setList is called.
     */
    private List<EditorDataEntity> editorList;
    private int itemSort = -1;
    private int type = EditorShowAdapter.TYPE_COMMON;

    public static final int TYPE_COMMON = 100;


    /**
     * Item-type codes. ALINK shares the text row layout, so both bind R.id.tv_textview.
     */
    private static final int TEXT = 0;
    private static final int IMG = 1;
    private static final int AUDIO = 2;
    private static final int VIDEO = 3;
    private static final int ALINK = 4;

    /**
     * Layout position of the audio row that last started playback, or -1 before any row has. Each
     * audio bind compares its own position against it.
     */
    private int playAudioPosition = -1;


    /**
     * Passes null data to the base adapter, so the list starts empty. The layouts are registered
     * here, before any row can be bound.
     */
    public EditorShowAdapter() {
        super(null);

        addItemTypes();
    }

    /**
     * Stores itemSort and type, with the same empty start and layout registration as the other
     * constructor.
     */
    public EditorShowAdapter(int itemSort, int type) {
        super(null);
        this.itemSort = itemSort;
        this.type = type;

        addItemTypes();
    }

    /**
     * Stores the list by reference, so later changes to it are seen by the next image tap.
     */
    public void setList(List<EditorDataEntity> editorList) {
        this.editorList = editorList;
    }

    /**
     * Returns the tapped image's position in the flat gallery list: imageIndex plus the image
     * counts of every "imageTag" entry before position. With entries [text, imageTag of 2, text,
     * imageTag of 3], tapping the second thumbnail at position 3 gives 2 + 1 = 3, the fourth
     * gallery image.
     */
    private int galleryIndex(int position, int imageIndex) {
        int index = imageIndex;
        for (int i = 0; i < position; i++) {
            EditorDataEntity dataEntity = editorList.get(i);
            if (dataEntity.getType().equals("imageTag")) {
                index += dataEntity.getEditorDataEntities().size();
            }
        }
        return index;
    }

    /**
     * Trims one trailing slash from a local copy of the base and joins with exactly one slash.
     * Base "B/" with "x.mp3" or "/x.mp3" both give "B/x.mp3". Callers skip this method for values
     * starting with "http", since it always prefixes the base.
     */
    private String toFullUrl(String url) {
        String base = Network.FILE_SERVER_COMMON_URL;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return url.startsWith("/") ? base + url : base + "/" + url;
    }

    /**
     * Maps each item type to its row layout. BaseMultiItemQuickAdapter inflates the layout
     * registered for the type of the item being bound.
     */
    private void addItemTypes() {
        addItemType(TEXT, R.layout.circle_layout_editorshow_textview);
        addItemType(IMG, R.layout.circle_layout_editorshow_imageview);
        addItemType(AUDIO, R.layout.circle_layout_editorshow_audio);
        addItemType(VIDEO, R.layout.circle_layout_editorshow_video);
        addItemType(ALINK, R.layout.circle_layout_editorshow_textview);


    }

    /**
     * Called for each bound row, with a view holder that may still carry the views of an earlier
     * item of the same type.
     */
    @Override
    protected void convert(BaseViewHolder helper, EditorDataEntity item) {
        LogUtils.debugInfo("itemdate---------:" + item.toString());
        //根据ItemType进行分类处理
        switch (item.getItemType()) {
            case TEXT:
                //设置文字
                String text = item.getText();

                // An empty text still sets "", so a reused row does not keep the previous item's
                // text. Otherwise the text and "\n" go through TextUtil.removeSomeChar, and
                // EmojiUtil renders the result into the view.
                if (!TextUtil.isEmpty(text)) {
                    text = text == null ? "" : text;
                    String content = TextUtil.removeSomeChar(text, "\n");
                    EmojiUtil.fitEmojiText(helper.getView(R.id.tv_textview), content, mContext);
                } else {
                    helper.setText(R.id.tv_textview, "");
                }

                break;

            case IMG:
                //根据图片个数排版
                ImageView iv_editorshow = helper.getView(R.id.iv_editorshow);
                ImageView iv_editorshow1 = helper.getView(R.id.iv_editorshow1);
                ImageView iv_editorshow2 = helper.getView(R.id.iv_editorshow2);
                View viewone = helper.getView(R.id.viewone);
                View viewtwo = helper.getView(R.id.viewtwo);
                // The three thumbnails and the two separator views are shown or hidden to fit one,
                // two or three images, and each count uses its own ImageUtil fill method. A null
                // list, or any other size, matches none of the branches and leaves the views as
                // they were last bound.
                List<EditorDataEntity> imageList = item.getEditorDataEntities();
                //一张图片时
                if (imageList != null && imageList.size() == 1) {
                    iv_editorshow.setVisibility(View.VISIBLE);
                    iv_editorshow1.setVisibility(View.GONE);
                    iv_editorshow2.setVisibility(View.GONE);
                    viewone.setVisibility(View.GONE);
                    viewtwo.setVisibility(View.GONE);
                    ImageUtil.fillContentImgTwo(mContext, iv_editorshow, imageList.get(0).getUrl());
                }
                //两张图片时
                if (imageList != null && imageList.size() == 2) {
                    iv_editorshow.setVisibility(View.VISIBLE);
                    iv_editorshow1.setVisibility(View.VISIBLE);
                    iv_editorshow2.setVisibility(View.GONE);
                    viewone.setVisibility(View.VISIBLE);
                    viewtwo.setVisibility(View.GONE);
                    ImageUtil.fillContentImg(mContext, iv_editorshow, imageList.get(0).getUrl());
                    ImageUtil.fillContentImg(mContext, iv_editorshow1, imageList.get(1).getUrl());
                }
                //三张图片时
                if (imageList != null && imageList.size() == 3) {
                    iv_editorshow.setVisibility(View.VISIBLE);
                    iv_editorshow1.setVisibility(View.VISIBLE);
                    iv_editorshow2.setVisibility(View.VISIBLE);
                    viewone.setVisibility(View.VISIBLE);
                    viewtwo.setVisibility(View.VISIBLE);
                    ImageUtil.fillContentImgThree(mContext, iv_editorshow, imageList.get(0).getUrl());
                    ImageUtil.fillContentImgThree(mContext, iv_editorshow1, imageList.get(1).getUrl());
                    ImageUtil.fillContentImgThree(mContext, iv_editorshow2, imageList.get(2).getUrl());
                }
                LogUtils.debugInfo("imageList:------" + (imageList == null ? 0 : imageList.size()));
                LogUtils.debugInfo("imageList:------" + imageList);
                //查看大图
                iv_editorshow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // galleryIndex reads editorList, not the adapter's own data, at the clicked
                        // adapter position, so setList must supply a list in the same order as the
                        // displayed items. Index 0 here, and 1 and 2 in the next two handlers,
                        // picks the tapped thumbnail.


                        ArrayList<LocalMedia> medialist = new ArrayList<>();
                        // Each tap rebuilds the whole gallery from editorList in list order, so it
                        // holds every image of every "imageTag" entry, not only this row's. An
                        // empty editorList shows a toast instead.
                        if (editorList.size() > 0) {

                            for (int i = 0; i < editorList.size(); i++) {
                                EditorDataEntity dataEntity = editorList.get(i);
                                if (dataEntity.getType().equals("imageTag")) {
                                    List<EditorDataEntity> tempdata = dataEntity.getEditorDataEntities();
                                    for (int j = 0; j < tempdata.size(); j++) {
                                        String imUrl = tempdata.get(j).getUrl();

                                        LocalMedia localMedia = new LocalMedia();


                                        // This trims the shared static
                                        // Network.FILE_SERVER_COMMON_URL itself, not a copy, so
                                        // the trimmed base stays in effect for every later reader.
                                        if (Network.FILE_SERVER_COMMON_URL.endsWith("/")) {
                                            Network.FILE_SERVER_COMMON_URL = Network.FILE_SERVER_COMMON_URL.substring(0, Network.FILE_SERVER_COMMON_URL.length() - 1);
                                        }
                                        // Paths starting with "/" get the base directly. Other
                                        // relative paths get the base plus "/". Values that
                                        // already start with "http" are kept as they are.
                                        if (imUrl.startsWith("/")) {
                                            imUrl = Network.FILE_SERVER_COMMON_URL + imUrl;
                                        } else if (!imUrl.startsWith("http")) {
                                            imUrl = Network.FILE_SERVER_COMMON_URL + "/" + imUrl;
                                        }
                                        localMedia.setPath(imUrl);
                                        medialist.add(localMedia);
                                    }
                                }

                            }
                            // The tapped image is located by counting the images of the earlier
                            // "imageTag" entries, and one gallery is started with that position
                            // as "index".
                            int k = galleryIndex(helper.getAdapterPosition(), 0);
                            // If the counted position is past the end of the gallery, nothing
                            // opens and no message is shown.
                            if (k < medialist.size()) {
                                Intent intent = new Intent(mContext, GallaryViewActivity.class);
                                intent.putExtra("images", medialist);
                                intent.putExtra("index", k);
                                mContext.startActivity(intent);
                            }
                        } else {
                            Toast.makeText(mContext, "图片列表有误", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // Builds the same gallery as the first thumbnail's handler; only the image index
                // passed to galleryIndex differs.
                iv_editorshow1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        ArrayList<LocalMedia> medialist = new ArrayList<>();
                        if (editorList.size() > 0) {

                            for (int i = 0; i < editorList.size(); i++) {
                                EditorDataEntity dataEntity = editorList.get(i);
                                if (dataEntity.getType().equals("imageTag")) {
                                    List<EditorDataEntity> tempdata = dataEntity.getEditorDataEntities();
                                    for (int j = 0; j < tempdata.size(); j++) {
                                        String imUrl = tempdata.get(j).getUrl();

                                        LocalMedia localMedia = new LocalMedia();


                                        if (Network.FILE_SERVER_COMMON_URL.endsWith("/")) {
                                            Network.FILE_SERVER_COMMON_URL = Network.FILE_SERVER_COMMON_URL.substring(0, Network.FILE_SERVER_COMMON_URL.length() - 1);
                                        }
                                        if (imUrl.startsWith("/")) {
                                            imUrl = Network.FILE_SERVER_COMMON_URL + imUrl;
                                        } else if (!imUrl.startsWith("http")) {
                                            imUrl = Network.FILE_SERVER_COMMON_URL + "/" + imUrl;
                                        }
                                        localMedia.setPath(imUrl);
                                        medialist.add(localMedia);
                                    }
                                }

                            }
                            int k = galleryIndex(helper.getAdapterPosition(), 1);
                            if (k < medialist.size()) {
                                Intent intent = new Intent(mContext, GallaryViewActivity.class);
                                intent.putExtra("images", medialist);
                                intent.putExtra("index", k);
                                mContext.startActivity(intent);
                            }
                        } else {
                            Toast.makeText(mContext, "图片列表有误", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // Third-thumbnail handler, with image index 2.
                iv_editorshow2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<LocalMedia> medialist = new ArrayList<>();
                        if (editorList.size() > 0) {

                            for (int i = 0; i < editorList.size(); i++) {
                                EditorDataEntity dataEntity = editorList.get(i);
                                if (dataEntity.getType().equals("imageTag")) {
                                    List<EditorDataEntity> tempdata = dataEntity.getEditorDataEntities();
                                    for (int j = 0; j < tempdata.size(); j++) {
                                        String imUrl = tempdata.get(j).getUrl();

                                        LocalMedia localMedia = new LocalMedia();


                                        if (Network.FILE_SERVER_COMMON_URL.endsWith("/")) {
                                            Network.FILE_SERVER_COMMON_URL = Network.FILE_SERVER_COMMON_URL.substring(0, Network.FILE_SERVER_COMMON_URL.length() - 1);
                                        }
                                        if (imUrl.startsWith("/")) {
                                            imUrl = Network.FILE_SERVER_COMMON_URL + imUrl;
                                        } else if (!imUrl.startsWith("http")) {
                                            imUrl = Network.FILE_SERVER_COMMON_URL + "/" + imUrl;
                                        }
                                        localMedia.setPath(imUrl);
                                        medialist.add(localMedia);
                                    }
                                }

                            }
                            int k = galleryIndex(helper.getAdapterPosition(), 2);
                            if (k < medialist.size()) {
                                Intent intent = new Intent(mContext, GallaryViewActivity.class);
                                intent.putExtra("images", medialist);
                                intent.putExtra("index", k);
                                mContext.startActivity(intent);
                            }
                        } else {
                            Toast.makeText(mContext, "图片列表有误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;

            case AUDIO:

                //删除按钮
                helper.getView(R.id.image_close).setVisibility(View.GONE);
                // The layout's close button is hidden first. The player then gets the full URL,
                // with values not starting with "http" joined to the file server base.
                AudioPlayer audioPlayer = helper.getView(R.id.ap_editorshow_audio);
                String realUrl = item.getUrl();
                if (!realUrl.startsWith("http")) {
                    realUrl = toFullUrl(item.getUrl());
                }
                audioPlayer.setRecordPath(realUrl);
                // The button is reset to the play icon only when some row has started playing and
                // that row is not this one, so a reused row does not keep the look of the playing
                // row.
                if (playAudioPosition != -1 && playAudioPosition != helper.getLayoutPosition()) {
                    audioPlayer.btnPlayPause.setBackgroundResource(R.drawable.drawable_audio_play_selector);
                }
                audioPlayer.btnPlayPause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a new row stops this player's voiceManager, records the row and
                        // starts playback. Tapping the row already recorded toggles pause instead.
                        if (playAudioPosition != helper.getLayoutPosition()) {
                            audioPlayer.voiceManager.stopPlay();
                            playAudioPosition = helper.getLayoutPosition();
                            audioPlayer.play();
                        } else {
                            audioPlayer.voiceManager.continueOrPausePlay();
                        }
                        // Rebinding every row lets the check above reset the play buttons of all
                        // other audio rows.
                        notifyDataSetChanged();
                    }
                });


                break;
            case VIDEO:
                //设置img封面
                ImageView imageView = helper.getView(R.id.iv_editorshow);
                // For the cover URL, values not starting with "http" are joined to the base.
                String imgUrl = item.getUrl();
                if (!imgUrl.startsWith("http")) {
                    imgUrl = toFullUrl(item.getUrl());
                }
                // The cover is loaded into the ImageView at 500x500, centre-cropped, with full
                // disk caching; the request is tied to the view, so a reused row drops the old one.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.shape_image_default)
                        .override(500,500)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .encodeQuality(90);
                Glide.with(mContext)
                        .load(imgUrl)
                        .apply(options)
                        .into(imageView);

                // The play button opens the same URL that was loaded as the cover.
                String playUrl = imgUrl;
                //播放视频
                helper.getView(R.id.image_play).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(playUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The URL is handed to whatever app handles video/mp4. If none is
                        // installed, a short message is shown instead.
                        intent.setDataAndType(uri, "video/mp4");
                        try {
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(mContext, "没有可播放视频的应用", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                break;
            case ALINK:
                TextView tv_textview_aLink = helper.getView(R.id.tv_textview);
                String href_showStr = "";
                //URL中title属性使用
                String title = "";
                // The name is scanned for a title attribute. Quotes are removed, the name is split
                // on spaces, and the text after the first "=" of the last token containing "title"
                // is kept. For example, title="Home" target="_blank" gives Home.
                if (item.getName() != null) {
                    String nameTitle = item.getName().trim().replace("\"", "");

                    String str[] = nameTitle.split(" ");
                    for (String sub_str :
                            str) {
                        if (sub_str.contains("title")) {
                            title = sub_str.substring(sub_str.indexOf("=") + 1, sub_str.length());
                        }
                    }
                }
                // With no such token the whole name is shown; a null name gives an empty title.
                if (TextUtil.isEmpty(title)) {
                    title = item.getName() == null ? "" : item.getName();
                }

                // Both the href (the item's text) and the label are HTML-escaped before parsing.
                // String.valueOf turns a null text into "null".
                href_showStr = "<a href='" + TextUtils.htmlEncode(String.valueOf(item.getText())) + "'>"
                        + TextUtils.htmlEncode(String.valueOf(title)) + "</a>";


                // LinkMovementMethod makes the parsed anchor clickable inside the TextView.
                tv_textview_aLink.setText(Html.fromHtml(href_showStr));
                tv_textview_aLink.setMovementMethod(LinkMovementMethod.getInstance());
                break;

        }
    }


    //字体样式变化
    public SpannableStringBuilder setPartialTextColor(String text, int endPosition) {

        // Colours characters 0 to endPosition with colorBlue1, and endPosition must lie within the
        // text or setSpan throws. SPAN_EXCLUSIVE_INCLUSIVE means text inserted at endPosition
        // takes the colour too.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorBlue1)), 0, endPosition,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;

    }


}
