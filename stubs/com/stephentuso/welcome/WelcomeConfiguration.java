// Stand-in for the welcome-screen library (com.stephentuso:welcome, not served): the welcome screen's configuration and its Builder, under the names the app calls.
package com.stephentuso.welcome;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pages.WelcomePage;

public final class WelcomeConfiguration {
    final int backgroundColorRes;
    final List<WelcomePage> pages;
    final int exitAnimationRes;

    private WelcomeConfiguration(Builder builder) {
        this.backgroundColorRes = builder.backgroundColorRes;
        this.pages = new ArrayList<>(builder.pages);
        this.exitAnimationRes = builder.exitAnimationRes;
    }

    /** Builds a configuration: the default background colour, the pages in order and the exit animation. */
    public static final class Builder {
        private final Context context;
        private int backgroundColorRes;
        private final List<WelcomePage> pages = new ArrayList<>();
        private int exitAnimationRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder defaultBackgroundColor(int colorRes) {
            this.backgroundColorRes = colorRes;
            return this;
        }

        public Builder page(WelcomePage page) {
            pages.add(page);
            return this;
        }

        public Builder exitAnimation(int animRes) {
            this.exitAnimationRes = animRes;
            return this;
        }

        public WelcomeConfiguration build() {
            return new WelcomeConfiguration(this);
        }
    }
}
