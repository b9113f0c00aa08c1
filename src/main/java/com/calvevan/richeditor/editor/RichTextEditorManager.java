/*
 * filterData splits an HTML string in one left-to-right regex scan. filterHtml replays the result
 * into the editor as text 0, media 0, text 1 and so on, so for non-null input editShowList holds
 * exactly one more entry than editorDataList. Both lists are cleared and refilled in place on each
 * call, and the getters return them directly. With the one-argument constructor editor is null, so
 * only filterData and the getters can be used.
 */
package com.calvevan.richeditor.editor;

import android.content.Context;
import android.text.Html;

import com.calvevan.module_circle.entity.EditorDataEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本内容（HTML）与编辑器数据之间的转换。filterData 把 HTML 分成文字段（editShowList，textTag）与多媒体
 * （editorDataList：img 为 imageTag，audio 为 audioTag，video 为 videoTag，a 为 alinkTag），每项多媒体之前
 * 都有一个文字段（可为空），多媒体的 position 为它的序号；filterHtml 再把它们按顺序放进编辑器。
 */
public class RichTextEditorManager {

    /**
     * Group 1 is a media tag name and group 2 its attributes, with an optional self-closing slash
     * and a matching close tag swallowed. Groups 3 and 4 are a link's attributes and inner HTML.
     * For <img src="x.png"/>, group 1 is img and group 2 is src="x.png" with its leading space.
     */
    private static final Pattern MEDIA = Pattern.compile(
            "<(img|audio|video)\\b([^>]*?)/?>(?:\\s*</\\1>)?|<a\\b([^>]*)>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Only double-quoted values match; single-quoted or unquoted attributes are not found, so attr
     * returns null for them.
     */
    private static final Pattern ATTR = Pattern.compile("([\\w-]+)\\s*=\\s*\"([^\"]*)\"");

    private final RichTextEditor editor;
    private final List<EditorDataEntity> editShowList = new ArrayList<>();
    private final List<EditorDataEntity> editorDataList = new ArrayList<>();

    public RichTextEditorManager(RichTextEditor editor, Context context) {
        this.editor = editor;
    }

    public RichTextEditorManager(Context context) {
        this(null, context);
    }

    public List getEditShowList() {
        return editShowList;
    }

    public List getEditorDataList() {
        return editorDataList;
    }

    public void filterData(String html) {
        editShowList.clear();
        editorDataList.clear();
        if (html == null) return;
        Matcher m = MEDIA.matcher(html);
        int at = 0;
        while (m.find()) {
            editShowList.add(text(html.substring(at, m.start())));
            EditorDataEntity media = new EditorDataEntity();
            if (m.group(1) != null) {
                String tag = m.group(1).toLowerCase();
                String attrs = m.group(2);
                media.setType(tag.equals("img") ? "imageTag" : tag + "Tag");
                media.setUrl(attr(attrs, "src"));
                media.setMediaPath(attr(attrs, "src"));
                media.setPath(attr(attrs, "path"));
                media.setName(attr(attrs, "name"));
                media.setAliasname(attr(attrs, "aliasname"));
                media.setPoster(attr(attrs, "poster"));
            } else {
                media.setType("alinkTag");
                // For a link, text gets the href and name gets the raw attribute string. The shown
                // text is the inner HTML with its tags and entities resolved.
                media.setText(attr(m.group(3), "href"));
                media.setName(m.group(3).trim());
                media.setAliasname(Html.fromHtml(m.group(4)).toString());
            }
            media.setPosition(editorDataList.size());
            editorDataList.add(media);
            at = m.end();
        }
        editShowList.add(text(html.substring(at)));
    }

    /** 把 HTML 内容放进编辑器（替换原有内容） */
    public void filterHtml(String html) {
        filterData(html);
        editor.clearAll();
        // Both appendText and insertMedia leave the cursor at the end, so "a<img/>b" becomes
        // segment a, then the image, then segment b.
        for (int i = 0; i < editShowList.size(); i++) {
            editor.appendText(editShowList.get(i).getText());
            if (i < editorDataList.size()) {
                EditorDataEntity media = editorDataList.get(i);
                if ("alinkTag".equals(media.getType())) {
                    // A link is shown only as its text, so its href does not appear in the editor.
                    editor.appendText(media.getAliasname());
                } else {
                    editor.insertMedia(media);
                }
            }
        }
    }

    public void clearHint() {
        editor.clearHint();
    }

    /**
     * All three insert methods do the same thing; the media kind comes from the entity's type.
     */
    public void insertBitmap(EditorDataEntity entity) {
        editor.insertMedia(entity);
    }

    public void insertAudio(EditorDataEntity entity) {
        editor.insertMedia(entity);
    }

    public void insertVideo(EditorDataEntity entity) {
        editor.insertMedia(entity);
    }

    private static EditorDataEntity text(String html) {
        // br and </p> become newlines and other tags are dropped. &amp; is decoded last so that
        // &amp;lt; ends as &lt; rather than <.
        String plain = html.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]+>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&");
        EditorDataEntity entity = new EditorDataEntity();
        entity.setType("textTag");
        entity.setText(plain);
        return entity;
    }

    private static String attr(String attrs, String name) {
        Matcher m = ATTR.matcher(attrs);
        while (m.find()) {
            if (m.group(1).equalsIgnoreCase(name)) {
                return Html.fromHtml(m.group(2)).toString();
            }
        }
        return null;
    }
}
