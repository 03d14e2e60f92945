package com.quanevan.tyty.inst.ui.books;

import android.app.Activity;

import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.inst.app.PageActivity;

/** A class folder's material: a screen of the larger program; it shows what it is handed. */
public class ClassFolderMaterialActivity_H extends PageActivity {
    public static void wd(Activity from, String title, String folderId, eQueryMeidaType type) {
        open(from, ClassFolderMaterialActivity_H.class, "Folder", title, "Id", folderId, "Kind", type);
    }
}
