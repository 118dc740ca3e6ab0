package app.ui.hashtag.model;

/**
 * The saved hashtags' model; AppSettings stores them and HashTagListFragment edits them.
 */
public class HashTags {

    /**
     * Mutable holder for one tag; AppSettings saves each text as one line of a newline-joined
     * string.
     */
    public static class HashTag {
        public String text;

        public HashTag(String text) {
            this.text = text;
        }
    }
}
