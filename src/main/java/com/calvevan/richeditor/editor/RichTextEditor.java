/*
 * Lays the editor out as a vertical LinearLayout of EditText segments mixed with media views. A
 * media view is recognised only by the EditorDataEntity stored under the R.id.richtexteditor tag
 * key, which is what getMediaCount and buildEditData look for. lastFocusEdit is the cursor every
 * method shares: focus changes, appendText, insertMedia and clearAll move it, and insertText,
 * insertMedia and setEditTextFocus act on it.
 */
package com.calvevan.richeditor.editor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.utils.Network;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本编辑器：一列文字段（EditText）与插在其间的图片、音频、视频。多媒体插在最后获得焦点的文字段之后，
 * 其后再接一个文字段；长按多媒体把它删掉。buildEditData 按顺序给出非空的文字段与多媒体。
 */
public class RichTextEditor extends LinearLayout {

    /** 最后获得焦点的文字段，新内容插在它后面 */
    public EditText lastFocusEdit;
    /**
     * Kept so clearAll can give its fresh first segment the same hint; it stays empty until
     * setEditHint is called.
     */
    private String hint = "";

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        lastFocusEdit = addEdit(0, "");
        lastFocusEdit.setHint(hint);
    }

    private EditText addEdit(int index, String text) {
        EditText edit = new EditText(getContext());
        edit.setBackground(null);
        edit.setText(text);
        // Each segment reports its own focus, which is how later inserts know where the user last
        // was.
        edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) lastFocusEdit = (EditText) v;
        });
        addView(edit, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return edit;
    }

    public void setEditHint(String hint) {
        this.hint = hint;
        if (getChildCount() > 0 && getChildAt(0) instanceof EditText) {
            ((EditText) getChildAt(0)).setHint(hint);
        }
    }

    /** 去掉提示文字（已有内容时） */
    public void clearHint() {
        if (getChildCount() > 0 && getChildAt(0) instanceof EditText) {
            ((EditText) getChildAt(0)).setHint("");
        }
    }

    public void setEditTextFocus() {
        lastFocusEdit.requestFocus();
        lastFocusEdit.setSelection(lastFocusEdit.length());
    }

    public void clearLastEditFocus() {
        lastFocusEdit.clearFocus();
    }

    /** 在光标处插入文字（如表情代码） */
    public void insertText(String text) {
        // getSelectionStart is -1 when there is no selection; Math.max turns that into 0, so the
        // text then goes at the start.
        lastFocusEdit.getText().insert(Math.max(lastFocusEdit.getSelectionStart(), 0), text);
    }

    /** 在最后一个文字段末尾接上文字 */
    public void appendText(String text) {
        // The cast relies on the last child being a segment. Construction and clearAll leave one,
        // insertMedia puts a segment right after its media, and a long press only removes media.
        EditText last = (EditText) getChildAt(getChildCount() - 1);
        last.append(text);
        // Moving the cursor here makes a following insertMedia land after this text, which
        // filterHtml relies on to keep source order.
        lastFocusEdit = last;
    }

    /** 在最后获得焦点的文字段之后插入一项多媒体 */
    public void insertMedia(EditorDataEntity entity) {
        View view;
        // Any type other than imageTag gets a text label, and only audioTag is labelled as audio;
        // every other type is labelled as video.
        if ("imageTag".equals(entity.getType())) {
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            String url = entity.getUrl();
            // A url with no leading slash and no http (which also covers https) gets the file
            // server prefix, so up/1.png becomes the prefix plus /up/1.png. A null url is passed
            // on as is.
            Glide.with(getContext()).load(url != null && !url.startsWith("/") && !url.startsWith("http")
                    ? Network.FILE_SERVER_COMMON_URL + "/" + url : url).into(image);
            view = image;
        } else {
            TextView label = new TextView(getContext());
            String name = entity.getAliasname() != null ? entity.getAliasname() : entity.getUrl();
            label.setText(("audioTag".equals(entity.getType()) ? "[音频] " : "[视频] ") + name);
            view = label;
        }
        // keyed: Glide keeps its request in the image's plain tag
        view.setTag(R.id.richtexteditor, entity);
        // A long press removes only the media view and leaves the segments around it, so two
        // segments can end up next to each other.
        view.setOnLongClickListener(v -> {
            removeView(v);
            return true;
        });
        int index = indexOfChild(lastFocusEdit) + 1;
        addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The new segment becomes the cursor, so consecutive inserts come out in call order.
        lastFocusEdit = addEdit(index + 1, "");
    }

    /** 编辑器里 type 类型的多媒体个数 */
    public int getMediaCount(String type) {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag(R.id.richtexteditor);
            if (tag instanceof EditorDataEntity && type.equals(((EditorDataEntity) tag).getType())) count++;
        }
        return count;
    }

    /** 清空，只留一个空的文字段 */
    public void clearAll() {
        removeAllViews();
        lastFocusEdit = addEdit(0, "");
        lastFocusEdit.setHint(hint);
    }

    /**
     * Walks the children in layout order. Blank or whitespace-only segments are skipped, other
     * segments keep their spacing, and media entries are the same objects given to insertMedia.
     * For example, a blank segment, an image, then "hi " give [image, textTag "hi "].
     */
    public List<EditorDataEntity> buildEditData() {
        List<EditorDataEntity> data = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                if (TextUtils.isEmpty(text.trim())) continue;
                EditorDataEntity entity = new EditorDataEntity();
                entity.setType("textTag");
                entity.setText(text);
                data.add(entity);
            } else if (child.getTag(R.id.richtexteditor) instanceof EditorDataEntity) {
                data.add((EditorDataEntity) child.getTag(R.id.richtexteditor));
            }
        }
        return data;
    }
}
