package com.lyrebirdstudio.beautylib;

import android.content.Context;

/** Stand-in for the beauty editor library's loader, which is not served: it has nothing to load. */
public class BeautyLoader {

    public BeautyLoader(Context context) {
    }
}
