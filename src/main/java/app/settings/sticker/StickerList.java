/*
 * Plain holder for sticker catalog entries. Sticker is an immutable value made of an id, a
 * drawable resource id and a third int, all fixed at construction.
 */
package app.settings.sticker;

public class StickerList {
    public static class Sticker {
        public final int id;
        /** Drawable resource id of the sticker's picture. */
        public final int drawable;
        /** Third value of the catalog entries (100 for every selfie sticker); nothing reads it yet. */
        public final int third;

        public Sticker(int id, int drawable, int third) {
            this.id = id;
            this.drawable = drawable;
            this.third = third;
        }
    }
}
