/*
 * Turns an image into background colours. getBitmapColor extracts six Palette swatch colours and
 * falls back to fixed defaults. getBg builds a two-colour diagonal gradient and substitutes
 * defaults for a zero colour.
 */
package cn.braletor.ott.education.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.List;

public class PaletteUtil {
    /**
     * The list always has six entries in this order: light muted, muted, dark muted, light
     * vibrant, vibrant, dark vibrant. Index 1 defaults to an opaque dark blue and index 4 to an
     * opaque blue. The other four default to 0x00ff0000, which has alpha 0 and is therefore fully
     * transparent. Palette.generate runs synchronously on the calling thread.
     */
    public static List<Integer> getBitmapColor(Bitmap bitmap){
        List<Integer> colorList = new ArrayList<>();
        if(bitmap != null){
            Palette palette = Palette.generate(bitmap);
            int lightMutedColor = palette.getLightMutedColor(0x00ff0000);
            int mutedColor = palette.getMutedColor(0xff040727);
            int darkMutedColor = palette.getDarkMutedColor(0x00ff0000);
            int lightVibrantColor = palette.getLightVibrantColor(0x00ff0000);
            int vibrantColor = palette.getVibrantColor(0xff256EA8);
            int darkVibrantColor = palette.getDarkVibrantColor(0x00ff0000);
            colorList.add(lightMutedColor);
            colorList.add(mutedColor);
            colorList.add(darkMutedColor);
            colorList.add(lightVibrantColor);
            colorList.add(vibrantColor);
            colorList.add(darkVibrantColor);
        }else {
            colorList.add(0x00ff0000);
            colorList.add(0xff040727);
            colorList.add(0x00ff0000);
            colorList.add(0x00ff0000);
            colorList.add(0xff256EA8);
            colorList.add(0x00ff0000);
        }
        return colorList;
    }

    public static GradientDrawable getBg(int leftColor,int rightColor){
        // Only an exact 0 is replaced. The transparent default 0x00ff0000 from getBitmapColor is
        // not 0, so it passes through unchanged.
        if(leftColor==0){
            leftColor= Color.parseColor("#040727");
        }
        if(rightColor==0){
            rightColor= Color.parseColor("#256EA8");
        }
        Log.e("当前的背景颜色","numberOneColor : "+leftColor+"  numberFourColor : "+rightColor);
        // BR_TL puts leftColor at the bottom-right corner and rightColor at the top-left.
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.BR_TL,//渐变方向
                new int[]{leftColor, rightColor}); //设置渐变使用的颜色值
        return bg;
    };
}
