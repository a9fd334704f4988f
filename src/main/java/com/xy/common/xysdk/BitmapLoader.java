/*
 * Opens a named asset and decodes it to a Bitmap, closing the stream either way; a missing asset
 * is logged, and it or bytes that cannot be decoded yield null.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.xy.common.xysdk.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    /** The asset decoded to a Bitmap, or null when it can't be read. */
    public static Bitmap loadAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogUtils.debug("no asset " + name);
            return null;
        }
    }
}
