// Stand-in for the customised FBReader module (org.geometerplus, not served by a registry): the
// record of a page turn that the reader (android.fbreader.FBReader) hands its ReaderLifeCycle:
// the text of the page turned away from and the seconds it was on screen.
package org.geometerplus.fbreader.util;

public class TurnPageJudgeUtil {

    public static class PageInfo {
        public final String content;
        public final long readTime;

        public PageInfo(String content, long readTime) {
            this.content = content;
            this.readTime = readTime;
        }
    }
}
