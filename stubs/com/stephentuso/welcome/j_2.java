// Stand-in for the welcome-screen library (com.stephentuso:welcome, not served): the welcome screen's configuration and its Builder, under the names the app calls.
package com.stephentuso.welcome;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pages.WelcomePage;

public final class j_2 {
    final int backgroundColorRes;
    final List<WelcomePage> pages;
    final int exitAnimationRes;

    private j_2(c_2 builder) {
        this.backgroundColorRes = builder.backgroundColorRes;
        this.pages = new ArrayList<>(builder.pages);
        this.exitAnimationRes = builder.exitAnimationRes;
    }

    /** The Builder: s = default background colour, v = add a page, t = exit animation, r = build. */
    public static final class c_2 {
        private final Context context;
        private int backgroundColorRes;
        private final List<WelcomePage> pages = new ArrayList<>();
        private int exitAnimationRes;

        public c_2(Context context) {
            this.context = context;
        }

        public c_2 s(int colorRes) {
            this.backgroundColorRes = colorRes;
            return this;
        }

        public c_2 v(WelcomePage page) {
            pages.add(page);
            return this;
        }

        public c_2 t(int animRes) {
            this.exitAnimationRes = animRes;
            return this;
        }

        public j_2 r() {
            return new j_2(this);
        }
    }
}
