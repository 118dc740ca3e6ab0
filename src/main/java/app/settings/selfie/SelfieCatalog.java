/*
 * Holds the fixed list of selfie stickers: 19 entries built with the Sticker constructor from
 * StickerList, one per id from 2001 to 2019.
 */
package app.settings.selfie;

import com.colory.sweet.face.camera.R;

import app.settings.sticker.StickerList;

public class SelfieCatalog {
    /**
     * Entries are listed in a chosen order, not sorted by id; each id's last digits match its
     * drawable's number, so 2010 pairs with s__selfie_10, and every entry passes 100 as its third
     * argument. Adding an item means choosing an id not already used here.
     */
    public final static StickerList.Sticker [] SELFIE_ITEMS = new StickerList.Sticker[] {
            new StickerList.Sticker(2010, R.drawable.s__selfie_10, 100),
            new StickerList.Sticker(2006, R.drawable.s__selfie_6, 100),
            new StickerList.Sticker(2001, R.drawable.s__selfie_1, 100),
            new StickerList.Sticker(2014, R.drawable.s__selfie_14, 100),
            new StickerList.Sticker(2015, R.drawable.s__selfie_15, 100),
            new StickerList.Sticker(2016, R.drawable.s__selfie_16, 100),
            new StickerList.Sticker(2017, R.drawable.s__selfie_17, 100),
            new StickerList.Sticker(2018, R.drawable.s__selfie_18, 100),
            new StickerList.Sticker(2004, R.drawable.s__selfie_4, 100),
            new StickerList.Sticker(2003, R.drawable.s__selfie_3, 100),
            new StickerList.Sticker(2005, R.drawable.s__selfie_5, 100),
            new StickerList.Sticker(2007, R.drawable.s__selfie_7, 100),
            new StickerList.Sticker(2008, R.drawable.s__selfie_8, 100),
            new StickerList.Sticker(2009, R.drawable.s__selfie_9, 100),
            new StickerList.Sticker(2011, R.drawable.s__selfie_11, 100),
            new StickerList.Sticker(2019, R.drawable.s__selfie_19, 100),
            new StickerList.Sticker(2012, R.drawable.s__selfie_12, 100),
            new StickerList.Sticker(2013, R.drawable.s__selfie_13, 100),
            new StickerList.Sticker(2002, R.drawable.s__selfie_2, 100)
    };
}
