/*
 * Welcome screen built on the welcome library: configuration supplies the pages, background colour
 * and exit animation that the library's WelcomeActivity shows. The nested companion holds no state
 * and has only constructors.
 */
package jp.garlevio.prirator.picasadaydream;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import pages.WelcomePage;

public final class MyWelcomeActivity extends com.stephentuso.welcome.WelcomeActivity {
	public static final MyWelcomeCompanion Companion = new MyWelcomeCompanion(null);

	@Override
	protected com.stephentuso.welcome.WelcomeConfiguration configuration() {
		// Adds two pages in order, each built from a drawable and two strings, on the welcome
		// background colour, and leaves with the platform's fade-out.
		com.stephentuso.welcome.WelcomeConfiguration configuration = new com.stephentuso.welcome.WelcomeConfiguration.Builder(this).defaultBackgroundColor(R.color.welcome_background).page(new WelcomePage(R.drawable.welcome_page1, getString(R.string.welcome_page1_title), getString(R.string.welcome_page1_description))).page(new WelcomePage(R.drawable.welcome_page2, getString(R.string.welcome_page2_title), getString(R.string.welcome_page2_description))).exitAnimation(android.R.anim.fade_out).build();
		// Throws if build returned null, so the library always receives a configuration.
		Intrinsics.checkNotNullExpressionValue(configuration, "Builder(this)\n          …out)\n            .build()");
		return configuration;
	}

	public static final class MyWelcomeCompanion {
		private MyWelcomeCompanion() {
		}

		public MyWelcomeCompanion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}
}
