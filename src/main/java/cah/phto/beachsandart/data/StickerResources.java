/*
 * Holds static lookup tables of drawable resource IDs plus a few static settings that any class
 * can read or change.
 */
package cah.phto.beachsandart.data;

import cah.phto.beachsandart.R;

public class StickerResources {
    /**
     * Seventeen sticker drawables, valid indices 0 to 16; SandDrawView picks one by each point's
     * type and uses index 0 for unrecognised types.
     */
    public static Integer[] stickerIds = {
            R.drawable.draw_sticker_1,
            R.drawable.draw_sticker_2,
            R.drawable.draw_sticker_3,
            R.drawable.draw_sticker_4,
            R.drawable.draw_sticker_5,
            R.drawable.draw_sticker_6,
            R.drawable.draw_sticker_7,
            R.drawable.draw_sticker_8,
            R.drawable.draw_sticker_9,
            R.drawable.draw_sticker_10,
            R.drawable.draw_sticker_11,
            R.drawable.draw_sticker_12,
            R.drawable.draw_sticker_13,
            R.drawable.draw_sticker_14,
            R.drawable.draw_sticker_15,
            R.drawable.draw_sticker_16,
            R.drawable.draw_sticker_17
    };
    /**
     * Mutable static values that start at 1 and stay for as long as the class is loaded, shared by
     * every reader.
     */
    public static int brushType=1;
    public static int sandIndex=1;

    public static int drawIndex =1;

    public static boolean visible=false;

    /**
     * Fifteen sand drawables, valid indices 0 to 14; sandDrawIds below has the same length, so any
     * index in that range is valid for both arrays.
     */
    public static Integer[] sandIds = {
            R.drawable.sand_1,
            R.drawable.sand_2,
            R.drawable.sand_3,
            R.drawable.sand_4,
            R.drawable.sand_5,
            R.drawable.sand_6,
            R.drawable.sand_7,
            R.drawable.sand_8,
            R.drawable.sand_9,
            R.drawable.sand_10,
            R.drawable.sand_11,
            R.drawable.sand_12,
            R.drawable.sand_13,
            R.drawable.sand_14,
            R.drawable.sand_15
    };
    public static Integer[] sandDrawIds = {
            R.drawable.sand1_draw,
            R.drawable.sand2_draw,
            R.drawable.sand3_draw,
            R.drawable.sand4_draw,
            R.drawable.sand5_draw,
            R.drawable.sand6_draw,
            R.drawable.sand7_draw,
            R.drawable.sand8_draw,
            R.drawable.sand9_draw,
            R.drawable.sand10_draw,
            R.drawable.sand11_draw,
            R.drawable.sand12_draw,
            R.drawable.sand13_draw,
            R.drawable.sand14_draw,
            R.drawable.sand15_draw
    };
    /**
     * Static switches that start false until assigned.
     */
    public static boolean stickersEnabled=false;
    public static boolean replayStrokes=false;
}
