/*
 * Builds Android color lists and drawables for UI states. The image-backed builders call
 * loadDrawable, which reads a byte slice at a given offset from one packed asset file. It decodes
 * that slice to a bitmap and wraps it as a nine-patch when the bitmap carries a nine-patch chunk,
 * or as a plain bitmap otherwise. State lists match in the order that states are added, so the
 * empty state set always goes last as the catch-all.
 */
package com.valnovio.common.codec;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import com.galsavo.log.LogUtil;
import com.valnovio.common.util.MyAndroidUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

public class DrawableUtils {

    /**
     * The first matching state set wins. For example, a disabled view in a focused window reaches
     * index 4 and gets unable, but the same view in an unfocused window falls through to the empty
     * set and gets normal.
     */
    public static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        int[] colors = new int[] { pressed, focused, normal, focused, unable, normal };
        int[][] states = new int[6][];
        states[0] = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
        states[1] = new int[] { android.R.attr.state_enabled, android.R.attr.state_focused };
        states[2] = new int[] { android.R.attr.state_enabled };
        states[3] = new int[] { android.R.attr.state_focused };
        states[4] = new int[] { android.R.attr.state_window_focused };
        states[5] = new int[] {};
        return new ColorStateList(states, colors);
    }

    /**
     * 用颜色生成Drawable--一种颜色表示正常状态,一种颜色表示按下状态
     * 
     * @param context
     * @param normalColor
     *            正常状态的颜色
     * @param pressColor
     *            按钮按压状态时的颜色
     * @return
     */
    public static Drawable createStateDrawable(Context context, int normalColor, int pressColor) {
        // Focused or pressed views get the press color, whether enabled or not. Other enabled
        // views get the normal color, and disabled views fall to the empty set, which is also
        // normal.
        ColorDrawable pressColorDrawable = new ColorDrawable(pressColor);
        ColorDrawable normalColorDrawable = new ColorDrawable(normalColor);
        // 生成StateListDrawable(它包含normal、focus、click等状态)
        StateListDrawable stateDrawable = new StateListDrawable();
        // The four press entries precede the enabled-only entry, because an enabled pressed view
        // would otherwise match that entry first and show the normal color.
        stateDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, pressColorDrawable);
        stateDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressColorDrawable);
        stateDrawable.addState(new int[] { android.R.attr.state_focused }, pressColorDrawable);
        stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressColorDrawable);

        stateDrawable.addState(new int[] { android.R.attr.state_enabled }, normalColorDrawable);
        stateDrawable.addState(new int[] {}, normalColorDrawable);
        return stateDrawable;
    }

    public static Drawable createMultiStateDrawable(Context context, long enable_offset, long enable_size, long selected_offset,
            long selected_size, long def_offset, long def_size, String imageFileName) {
        // Each call reopens the asset and reads its own slice, and any of the three may return
        // null if loading fails.
        Drawable enabled = loadDrawable(context, enable_offset, enable_size, imageFileName);
        Drawable selected = loadDrawable(context, selected_offset, selected_size, imageFileName);
        Drawable fallback = loadDrawable(context, def_offset, def_size, imageFileName);

        StateListDrawable stateDrawable = new StateListDrawable();

        // An enabled, selected view shows the selected image; an enabled view that is not selected
        // shows the enabled image; a disabled view shows the default image.
        stateDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_selected }, selected);
        stateDrawable.addState(new int[] { android.R.attr.state_enabled }, enabled);
        stateDrawable.addState(new int[] {}, fallback);

        return stateDrawable;
    }

    public static Drawable createPressedStateDrawable(Context context, long enable_offset, long enable_size, long selected_offset,
            long selected_size, String imageFileName) {
        Drawable normal = loadDrawable(context, enable_offset, enable_size, imageFileName);
        Drawable pressed = loadDrawable(context, selected_offset, selected_size, imageFileName);

        StateListDrawable stateDrawable = new StateListDrawable();
        // Pressed is added before the empty catch-all, so every other state shows the normal
        // image.
        stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
        stateDrawable.addState(new int[] {}, normal);
        return stateDrawable;
    }

    // Reads size bytes at offset from the given asset file and decodes them as a (nine-patch) drawable
    public static Drawable loadDrawable(Context context, long offset, long size, String imageFileName) {
        byte[] buffer;
        try {
            // The stream is opened fresh on each call, so the offset always counts from the start
            // of the asset.
            InputStream is = context.getResources().getAssets().open(imageFileName);
            // Moves past the bytes that come before this image in the packed file; skip may move
            // fewer bytes than asked, so it is repeated until the offset is reached.
            long skipped = 0;
            while (skipped < offset) {
                long n = is.skip(offset - skipped);
                // A skip result of zero or less means the asset ends before the offset, and the
                // EOFException then ends the load through the catch below.
                if (n <= 0) {
                    throw new EOFException(imageFileName);
                }
                skipped += n;
            }
            // The cast truncates the long size to an int, so a slice must stay within int range.
            buffer = new byte[(int) size];
            // read may return fewer bytes than asked; readFully waits for the whole slice.
            new DataInputStream(is).readFully(buffer);
            LogUtil.d("文件长度:" + buffer.length);
            is.close();
            is = null;
            System.gc();
        } catch (Exception e) {
            // Any failure while opening, skipping or reading, such as a missing asset or a file
            // shorter than offset plus size, is printed and makes the method return null.
            e.printStackTrace();
            System.gc();
            return null;
        }

        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(buffer));
        // decodeStream gives null when the bytes are not a decodable image, and that case also
        // returns null.
        if (bitmap == null) {
            LogUtil.e("图片解析失败!  image " + offset);
            return null;
        }
        // The chunk is non-null only for bitmaps that carry nine-patch data, and its presence
        // chooses the drawable type below.
        byte[] np = bitmap.getNinePatchChunk();
        NinePatch.isNinePatchChunk(np);
        Drawable ret;
        if (np == null) {
            // Passing the resources makes the bitmap start at the display's density.
            ret = new BitmapDrawable(context.getResources(), bitmap);
            int w = ret.getIntrinsicWidth();
            int h = ret.getIntrinsicHeight();
            MyAndroidUtils.getScaleSize(context, w);
            MyAndroidUtils.getScaleSize(context, h);
            // At density 3 or more (for example 3.0 or 4.0), the bitmap is drawn as if it targets
            // 640 dpi (xxxhdpi). Below that (for example 2.0), it follows the device's own
            // density.
            if (context.getResources().getDisplayMetrics().density >= 3) {
                ((BitmapDrawable) ret).setTargetDensity(640);
            } else {
                ((BitmapDrawable) ret).setTargetDensity(context.getResources().getDisplayMetrics());
            }

        } else {
            // The padding rect is empty and the source name is null; the chunk supplies the
            // stretch areas.
            ret = new NinePatchDrawable(bitmap, np, new Rect(), null);
            // This uses the same density rule as the plain-bitmap branch.
            if (context.getResources().getDisplayMetrics().density >= 3) {
                ((NinePatchDrawable) ret).setTargetDensity(640);
            } else {
                ((NinePatchDrawable) ret).setTargetDensity(context.getResources().getDisplayMetrics());
            }
        }

        // Null is returned only on the failure paths above; otherwise the result is a
        // BitmapDrawable or a NinePatchDrawable.
        return ret;
    }
}
