/*
 * Turns on strike-through or underline drawing for a TextView by OR-ing one flag into its paint's
 * current flags, so flags already set stay set.
 */
package com.cyrara.utils;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * 对于TextView操作的通用类
 */
public class TextViewUtil {

    /**
     * 打印中间只有一道横线,用来表示删除
     * @param textView
     */
    public static void setFlagsStrikeThru(TextView textView){
        // Neither method ever clears its flag; calling one twice leaves the same single flag set.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 在底部画一道横线
     * @param textView
     */
    public static void setFlagsUnderline(TextView textView){
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
