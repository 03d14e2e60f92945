package com.quanevan.music.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.widget.ImageView;

import com.quanevan.music.api.MusicScoreAPI;
import com.quanevan.tyty.inst.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/** The score engine's resources: its folder of images, its fonts and its messages. */
public final class MusicResource
{
    private static Context context;

    private MusicResource()
    {
    }

    /** Keeps the app's context; the score's images come into their folder (from the app's assets) where it lacks them. */
    static void init(Context appContext)
    {
        context = appContext.getApplicationContext();
        unpack("music", new File(context.getFilesDir(), "music"));
    }

    private static void unpack(String asset, File to)
    {
        try {
            String[] names = context.getAssets().list(asset);
            if (names != null && names.length > 0) {
                for (String name : names) unpack(asset + "/" + name, new File(to, name));
            } else if (!to.exists()) {
                to.getParentFile().mkdirs();
                try (InputStream in = context.getAssets().open(asset)) {
                    Files.copy(in, to.toPath());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The folder of the score's images, ending with a separator. */
    public static String getResourceDir()
    {
        return new File(context.getFilesDir(), "music").getPath() + File.separator;
    }

    public static String getErrorMassage(MusicScoreAPI.ErrorMassageType type)
    {
        return context.getString(type == MusicScoreAPI.ErrorMassageType.SET_AB_RESULT_INVALID
                ? R.string.music_error_ab_invalid : R.string.music_error_ab_order);
    }

    /** The typeface of the engine's font type (the symbol and title fonts in bold when asked). */
    public static Typeface getTypeface(int fontType, boolean bold)
    {
        MusicScoreAPI.FontType type = MusicScoreAPI.FontType.values()[fontType];
        int style = type == MusicScoreAPI.FontType.FONT_TYPE_BOLD || (bold && type == MusicScoreAPI.FontType.FONT_TYPE_TITLE)
                ? Typeface.BOLD : type == MusicScoreAPI.FontType.FONT_TYPE_ITALIC ? Typeface.ITALIC : Typeface.NORMAL;
        return Typeface.create(type == MusicScoreAPI.FontType.FONT_TYPE_SYMBOL ? Typeface.SERIF : Typeface.DEFAULT, style);
    }

    /** The text of a symbol of the symbol font: its code point. */
    public static String getText(int symbol)
    {
        return new String(Character.toChars(symbol));
    }

    /** An image view of the image file, or null when it does not load. */
    public static ImageView createImageView(Context context, String path, boolean adjustBounds)
    {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        ImageView view = new ImageView(context);
        view.setAdjustViewBounds(adjustBounds);
        view.setImageBitmap(bitmap);
        return view;
    }

    /** A stretched image view of the nine-patch file, or null when it does not load. */
    public static ImageView create9PatchImageView(Context context, String path)
    {
        ImageView view = createImageView(context, path, false);
        if (view != null) view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }

    public static void scaleImageView(ImageView view, float scale)
    {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
